package com.talvivel.ruidaschool.pcenter.model.entity;

public class MyCustomersData {

    public static class Result {

        public static class CustomerList {
        }
    }
}
