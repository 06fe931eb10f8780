/*
 * Holds a single result wrapping a list of notes, each linking a note id to a question id along
 * with a point name, note content and update time.
 */
package com.talvivel.ruidaschool.study.model.entity;

import java.util.List;

public class HomeworkNoteInfo {

    private int code;
    private String msg;
    /**
     * A single object, not a list, and the notes sit one level down in Result.note.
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

    public static class Result {

        /**
         * May be null or empty, and its order is whatever the list holds, since nothing here sorts
         * by update time.
         */
        private List<Note> note;

        public List<Note> getNote() {
            return note;
        }

        public void setNote(List<Note> note) {
            this.note = note;
        }

        /**
         * One note entry, and all of its fields are nullable.
         */
        public static class Note {

            /**
             * noteID and questionID are boxed and may be null, and nothing here checks that a
             * question id matches any other entity's question.
             */
            private Integer noteID;
            private Integer questionID;
            private String pointName;
            private String noteContent;
            /**
             * Stored as text, and no date parsing happens in this class.
             */
            private String updateTime;

            public Integer getNoteID() {
                return noteID;
            }

            public void setNoteID(Integer noteID) {
                this.noteID = noteID;
            }

            public Integer getQuestionID() {
                return questionID;
            }

            public void setQuestionID(Integer questionID) {
                this.questionID = questionID;
            }

            public String getPointName() {
                return pointName;
            }

            public void setPointName(String pointName) {
                this.pointName = pointName;
            }

            public String getNoteContent() {
                return noteContent;
            }

            public void setNoteContent(String noteContent) {
                this.noteContent = noteContent;
            }

            public String getUpdateTime() {
                return updateTime;
            }

            public void setUpdateTime(String updateTime) {
                this.updateTime = updateTime;
            }
        }
    }
}
