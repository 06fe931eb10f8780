package com.talvivel.ruidaschool.mine.model.entity;

public class CustomServiceSchoolIdBean {

    public static class ResultBean {
    }
}
