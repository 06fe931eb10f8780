package com.talvivel.ruidaschool.pcenter.model.entity;

public class ModuleDetailData {

    public static class Result {

        public static class ProductList {
        }

        public static class SaleMember {
        }
    }
}
