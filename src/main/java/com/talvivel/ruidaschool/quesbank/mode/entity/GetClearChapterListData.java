/*
 * Holds a response made of an int code, a message and a list of chapters, each with an id, a name
 * and a selection flag.
 */
package com.talvivel.ruidaschool.quesbank.mode.entity;

import java.util.List;

/**
 * 可清除记录的章节 [87]
 */
public class GetClearChapterListData {

    private int code;
    private String msg;
    private List<Result> result;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public List<Result> getResult() {
        return result;
    }

    public static class Result {

        private int id;
        private String name;
        /**
         * Starts false and changes only through setSelected; id and name have no setters, so this
         * flag is the only field here a caller can change.
         */
        private boolean selected;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }
    }
}
