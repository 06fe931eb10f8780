package com.talvivel.ruidaschool.search.model.entity;

public class SearchCourseData {

    public static class Result {

        public static class Data {
        }
    }
}
