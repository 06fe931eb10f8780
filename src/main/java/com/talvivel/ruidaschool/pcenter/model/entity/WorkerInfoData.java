package com.talvivel.ruidaschool.pcenter.model.entity;

public class WorkerInfoData {

    public static class Result {

        public static class TemplateBean {
        }
    }
}
