/*
 * Holds the objective-question home statistics: a code, a message and a ResultDTO of ratios,
 * counts and a level, read only through getters.
 */
package com.talvivel.ruidaschool.quesbank.mode.entity;

/**
 * 客观题首页统计 [1]
 */
public class ObjectiveHomeData {

    private int code;
    private String msg;
    private ResultDTO result;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public ResultDTO getResult() {
        return result;
    }

    public static class ResultDTO {

        /**
         * 掌握度（0-1）
         */
        private float proficiency;
        /**
         * 得分率（0-1）
         */
        private float fraction;
        /**
         * completes and totals are ints, so dividing them in Java truncates unless one is cast to
         * float first; for example, 30/120 is 0 but 30f/120 is 0.25.
         */
        private int completes;
        private int totals;
        /**
         * 超过的考生比例（0-1）
         */
        private float exceed;
        /**
         * 段位 1-7
         */
        private int level;
        /**
         * wrongs, collects and notes are plain counts that read 0 when unset.
         */
        private int wrongs;
        private int collects;
        private int notes;

        public float getProficiency() {
            return proficiency;
        }

        public float getFraction() {
            return fraction;
        }

        public int getCompletes() {
            return completes;
        }

        public int getTotals() {
            return totals;
        }

        public float getExceed() {
            return exceed;
        }

        /**
         * Returns 0 when the field was never set, which lies outside the 1-7 range given for it.
         */
        public int getLevel() {
            return level;
        }

        public int getWrongs() {
            return wrongs;
        }

        public int getCollects() {
            return collects;
        }

        public int getNotes() {
            return notes;
        }
    }
}
