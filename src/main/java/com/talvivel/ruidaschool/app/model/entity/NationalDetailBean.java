/*
 * Holds one school's detail response: address, name, type and teaching method, plus contact fields
 * for phone, mobile, QQ, QQ group, WeChat and a customer-service id. Each contact field is an
 * independent nullable String, so any of them may be absent on its own, and nothing here assigns
 * them.
 */
package com.talvivel.ruidaschool.app.model.entity;

public class NationalDetailBean {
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
        private String customServiceID;
        private String mobilePhone;
        private String phone;
        private String qq;
        private String qqGroup;
        private String schoolAddress;
        private String schoolName;
        private String schoolTypeName;
        private String teachMethodName;
        /**
         * utype is kept as a String with no interpretation in this class, so compare it as text.
         */
        private String utype;
        private String weChat;

        public String getCustomServiceID() {
            return customServiceID;
        }

        public String getMobilePhone() {
            return mobilePhone;
        }

        public String getPhone() {
            return phone;
        }

        public String getQq() {
            return qq;
        }

        public String getQqGroup() {
            return qqGroup;
        }

        public String getSchoolAddress() {
            return schoolAddress;
        }

        public String getSchoolName() {
            return schoolName;
        }

        public String getSchoolTypeName() {
            return schoolTypeName;
        }

        public String getTeachMethodName() {
            return teachMethodName;
        }

        public String getUtype() {
            return utype;
        }

        public String getWeChat() {
            return weChat;
        }
    }
}
