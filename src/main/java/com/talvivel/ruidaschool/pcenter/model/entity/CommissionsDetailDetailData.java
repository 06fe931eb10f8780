package com.talvivel.ruidaschool.pcenter.model.entity;

public class CommissionsDetailDetailData {

    public static class Result {

        public static class OrderList {
        }
    }
}
