/*
 * Reply with two choice lists, course types and education subjects, each entry an id and a display
 * name.
 */
package com.talvivel.ruidaschool.mine.model.entity;

import java.util.List;

public class LeanMeansConditionBean {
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

    /**
     * The ids match the eduSubjectID and courseTypeID keys MineRequestParams sends for request id
     * 2, so a chosen pair can be passed back as its values, subject first.
     */
    public static class ResultBean {
        private List<CourseTypeListBean> courseTypeList;
        private List<EduSubjectListBean> eduSubjectList;

        public List<CourseTypeListBean> getCourseTypeList() {
            return courseTypeList;
        }

        public List<EduSubjectListBean> getEduSubjectList() {
            return eduSubjectList;
        }

        public static class CourseTypeListBean {
            private String courseTypeID;
            private String courseTypeName;

            public String getCourseTypeID() {
                return courseTypeID;
            }

            public String getCourseTypeName() {
                return courseTypeName;
            }
        }

        public static class EduSubjectListBean {
            private String eduSubjectID;
            private String eduSubjectName;

            public String getEduSubjectID() {
                return eduSubjectID;
            }

            public String getEduSubjectName() {
                return eduSubjectName;
            }
        }
    }
}
