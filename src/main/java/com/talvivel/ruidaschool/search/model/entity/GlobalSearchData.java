package com.talvivel.ruidaschool.search.model.entity;

public class GlobalSearchData {

    public static class CommonData {
    }

    public static class Result {

        public static class Book {
        }

        public static class Course {
        }

        public static class Faq {
        }

        public static class Law {
        }

        public static class Qz {
        }

        public static class Teacher {
        }
    }
}
