package com.talvivel.ruidaschool.search.model.entity;

public class SearchTeacherData {

    public static class Result {

        public static class Data {
        }
    }
}
