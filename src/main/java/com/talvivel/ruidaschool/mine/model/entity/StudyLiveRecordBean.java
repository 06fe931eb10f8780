package com.talvivel.ruidaschool.mine.model.entity;

public class StudyLiveRecordBean {

    public static class Result {
    }
}
