/*
 * Holds a reply with an int code, a message and a list of ResultBean entries. Each entry describes
 * one courseware with its type, completion, images, name, progress, id, video count and an on-air
 * flag. Both the outer class and ResultBean implement Serializable. Primitive fields default to 0
 * or false when not set, unlike the boxed fields of the other reply classes here.
 */
package com.talvivel.ruidaschool.study.model.entity;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

public class GetCWareInfo implements Serializable {

    /**
     * A primitive int, so an unset code reads as 0 and can never be null.
     */
    private int code;
    private String msg;
    private List<ResultBean> result;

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

    public List<ResultBean> getResult() {
        return result;
    }

    public void setResult(List<ResultBean> result) {
        this.result = result;
    }

    public static class ResultBean implements Serializable{
        private int cwareType;
        /**
         * BigDecimal keeps the completion value exact. Compare it with compareTo, because equals
         * also checks scale: 0.5 and 0.50 are not equal under equals.
         */
        private BigDecimal courseWareCompletion;
        private String appSquareImg;
        private String cwImg;
        private String cwName;
        private int progress;
        /**
         * An int here, while CWareContinueStudyInfo.Result keeps cwareId as a String.
         */
        private int cwareId;
        private int videoNum;
        private boolean onAirFlag;

        public BigDecimal getCourseWareCompletion() {
            return courseWareCompletion;
        }

        public void setCourseWareCompletion(BigDecimal courseWareCompletion) {
            this.courseWareCompletion = courseWareCompletion;
        }

        public String getAppSquareImg() {
            return appSquareImg;
        }

        public void setAppSquareImg(String appSquareImg) {
            this.appSquareImg = appSquareImg;
        }

        public String getCwImg() {
            return cwImg;
        }

        public void setCwImg(String cwImg) {
            this.cwImg = cwImg;
        }

        public int getCwareType() {
            return cwareType;
        }

        public void setCwareType(int cwareType) {
            this.cwareType = cwareType;
        }

        /**
         * The getter uses the is prefix of a boolean bean property, giving the property name
         * onAirFlag.
         */
        public boolean isOnAirFlag() {
            return onAirFlag;
        }

        public void setOnAirFlag(boolean onAirFlag) {
            this.onAirFlag = onAirFlag;
        }

        public int getCwareId() {
            return cwareId;
        }

        public void setCwareId(int cwareId) {
            this.cwareId = cwareId;
        }

        public String getCwName() {
            return cwName;
        }

        public void setCwName(String cwName) {
            this.cwName = cwName;
        }

        public int getVideoNum() {
            return videoNum;
        }

        public void setVideoNum(int videoNum) {
            this.videoNum = videoNum;
        }

        public int getProgress() {
            return progress;
        }

        public void setProgress(int progress) {
            this.progress = progress;
        }
    }
}
