package com.talvivel.ruidaschool.search.model.entity;

public class SearchFaqData {

    public static class Result {

        public static class Data {
        }
    }
}
