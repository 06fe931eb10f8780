package com.talvivel.ruidaschool.search.model.entity;

public class HotQAListData {

    public static class Result {
    }
}
