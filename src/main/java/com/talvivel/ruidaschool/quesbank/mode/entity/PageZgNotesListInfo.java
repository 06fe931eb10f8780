/*
 * Holds a paged notes response: a code, a message and a ResultBean whose total is stored apart
 * from the list of notes. Each note has a question id, a point name, its content, a last time and
 * an exclusivity flag.
 */
package com.talvivel.ruidaschool.quesbank.mode.entity;

import java.util.List;

/**
 * 主观题笔记列表 [56]
 */
public class PageZgNotesListInfo {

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

        private int total;
        private List<ListBean> list;

        public int getTotal() {
            return total;
        }

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean {

            private int questionID;
            private String pointName;
            private String notesContent;
            /**
             * Kept as a String, so no date parsing happens here.
             */
            private String lastTime;
            /**
             * An int rather than a boolean; this code does not define its values, and it is 0 when
             * unset.
             */
            private int isExclusive;

            public int getQuestionID() {
                return questionID;
            }

            public String getPointName() {
                return pointName;
            }

            public String getNotesContent() {
                return notesContent;
            }

            public String getLastTime() {
                return lastTime;
            }

            public int getIsExclusive() {
                return isExclusive;
            }
        }
    }
}
