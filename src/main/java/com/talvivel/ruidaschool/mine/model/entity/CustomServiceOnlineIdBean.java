package com.talvivel.ruidaschool.mine.model.entity;

public class CustomServiceOnlineIdBean {

    public static class ResultBean {
    }
}
