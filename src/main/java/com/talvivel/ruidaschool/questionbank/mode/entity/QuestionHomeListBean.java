/*
 * Response envelope listing the chapters on the question bank home page. Each chapter holds its
 * id, name, the questions done against the total, and a correct rate.
 */
package com.talvivel.ruidaschool.questionbank.mode.entity;

import java.util.List;

/**
 * 旧版题库首页章节
 */
public class QuestionHomeListBean {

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

        private List<ChapterListBean> chapterList;

        public List<ChapterListBean> getChapterList() {
            return chapterList;
        }

        /**
         * One chapter row, e.g. doQuesTotal 5 of quesTotal 20. chapterID is a String here, whereas
         * the report beans use int ids.
         */
        public static class ChapterListBean {

            private String chapterID;
            private String chapterName;
            private int doQuesTotal;
            private int quesTotal;
            /**
             * Float rate taken as received; its scale is not fixed by this class, so format it
             * consistently with the server value.
             */
            private float correctRate;

            public String getChapterID() {
                return chapterID;
            }

            public String getChapterName() {
                return chapterName;
            }

            public int getDoQuesTotal() {
                return doQuesTotal;
            }

            public int getQuesTotal() {
                return quesTotal;
            }

            public float getCorrectRate() {
                return correctRate;
            }
        }
    }
}
