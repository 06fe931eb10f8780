package com.talvivel.ruidaschool.mine.model.entity;

public class ExpressInfoBean {

    public static class ResultBean {
    }
}
