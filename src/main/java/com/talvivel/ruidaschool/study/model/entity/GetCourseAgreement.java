/*
 * Holds a code, a message and a result pairing a true/false status with a document template id.
 */
package com.talvivel.ruidaschool.study.model.entity;

public class GetCourseAgreement {

    private int code;
    private String msg;
    private ResultBean result;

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

    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    public static class ResultBean {

        /**
         * Primitive, so an unset status reads as false, the same as an explicit false.
         */
        private boolean status;
        /**
         * Kept as a String rather than a number, so ids with leading zeros or letters survive
         * exactly as given.
         */
        private String docTemplateId;

        public boolean isStatus() {
            return status;
        }

        public void setStatus(boolean status) {
            this.status = status;
        }

        public String getDocTemplateId() {
            return docTemplateId;
        }

        public void setDocTemplateId(String docTemplateId) {
            this.docTemplateId = docTemplateId;
        }
    }
}
