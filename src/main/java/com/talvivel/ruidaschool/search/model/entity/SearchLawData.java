package com.talvivel.ruidaschool.search.model.entity;

public class SearchLawData {

    public static class Result {

        public static class Data {
        }
    }
}
