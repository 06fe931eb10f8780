/*
 * Response envelope listing objective papers grouped by center. Each group carries the center name
 * and its paper views. Only the inner paper view type is Serializable, so a single paper can be
 * passed to another page on its own. The groups and the envelope cannot.
 */
package com.talvivel.ruidaschool.questionbank.mode.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 旧版客观题试卷（按试卷中心分组）
 */
public class QuestionObjectBean {

    private int code;
    private String msg;
    /**
     * A list at the top level, unlike most envelopes here, which hold a single ResultBean.
     */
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

    public static class ResultBean {

        private String centerName;
        private List<PaperViewsBean> paperViews;

        public String getCenterName() {
            return centerName;
        }

        public List<PaperViewsBean> getPaperViews() {
            return paperViews;
        }

        /**
         * Serializable so one paper can be put into a page argument; its fields are all ints and a
         * String, so nothing else is needed.
         */
        public static class PaperViewsBean implements Serializable {

            private int paperViewID;
            private int centerID;
            private String paperViewName;
            private int quesCount;
            /**
             * Integer total score; PaperInfo keeps its totals as Strings, so converting between
             * them needs parsing.
             */
            private int totalScore;
            private int styleID;

            public int getPaperViewID() {
                return paperViewID;
            }

            public int getCenterID() {
                return centerID;
            }

            public String getPaperViewName() {
                return paperViewName;
            }

            public int getQuesCount() {
                return quesCount;
            }

            public int getTotalScore() {
                return totalScore;
            }

            public int getStyleID() {
                return styleID;
            }
        }
    }
}
