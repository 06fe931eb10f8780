package com.talvivel.ruidaschool.mine.model.entity;

public class FeedbackRecordListBean {

    public static class Result {

        public static class Feedback {
        }
    }
}
