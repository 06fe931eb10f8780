/*
 * Carries a status code, a message and a ResultBean of home-page statistics for subjective
 * questions. The statistics are a completion fraction, a forecast score, and the favourite and
 * note totals. Only getters exist.
 */
package com.talvivel.ruidaschool.quesbank.mode.entity;

/**
 * 主观题首页统计 [50]
 */
public class QzDataReportInfo {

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
         * 学习完成度（0-1）
         */
        private float fraction;
        /**
         * 预测分
         */
        private int forecast;
        /**
         * Both totals are plain counts with no link in this class to fraction or forecast.
         */
        private int favTotalCount;
        private int noteTotalCount;

        public float getFraction() {
            return fraction;
        }

        public int getForecast() {
            return forecast;
        }

        public int getFavTotalCount() {
            return favTotalCount;
        }

        public int getNoteTotalCount() {
            return noteTotalCount;
        }
    }
}
