/*
 * Holds the filter options for the school search: a list of provinces and a list of teaching
 * methods, each entry an id paired with a display name. The ids are strings, and with no setters
 * both lists stay null unless filled from outside.
 */
package com.talvivel.ruidaschool.app.model.entity;

import java.util.List;

public class NationalConditionBean {
    private int code;
    private String msg;
    private ResultBean result;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {
        /**
         * Either list is null when the response leaves it out, independently of the other, so
         * check each one before iterating.
         */
        private List<ProvinceListBean> provinceList;
        private List<TeachMethodListBean> teachMethodList;

        public List<ProvinceListBean> getProvinceList() {
            return provinceList;
        }

        public List<TeachMethodListBean> getTeachMethodList() {
            return teachMethodList;
        }

        public static class ProvinceListBean {
            /**
             * Ids are Strings, so matching a selection against them needs equals, not ==.
             */
            private String provinceID;
            private String provinceName;

            public String getProvinceID() {
                return provinceID;
            }

            public String getProvinceName() {
                return provinceName;
            }
        }

        public static class TeachMethodListBean {
            private String teachMethod;
            private String teachMethodName;

            public String getTeachMethod() {
                return teachMethod;
            }

            public String getTeachMethodName() {
                return teachMethodName;
            }
        }
    }
}
