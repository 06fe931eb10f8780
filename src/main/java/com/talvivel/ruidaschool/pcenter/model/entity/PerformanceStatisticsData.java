package com.talvivel.ruidaschool.pcenter.model.entity;

public class PerformanceStatisticsData {

    public static class Result {

        public static class OrderList {
        }
    }
}
