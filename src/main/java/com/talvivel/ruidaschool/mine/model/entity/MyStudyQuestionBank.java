package com.talvivel.ruidaschool.mine.model.entity;

public class MyStudyQuestionBank {

    public static class ResultBean {
    }
}
