/*
 * Holds a statute-list response grouped by subject, with each subject listing its regulations by
 * id and name. LawStatuteListBean is a flat row that repeats the subject names beside one
 * regulation's name and id, so one list can carry what the nested result splits into groups. Only
 * LawStatuteListBean is built in code; the response classes have no setters and keep Java defaults
 * unless filled from outside.
 */
package com.talvivel.ruidaschool.app.model.entity;

import java.util.List;

public class LawStatuteBean {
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

    public static class ResultBean {
        private String subject_fullname;
        private String subject_name;
        private List<RegulationBean> regulation;

        public String getSubject_fullname() {
            return subject_fullname;
        }

        public String getSubject_name() {
            return subject_name;
        }

        public List<RegulationBean> getRegulation() {
            return regulation;
        }

        public static class RegulationBean {
            private int id;
            private String name;

            public int getId() {
                return id;
            }

            public String getName() {
                return name;
            }
        }
    }

    public static class LawStatuteListBean {
        private String name;
        private String subject_name;
        private String subject_fullname;
        private int id;

        /**
         * Arguments go in the order name, subject_name, subject_fullname, id; the three strings
         * share a type, so swapping them compiles without error.
         */
        public LawStatuteListBean(String name, String subject_name, String subject_fullname, int id) {
            this.name = name;
            this.subject_name = subject_name;
            this.subject_fullname = subject_fullname;
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public String getSubject_name() {
            return subject_name;
        }

        public String getSubject_fullname() {
            return subject_fullname;
        }

        public int getId() {
            return id;
        }
    }
}
