/*
 * Reply with question-count statistics for two objective groups and one subjective group, each
 * group having a doQues count and a quesTotal count.
 */
package com.talvivel.ruidaschool.mine.model.entity;

public class MyStudyBrushQuestion {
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

    /**
     * Counts come in pairs per group; a caller computing progress must check the total for zero,
     * e.g. 30 of 120 gives 30 * 100 / 120 = 25 percent, while 0 of 0 would divide by zero.
     */
    public static class ResultBean {
        private int doQuesTotalObjectiveOne;
        private int quesTotalObjectiveOne;
        private int doQuesTotalObjectiveTwo;
        private int quesTotalObjectiveTwo;
        private int doQuesTotalSubjective;
        private int quesTotalSubjective;

        public int getDoQuesTotalObjectiveOne() {
            return doQuesTotalObjectiveOne;
        }

        public int getQuesTotalObjectiveOne() {
            return quesTotalObjectiveOne;
        }

        public int getDoQuesTotalObjectiveTwo() {
            return doQuesTotalObjectiveTwo;
        }

        public int getQuesTotalObjectiveTwo() {
            return quesTotalObjectiveTwo;
        }

        public int getDoQuesTotalSubjective() {
            return doQuesTotalSubjective;
        }

        public int getQuesTotalSubjective() {
            return quesTotalSubjective;
        }
    }
}
