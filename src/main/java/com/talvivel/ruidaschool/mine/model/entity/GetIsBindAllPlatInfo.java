package com.talvivel.ruidaschool.mine.model.entity;

public class GetIsBindAllPlatInfo {

    public static class ResultBean {
    }
}
