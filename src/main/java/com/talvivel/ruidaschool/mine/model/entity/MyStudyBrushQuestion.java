package com.talvivel.ruidaschool.mine.model.entity;

public class MyStudyBrushQuestion {

    public static class ResultBean {
    }
}
