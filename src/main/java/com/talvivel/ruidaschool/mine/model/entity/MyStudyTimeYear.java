package com.talvivel.ruidaschool.mine.model.entity;

public class MyStudyTimeYear {

    public static class ResultBean {
    }
}
