package com.talvivel.ruidaschool.pcenter.model.entity;

public class MyTeamInfoData {

    public static class Result {

        public static class Allmap {
        }

        public static class MemberList {
        }
    }
}
