/*
 * Holds a mastery-change response: Result gives counts of correct and completed answers, a float
 * scoring value and a list of named points with their proficiency and change.
 */
package com.talvivel.ruidaschool.quesbank.mode.entity;

import java.util.List;

/**
 * 能力报告掌握度变化 [20]
 */
public class ObjectiveReportMasterChangeData {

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

        private int corrects;
        private int completes;
        /**
         * A float beside the two int counts; nothing here computes it from corrects and completes.
         */
        private float scoring;
        private List<ListBean> list;

        public int getCorrects() {
            return corrects;
        }

        public int getCompletes() {
            return completes;
        }

        public float getScoring() {
            return scoring;
        }

        public List<ListBean> getList() {
            return list;
        }

        /**
         * One named point; its change is stored beside its current proficiency rather than
         * replacing it.
         */
        public static class ListBean {

            private String name;
            /**
             * 掌握程度（0-1）
             */
            private float proficiency;
            /**
             * 变化（0-1，正负）
             */
            private float changes;

            public String getName() {
                return name;
            }

            public float getProficiency() {
                return proficiency;
            }

            public float getChanges() {
                return changes;
            }
        }
    }
}
