/*
 * Reply parsed for SMS-code, password, one-key and third-party login and for third-party binding:
 * a string code, a message, codeVerify, and a Result with the user's identity fields.
 */
package com.talvivel.ruidaschool.login.model.entity;

public class LoginData {
    private String code;
    private String msg;
    private String codeVerify;
    private Result result;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public String getCodeVerify() {
        return codeVerify;
    }

    public Result getResult() {
        return result;
    }

    /**
     * User fields of a successful login; any field the reply omits stays null.
     */
    public static class Result {
        private String userID;
        private String sid;
        private String nickName;
        private String userName;
        private String mobilePhone;
        private String iconUrl;
        /**
         * A boolean as sent by the server; it stays false, the Java default, when the reply omits
         * it.
         */
        private boolean register;

        public String getUserID() {
            return userID;
        }

        public String getSid() {
            return sid;
        }

        public String getNickName() {
            return nickName;
        }

        public String getUserName() {
            return userName;
        }

        public String getMobilePhone() {
            return mobilePhone;
        }

        public String getIconUrl() {
            return iconUrl;
        }

        public boolean isRegister() {
            return register;
        }
    }
}
