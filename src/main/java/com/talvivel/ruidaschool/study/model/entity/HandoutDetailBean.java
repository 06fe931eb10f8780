/*
 * Groups handout entries by chapter: a list of chapters, each with a name and its own list of
 * entries giving a name, size, add time and URL.
 */
package com.talvivel.ruidaschool.study.model.entity;

import java.util.List;

public class HandoutDetailBean {

    /**
     * A boxed Integer, unlike the int code in most sibling entities, so an unset code reads as
     * null and unboxing it throws NullPointerException.
     */
    private Integer code;
    private String msg;
    private List<Result> result;

    public Integer getCode() {
        return code;
    }

    public void setCode(Integer code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public List<Result> getResult() {
        return result;
    }

    public void setResult(List<Result> result) {
        this.result = result;
    }

    /**
     * One chapter, whose handouts sit in chapterHandOutList, and that list may be null or empty.
     */
    public static class Result {

        private String chapterName;
        private List<ChapterHandOutList> chapterHandOutList;

        public String getChapterName() {
            return chapterName;
        }

        public void setChapterName(String chapterName) {
            this.chapterName = chapterName;
        }

        public List<ChapterHandOutList> getChapterHandOutList() {
            return chapterHandOutList;
        }

        public void setChapterHandOutList(List<ChapterHandOutList> chapterHandOutList) {
            this.chapterHandOutList = chapterHandOutList;
        }

        /**
         * Each instance is a single entry, not a list.
         */
        public static class ChapterHandOutList {

            private String libraryName;
            /**
             * An Integer here, whereas GetNotesLibrary keeps librarySize as a String, and a null
             * size must be checked before unboxing.
             */
            private Integer librarySize;
            /**
             * Stored as text, and no date parsing is done here.
             */
            private String addTime;
            private String libraryUrl;

            public String getLibraryName() {
                return libraryName;
            }

            public void setLibraryName(String libraryName) {
                this.libraryName = libraryName;
            }

            public Integer getLibrarySize() {
                return librarySize;
            }

            public void setLibrarySize(Integer librarySize) {
                this.librarySize = librarySize;
            }

            public String getAddTime() {
                return addTime;
            }

            public void setAddTime(String addTime) {
                this.addTime = addTime;
            }

            public String getLibraryUrl() {
                return libraryUrl;
            }

            public void setLibraryUrl(String libraryUrl) {
                this.libraryUrl = libraryUrl;
            }
        }
    }
}
