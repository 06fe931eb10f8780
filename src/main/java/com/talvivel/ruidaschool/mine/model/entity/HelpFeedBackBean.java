package com.talvivel.ruidaschool.mine.model.entity;

public class HelpFeedBackBean {

    public static class ResultBean {
    }
}
