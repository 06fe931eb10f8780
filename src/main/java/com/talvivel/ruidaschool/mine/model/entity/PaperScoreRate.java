package com.talvivel.ruidaschool.mine.model.entity;

public class PaperScoreRate {

    public static class ResultBean {
    }
}
