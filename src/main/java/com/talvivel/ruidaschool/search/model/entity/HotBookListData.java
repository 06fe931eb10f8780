package com.talvivel.ruidaschool.search.model.entity;

public class HotBookListData {

    public static class Result {

        public static class Courses {

            public static class Teachers {
            }
        }
    }
}
