package com.talvivel.ruidaschool.mine.model.entity;

public class MyStudyTimeRank {

    public static class ResultBean {
    }
}
