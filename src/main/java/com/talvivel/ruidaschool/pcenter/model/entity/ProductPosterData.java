package com.talvivel.ruidaschool.pcenter.model.entity;

public class ProductPosterData {

    public static class Result {

        public static class Member {
        }

        public static class ProductInfo {
        }
    }
}
