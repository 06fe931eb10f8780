package com.talvivel.ruidaschool.search.model.entity;

public class HotCourseListData {

    public static class Result {

        public static class Courses {

            public static class Teachers {
            }
        }
    }
}
