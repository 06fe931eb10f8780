package com.talvivel.ruidaschool.pcenter.model.entity;

public class SaleMemberDetailData {

    public static class Result {

        public static class OrderList {
        }

        public static class SaleMember {
        }
    }
}
