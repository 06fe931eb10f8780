package com.talvivel.ruidaschool.pcenter.model.entity;

public class ProductTabsData {

    public static class Result {

        public static class ProductTypeList {
        }
    }
}
