/*
 * Wraps an int code, a message and a Result with two summary blocks and a member list. Both
 * summary fields, allmap and teamMap, use the same Allmap type, so each carries a team name,
 * create time, price total and brokerage total, and a change to Allmap changes both. Each
 * MemberList row holds an int uid, a name, an icon, a creation time, three int counts and two
 * money strings. Nothing in the class assigns its fields.
 */
package com.talvivel.ruidaschool.pcenter.model.entity;

import java.util.List;

public class MyTeamInfoData {
    private int code;
    private String msg;
    private Result result;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public Result getResult() {
        return result;
    }

    public static class Result {
        private Allmap allmap;
        /**
         * This field shares the Allmap type with allmap above, and the two getters differ only in
         * which stored object they return.
         */
        private Allmap teamMap;
        private List<MemberList> memberList;

        public Allmap getAllmap() {
            return allmap;
        }

        public Allmap getTeamMap() {
            return teamMap;
        }

        public List<MemberList> getMemberList() {
            return memberList;
        }

        public static class Allmap {
            private String teamName;
            private String createTime;
            private String allPrice;
            private String brokerageSum;

            public String getTeamName() {
                return teamName;
            }

            public String getCreateTime() {
                return createTime;
            }

            public String getAllPrice() {
                return allPrice;
            }

            public String getBrokerageSum() {
                return brokerageSum;
            }
        }

        public static class MemberList {
            private int uid;
            private String name;
            private String iconUrl;
            private String created;
            /**
             * The counts are primitive ints and read 0 when unset, while allPrice and brokerageSum
             * stay Strings that may be null.
             */
            private int userCount;
            private int sharingCount;
            private int orderIDCount;
            private String allPrice;
            private String brokerageSum;

            public int getUid() {
                return uid;
            }

            public String getName() {
                return name;
            }

            public String getIconUrl() {
                return iconUrl;
            }

            public String getCreated() {
                return created;
            }

            public int getUserCount() {
                return userCount;
            }

            public int getSharingCount() {
                return sharingCount;
            }

            public int getOrderIDCount() {
                return orderIDCount;
            }

            public String getAllPrice() {
                return allPrice;
            }

            public String getBrokerageSum() {
                return brokerageSum;
            }
        }
    }
}
