/*
 * Holds a reply of code, msg and a result object whose groupList gives groups, each with an id, a
 * name and a portrait URI.
 */
package com.talvivel.ruidaschool.app.model.entity;

import java.util.List;

public class ChatTokenBean {
    private int code;
    private String msg;
    private ResultBean result;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {
        /**
         * Groups sit one level down, so callers read getResult().getGroupList() rather than a list
         * on the top object.
         */
        private List<GroupListBean> groupList;

        public List<GroupListBean> getGroupList() {
            return groupList;
        }

        public static class GroupListBean {
            private String groupID;
            private String groupName;
            private String portraitUri;

            public String getGroupID() {
                return groupID;
            }

            public String getGroupName() {
                return groupName;
            }

            public String getPortraitUri() {
                return portraitUri;
            }
        }
    }
}
