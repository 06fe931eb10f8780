package com.talvivel.ruidaschool.pcenter.model.entity;

public class CourseProductData {

    public static class Result {

        public static class CourseInfo {
        }

        public static class TeacherList {
        }
    }
}
