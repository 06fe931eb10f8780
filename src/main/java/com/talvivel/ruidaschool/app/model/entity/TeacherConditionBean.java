/*
 * Holds the filter options for the teacher list: subjects and titles, each an id paired with a
 * display name, both as strings. The two lists are separate and unlinked, and either one stays
 * null when the response leaves it out.
 */
package com.talvivel.ruidaschool.app.model.entity;

import java.util.List;

public class TeacherConditionBean {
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
        private List<SubjectListBean> subjectList;
        private List<TitleListBean> titleList;

        public List<SubjectListBean> getSubjectList() {
            return subjectList;
        }

        public List<TitleListBean> getTitleList() {
            return titleList;
        }

        /**
         * Subject and title options share the same id-and-name shape but are distinct types, so
         * code written for one does not accept the other.
         */
        public static class SubjectListBean {
            private String eduSubjectID;
            private String eduSubjectName;

            public String getEduSubjectID() {
                return eduSubjectID;
            }

            public String getEduSubjectName() {
                return eduSubjectName;
            }
        }

        public static class TitleListBean {
            private String titleID;
            private String titleName;

            public String getTitleID() {
                return titleID;
            }

            public String getTitleName() {
                return titleName;
            }
        }
    }
}
