package com.talvivel.ruidaschool.pcenter.model.entity;

public class MyCustomerDetailData {

    public static class Result {

        public static class OrderList {
        }
    }
}
