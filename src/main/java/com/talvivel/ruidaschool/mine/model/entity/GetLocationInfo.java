package com.talvivel.ruidaschool.mine.model.entity;

public class GetLocationInfo {

    public static class ResultBean {

        public static class CityListBean {

            public static class AreaListBean {
            }
        }
    }
}
