package com.talvivel.ruidaschool.search.model.entity;

public class SearchBookData {

    public static class Result {

        public static class Data {
        }
    }
}
