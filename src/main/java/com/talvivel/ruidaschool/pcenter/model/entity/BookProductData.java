package com.talvivel.ruidaschool.pcenter.model.entity;

public class BookProductData {

    public static class Result {

        public static class ProductInfo {
        }
    }
}
