/*
 * Holds a mock exam ranking response: a code, a message and a Result that pairs the user's own
 * figures (rank, score, time, icon) with a list of top-ranked entries. No setters or constructors
 * are declared, so every field stays at its default, 0 or null, unless filled from outside these
 * methods.
 */
package com.talvivel.ruidaschool.quesbank.mode.entity;

import java.util.List;

/**
 * 模考排行 [18]
 */
public class MockExamRankData {

    /**
     * Boxed Integer, so it may be null; comparing getCode() with an int unboxes it and throws
     * NullPointerException in that case.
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

        private int totalPeople;
        private int rank;
        private int userID;
        private int userScore;
        private int spendTime;
        private String iconUrl;
        /**
         * Null if never set; getTop100Rank returns this same list, so changes made by a caller
         * show in this object.
         */
        private List<Top100Rank> top100Rank;

        public int getTotalPeople() {
            return totalPeople;
        }

        public int getRank() {
            return rank;
        }

        public int getUserID() {
            return userID;
        }

        public int getUserScore() {
            return userScore;
        }

        public int getSpendTime() {
            return spendTime;
        }

        public String getIconUrl() {
            return iconUrl;
        }

        public List<Top100Rank> getTop100Rank() {
            return top100Rank;
        }

        public static class Top100Rank {

            private int row;
            private String userName;
            private int lastScore;
            private int spendTime;
            private String iconUrl;

            public int getRow() {
                return row;
            }

            public String getUserName() {
                return userName;
            }

            public int getLastScore() {
                return lastScore;
            }

            public int getSpendTime() {
                return spendTime;
            }

            public String getIconUrl() {
                return iconUrl;
            }
        }
    }
}
