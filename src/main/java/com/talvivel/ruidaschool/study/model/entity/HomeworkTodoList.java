/*
 * Holds a status code, a message and a Result that pairs a total count with one page of
 * HomeworkListInfo.Homework items.
 */
package com.talvivel.ruidaschool.study.model.entity;

import java.util.List;

public class HomeworkTodoList {

    private int code;
    private String msg;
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

    public static class Result {

        /**
         * Kept separately from list, so total can exceed list.size() when list holds only part of
         * the items; nothing here keeps the two in step.
         */
        private int total;
        /**
         * Null until set; check before iterating.
         */
        private List<HomeworkListInfo.Homework> list;

        public int getTotal() {
            return total;
        }

        public void setTotal(int total) {
            this.total = total;
        }

        public List<HomeworkListInfo.Homework> getList() {
            return list;
        }

        public void setList(List<HomeworkListInfo.Homework> list) {
            this.list = list;
        }
    }
}
