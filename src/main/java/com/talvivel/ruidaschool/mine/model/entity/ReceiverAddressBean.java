package com.talvivel.ruidaschool.mine.model.entity;

public class ReceiverAddressBean {

    public static class ResultBean {
    }
}
