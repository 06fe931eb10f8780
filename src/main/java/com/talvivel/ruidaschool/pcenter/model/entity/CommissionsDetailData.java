package com.talvivel.ruidaschool.pcenter.model.entity;

public class CommissionsDetailData {

    public static class Result {

        public static class BatchList {
        }
    }
}
