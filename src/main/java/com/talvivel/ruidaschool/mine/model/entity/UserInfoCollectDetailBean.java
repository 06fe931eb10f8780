package com.talvivel.ruidaschool.mine.model.entity;

public class UserInfoCollectDetailBean {

    public static class Result {
    }
}
