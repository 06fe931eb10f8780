/*
 * Response listing per-chapter score rates. Entries are Comparable on their rate, so sorting a
 * result list puts the weakest chapters first.
 */
package com.talvivel.ruidaschool.mine.model.entity;

import java.util.List;

public class PointScoreRate {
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

    public static class ResultBean implements Comparable<ResultBean> {
        private String chapterName;
        private String scoreRate;

        public String getChapterName() {
            return chapterName;
        }

        public String getScoreRate() {
            return scoreRate;
        }

        /**
         * Orders by score rate, lowest first; a rate that is no number counts as 0.
         */
        @Override
        public int compareTo(ResultBean other) {
            // Float.compare puts a NaN rate after every number. For example, rates "0.8" and "abc"
            // compare as 0.8 against 0, so the "abc" entry sorts first.
            return Float.compare(rate(scoreRate), rate(other.scoreRate));
        }

        /**
         * RuntimeException covers both NumberFormatException for text such as "abc" and the
         * NullPointerException that Float.parseFloat throws for a null rate.
         */
        private static float rate(String value) {
            try {
                return Float.parseFloat(value);
            } catch (RuntimeException e) {
                return 0f;
            }
        }
    }
}
