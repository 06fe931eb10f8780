/*
 * Carries a status code, a message and a list of chapters. Each chapter has its id, name and
 * question count as strings, plus a select flag that can be toggled through setSelect.
 */
package com.talvivel.ruidaschool.quesbank.mode.entity;

import java.util.List;

/**
 * 主观题收藏/笔记章节 [54,57]
 */
public class SubjectiveFavListInfo {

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

        private String chapterID;
        private String chapterName;
        private String quesCount;
        /**
         * The only field with a setter; it starts false on each bean.
         */
        private boolean select;

        public String getChapterID() {
            return chapterID;
        }

        public String getChapterName() {
            return chapterName;
        }

        public String getQuesCount() {
            return quesCount;
        }

        public boolean isSelect() {
            return select;
        }

        public void setSelect(boolean select) {
            this.select = select;
        }
    }
}
