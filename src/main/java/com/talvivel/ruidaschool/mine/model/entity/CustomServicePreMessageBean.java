package com.talvivel.ruidaschool.mine.model.entity;

public class CustomServicePreMessageBean {

    public static class MQPreMessage {
    }
}
