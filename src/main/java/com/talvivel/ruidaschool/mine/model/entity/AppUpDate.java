package com.talvivel.ruidaschool.mine.model.entity;

public class AppUpDate {

    public static class Result {

        public static class Version {
        }
    }
}
