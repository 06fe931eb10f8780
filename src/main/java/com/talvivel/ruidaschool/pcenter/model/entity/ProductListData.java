package com.talvivel.ruidaschool.pcenter.model.entity;

public class ProductListData {

    public static class Result {

        public static class ProductList {
        }
    }
}
