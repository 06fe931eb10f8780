package com.talvivel.ruidaschool.mine.model.entity;

public class LearnDataBean {

    public static class Result {

        public static class MyLecture {
        }
    }
}
