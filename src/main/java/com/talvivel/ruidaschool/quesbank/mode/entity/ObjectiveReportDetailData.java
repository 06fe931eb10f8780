/*
 * Holds an ability report response. Result groups a Summary of days, seconds and times with three
 * lists: score forecasts by exam type, progress entries with completed and total counts, and
 * per-point proficiency values. Every field is read through getters, and none is set here.
 */
package com.talvivel.ruidaschool.quesbank.mode.entity;

import java.util.List;

/**
 * 能力报告 [19]
 */
public class ObjectiveReportDetailData {

    /**
     * Boxed, so it may be null; unboxing a null getCode() throws NullPointerException.
     */
    private Integer code;
    private String msg;
    private Result result;

    public Integer getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public Result getResult() {
        return result;
    }

    public static class Result {

        /**
         * Null when absent, and each of the three lists below may be null too, so each part needs
         * its own check before use.
         */
        private Summary summary;
        private List<ForecastBean> forecast;
        private List<ProgressBean> progress;
        private List<PointMasterys> pointMasterys;

        public Summary getSummary() {
            return summary;
        }

        public List<ForecastBean> getForecast() {
            return forecast;
        }

        public List<ProgressBean> getProgress() {
            return progress;
        }

        public List<PointMasterys> getPointMasterys() {
            return pointMasterys;
        }

        public static class Summary {

            private int days;
            /**
             * An int count; splitting it into minutes and seconds uses integer division and
             * remainder, for example 125 / 60 = 2 and 125 % 60 = 5.
             */
            private int seconds;
            private int times;

            public int getDays() {
                return days;
            }

            public int getSeconds() {
                return seconds;
            }

            public int getTimes() {
                return times;
            }
        }

        public static class ForecastBean {

            /**
             * 1 客观题一卷 2 客观题二卷
             */
            private int type;
            private float fraction;
            private int score;

            public int getType() {
                return type;
            }

            public float getFraction() {
                return fraction;
            }

            public int getScore() {
                return score;
            }
        }

        public static class ProgressBean {

            private String name;
            private int completes;
            private int totals;

            public String getName() {
                return name;
            }

            public int getCompletes() {
                return completes;
            }

            public int getTotals() {
                return totals;
            }
        }

        public static class PointMasterys {

            /**
             * Each entry pairs a point name with one float proficiency, which reads 0.0 when
             * unset.
             */
            private String name;
            private float proficiency;

            public String getName() {
                return name;
            }

            public float getProficiency() {
                return proficiency;
            }
        }
    }
}
