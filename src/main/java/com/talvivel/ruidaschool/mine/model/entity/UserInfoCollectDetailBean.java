/*
 * Response listing entries that each hold title, purpose, scene, collect and content strings and
 * an integer link. Code, msg and result are exposed through getters only.
 */
package com.talvivel.ruidaschool.mine.model.entity;

import java.util.List;

public class UserInfoCollectDetailBean {
    private int code;
    private String msg;
    private List<Result> result;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public List<Result> getResult() {
        return result;
    }

    public static class Result {
        private String title;
        private String purpose;
        private String scene;
        private String collect;
        private String content;
        /**
         * link is the only boxed Integer among Strings, so it can be null; check for null before
         * unboxing it or comparing it as an int.
         */
        private Integer link;

        public String getTitle() {
            return title;
        }

        public String getPurpose() {
            return purpose;
        }

        public String getScene() {
            return scene;
        }

        public String getCollect() {
            return collect;
        }

        public String getContent() {
            return content;
        }

        public Integer getLink() {
            return link;
        }
    }
}
