/*
 * Holds a paged note list response: ResultDTO pairs a total with a list of notes. Each note is
 * tied by int ids to a question, a chapter and a point, and carries names, content and a last
 * time.
 */
package com.talvivel.ruidaschool.quesbank.mode.entity;

import java.util.List;

/**
 * 笔记列表、笔记搜索 [8,75]
 */
public class QuesNoteData {

    private int code;
    private String msg;
    private ResultDTO result;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public ResultDTO getResult() {
        return result;
    }

    public static class ResultDTO {

        /**
         * Stored apart from list; nothing here makes it equal list.size().
         */
        private int total;
        private List<ListDTO> list;

        public int getTotal() {
            return total;
        }

        public List<ListDTO> getList() {
            return list;
        }

        public static class ListDTO {

            /**
             * noteID identifies the note itself, separate from questionID; all ids are ints and
             * read as 0 when unset.
             */
            private int noteID;
            private int questionID;
            private int chapterID;
            private String chapterName;
            private int pointID;
            private String pointName;
            private String notesContent;
            /**
             * A String, so no date parsing or time zone handling happens in this class.
             */
            private String lastTime;

            public int getNoteID() {
                return noteID;
            }

            public int getQuestionID() {
                return questionID;
            }

            public int getChapterID() {
                return chapterID;
            }

            public String getChapterName() {
                return chapterName;
            }

            public int getPointID() {
                return pointID;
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
        }
    }
}
