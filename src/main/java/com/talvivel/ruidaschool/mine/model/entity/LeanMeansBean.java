package com.talvivel.ruidaschool.mine.model.entity;

public class LeanMeansBean {

    public static class ResultBean {
    }
}
