/*
 * Carries a status code, a message and the year list as plain strings. The nested Year pairs one
 * year string with a mutable selected flag.
 */
package com.talvivel.ruidaschool.quesbank.mode.entity;

import java.util.List;

/**
 * 真题年份 [72]
 */
public class RealQuestionYears {

    private int code;
    private String msg;
    private List<String> result;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public List<String> getResult() {
        return result;
    }

    /**
     * Nothing in this class converts result into Year objects. The selected flag starts false on
     * each new Year until setSelected is called.
     */
    public static class Year {

        private String year;
        private boolean selected;

        public String getYear() {
            return year;
        }

        public void setYear(String year) {
            this.year = year;
        }

        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }
    }
}
