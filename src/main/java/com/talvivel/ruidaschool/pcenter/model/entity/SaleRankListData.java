package com.talvivel.ruidaschool.pcenter.model.entity;

public class SaleRankListData {

    public static class Result {

        public static class SaleRankingList {
        }
    }
}
