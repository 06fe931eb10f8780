package com.talvivel.ruidaschool.pcenter.model.entity;

public class MyCustomerDealDetailData {

    public static class Result {

        public static class OrderList {
        }
    }
}
