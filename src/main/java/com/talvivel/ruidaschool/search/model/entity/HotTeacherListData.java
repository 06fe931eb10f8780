package com.talvivel.ruidaschool.search.model.entity;

public class HotTeacherListData {

    public static class Result {

        public static class Teacher {
        }
    }
}
