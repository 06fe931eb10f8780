/*
 * Response shape that PlayerRepository produces for ID_TOKEN, with code and msg at the top and a
 * nested Result holding a token and a cware image string.
 */
package com.talvivel.ruidaschool.player.model.entity;

public class GetTokenBean {

    private int code;
    private String msg;
    private Result result;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public Result getResult() {
        return result;
    }

    public void setResult(Result result) {
        this.result = result;
    }

    /**
     * result stays null when no value was set, so check it before calling getToken.
     */
    public static class Result {

        private String token;
        private String cwareImg;

        public String getToken() {
            return token;
        }

        public void setToken(String token) {
            this.token = token;
        }

        public String getCwareImg() {
            return cwareImg;
        }

        public void setCwareImg(String cwareImg) {
            this.cwareImg = cwareImg;
        }
    }
}
