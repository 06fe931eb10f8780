/*
 * Holds a status code, a message and a nested Result carrying the user's own score entry plus a
 * list of other users' entries. The outer object only wraps Result. Every method is a plain
 * accessor with no checks or conversion.
 */
package com.talvivel.ruidaschool.study.model.entity;

import java.util.List;

public class HomeworkRankInfo {

    private int code;
    private String msg;
    /**
     * Stays null until set; callers read getResult() before any nested field.
     */
    private Result result;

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

    public Result getResult() {
        return result;
    }

    public void setResult(Result result) {
        this.result = result;
    }

    /**
     * The current user's side of the ranking. name, iconUrl, userScore and spendTime describe that
     * user, rank is the user's place, and listNumber and rankingList sit beside them. The class
     * never checks that listNumber matches rankingList.size().
     */
    public static class Result {

        private String name;
        private String iconUrl;
        /**
         * Boxed Integer rather than int, so an unset value stays null instead of 0; unboxing it
         * straight into an int throws NullPointerException.
         */
        private Integer userScore;
        private Integer rank;
        private Integer spendTime;
        private Integer listNumber;
        /**
         * Order is kept exactly as stored; nothing here sorts or limits the entries.
         */
        private List<RankingList> rankingList;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getIconUrl() {
            return iconUrl;
        }

        public void setIconUrl(String iconUrl) {
            this.iconUrl = iconUrl;
        }

        public Integer getUserScore() {
            return userScore;
        }

        public void setUserScore(Integer userScore) {
            this.userScore = userScore;
        }

        public Integer getRank() {
            return rank;
        }

        public void setRank(Integer rank) {
            this.rank = rank;
        }

        public Integer getSpendTime() {
            return spendTime;
        }

        public void setSpendTime(Integer spendTime) {
            this.spendTime = spendTime;
        }

        public Integer getListNumber() {
            return listNumber;
        }

        public void setListNumber(Integer listNumber) {
            this.listNumber = listNumber;
        }

        public List<RankingList> getRankingList() {
            return rankingList;
        }

        public void setRankingList(List<RankingList> rankingList) {
            this.rankingList = rankingList;
        }

        /**
         * One row of rankingList. It carries the same score and time fields as Result but has
         * nickName in place of name and has no rank of its own, so a row's place comes only from
         * its index in the list.
         */
        public static class RankingList {

            private String nickName;
            private String iconUrl;
            private Integer userScore;
            private Integer spendTime;

            public String getNickName() {
                return nickName;
            }

            public void setNickName(String nickName) {
                this.nickName = nickName;
            }

            public String getIconUrl() {
                return iconUrl;
            }

            public void setIconUrl(String iconUrl) {
                this.iconUrl = iconUrl;
            }

            public Integer getUserScore() {
                return userScore;
            }

            public void setUserScore(Integer userScore) {
                this.userScore = userScore;
            }

            public Integer getSpendTime() {
                return spendTime;
            }

            public void setSpendTime(Integer spendTime) {
                this.spendTime = spendTime;
            }
        }
    }
}
