/*
 * Response listing a user's receiver addresses. Each entry holds contact name and mobile, a street
 * address, province, city and area as ID-plus-name pairs, a postHisID and a default flag.
 */
package com.talvivel.ruidaschool.mine.model.entity;

import java.io.Serializable;
import java.util.List;

public class ReceiverAddressBean {
    private int code;
    private String msg;
    private List<ResultBean> result;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public List<ResultBean> getResult() {
        return result;
    }

    /**
     * The entry class is Serializable but the outer response is not, so only single entries can go
     * through Java serialization. Its fields are all Strings or a boolean.
     */
    public static class ResultBean implements Serializable {
        private String postHisID;
        private boolean isDefault;
        private String fullName;
        private String mobile;
        private String address;
        /**
         * Each region level keeps its ID and its name in separate fields, and nothing here keeps
         * the two consistent.
         */
        private String provinceID;
        private String provinceName;
        private String cityID;
        private String cityName;
        private String areaID;
        private String areaName;

        public String getPostHisID() {
            return postHisID;
        }

        /**
         * The getter is named getIsDefault rather than isDefault. Bean introspection therefore
         * sees a property called isDefault, not default.
         */
        public boolean getIsDefault() {
            return isDefault;
        }

        public String getFullName() {
            return fullName;
        }

        public String getMobile() {
            return mobile;
        }

        public String getAddress() {
            return address;
        }

        public String getProvinceID() {
            return provinceID;
        }

        public String getProvinceName() {
            return provinceName;
        }

        public String getCityID() {
            return cityID;
        }

        public String getCityName() {
            return cityName;
        }

        public String getAreaID() {
            return areaID;
        }

        public String getAreaName() {
            return areaName;
        }
    }
}
