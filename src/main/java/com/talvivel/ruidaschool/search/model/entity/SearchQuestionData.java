package com.talvivel.ruidaschool.search.model.entity;

public class SearchQuestionData {

    public static class Result {

        public static class Data {
        }
    }
}
