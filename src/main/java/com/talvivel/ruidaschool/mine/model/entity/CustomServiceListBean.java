/*
 * Reply listing customer-service groups, each with a name and OnlineInfoPoBean entries that hold
 * an onlineID, a customServiceID and a display name.
 */
package com.talvivel.ruidaschool.mine.model.entity;

import java.util.List;

public class CustomServiceListBean {
    private int code;
    private String msg;
    private List<ResultBean> result;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public List<ResultBean> getResult() {
        return result;
    }

    /**
     * One group; onlineInfoPo stays null, not empty, when the reply omits it.
     */
    public static class ResultBean {
        private String name;
        private List<OnlineInfoPoBean> onlineInfoPo;

        public String getName() {
            return name;
        }

        public List<OnlineInfoPoBean> getOnlineInfoPo() {
            return onlineInfoPo;
        }

        public static class OnlineInfoPoBean {
            private String onlineID;
            private String customServiceID;
            private String name;

            /**
             * Declared because Java adds no default constructor once another exists, so empty
             * entries can still be created.
             */
            public OnlineInfoPoBean() {
            }

            /**
             * Makes a local entry with only a name, leaving both ids null.
             */
            public OnlineInfoPoBean(String name) {
                this.name = name;
            }

            public String getOnlineID() {
                return onlineID;
            }

            public String getCustomServiceID() {
                return customServiceID;
            }

            public String getName() {
                return name;
            }
        }
    }
}
