package com.talvivel.ruidaschool.mine.model.entity;

public class PointScoreRate {

    public static class ResultBean {
    }
}
