package com.talvivel.ruidaschool.mine.model.entity;

public class LeanMeansConditionBean {

    public static class ResultBean {

        public static class CourseTypeListBean {
        }

        public static class EduSubjectListBean {
        }
    }
}
