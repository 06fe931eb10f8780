package com.talvivel.ruidaschool.mine.model.entity;

public class CustomServiceListBean {

    public static class ResultBean {

        public static class OnlineInfoPoBean {
        }
    }
}
