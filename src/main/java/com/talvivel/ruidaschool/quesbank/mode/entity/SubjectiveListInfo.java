/*
 * Carries a status code, a message and a list of subjective question-bank entries. Each entry has
 * an id, name, icon, type, counts, total score and two paper ids, all read through getters only.
 */
package com.talvivel.ruidaschool.quesbank.mode.entity;

import java.util.List;

/**
 * 主观题题库列表 [51]
 */
public class SubjectiveListInfo {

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

    public static class ResultBean {

        private int id;
        private String name;
        private String icon;
        private int types;
        private int times;
        private int totals;
        /**
         * Completes and totals are separate ints, so a progress ratio built from them needs a
         * guard against totals of 0 to avoid division by zero.
         */
        private int completes;
        private int totalScore;
        /**
         * Both paper ids are plain ints that default to 0 when not filled, so 0 cannot be told
         * apart from an absent id.
         */
        private int unSubmitPaperId;
        private int submitPaperId;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getIcon() {
            return icon;
        }

        public int getTypes() {
            return types;
        }

        public int getTimes() {
            return times;
        }

        public int getTotals() {
            return totals;
        }

        public int getCompletes() {
            return completes;
        }

        public int getTotalScore() {
            return totalScore;
        }

        public int getUnSubmitPaperId() {
            return unSubmitPaperId;
        }

        public int getSubmitPaperId() {
            return submitPaperId;
        }
    }
}
