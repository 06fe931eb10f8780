/*
 * Holds a response that lists groups of papers: a code, a message, and result entries. Each entry
 * has a center, a course, a name, a picture path and a list of paper views. Each paper view
 * carries ids, counts, a score and a type, plus display and cache state: a time title with a flag
 * for showing it, and a local-cache flag with the cached data. Every member is a plain field with
 * a get/set pair, and nothing keeps related fields in step.
 */
package com.talvivel.ruidaschool.quesbank.mode.entity;

import com.talvivel.ruidaschool.quesbank.database.QuestionLocalCacheBean;

import java.util.List;

public class ObjectiveGoldenPaperData {

    /**
     * Null when absent, since it is an Integer. Unboxing it without a check throws
     * NullPointerException.
     */
    private Integer code;
    private String msg;
    /**
     * Returned as stored, so it is null rather than an empty list when never set.
     */
    private List<ResultDTO> result;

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

    public List<ResultDTO> getResult() {
        return result;
    }

    public void setResult(List<ResultDTO> result) {
        this.result = result;
    }

    public static class ResultDTO {

        /**
         * centerID appears both here and on each PaperViewsDTO. Nothing here checks that the two
         * values agree.
         */
        private Integer centerID;

        /**
         * May be null when never set. The list is returned directly, so changes made through the
         * getter's result change this object.
         */
        private List<PaperViewsDTO> paperViews;
        private Integer courseID;

        private String objectiveName;

        private String centerName;

        /**
         * The group and each of its paper views have their own picPath, and the two are set
         * independently.
         */
        private String picPath;

        public Integer getCenterID() {
            return centerID;
        }

        public void setCenterID(Integer centerID) {
            this.centerID = centerID;
        }

        public List<PaperViewsDTO> getPaperViews() {
            return paperViews;
        }

        public void setPaperViews(List<PaperViewsDTO> paperViews) {
            this.paperViews = paperViews;
        }

        public Integer getCourseID() {
            return courseID;
        }

        public void setCourseID(Integer courseID) {
            this.courseID = courseID;
        }

        public String getObjectiveName() {
            return objectiveName;
        }

        public void setObjectiveName(String objectiveName) {
            this.objectiveName = objectiveName;
        }

        public String getCenterName() {
            return centerName;
        }

        public void setCenterName(String centerName) {
            this.centerName = centerName;
        }

        public String getPicPath() {
            return picPath;
        }

        public void setPicPath(String picPath) {
            this.picPath = picPath;
        }

        /**
         * One paper within a group. Its Integer fields are null when unset, while its int and
         * boolean fields default to 0 and false.
         */
        public static class PaperViewsDTO {

            private Integer centerID;
            private Integer quesCount;
            private Integer paperViewID;
            /**
             * totalScore is an Integer here, whereas MyMockExamListData keeps its scores as
             * strings.
             */
            private Integer totalScore;
            private Integer paperID;
            private String paperViewName;
            /**
             * An Integer, so it is null when absent, and unboxing it then throws
             * NullPointerException.
             */
            private Integer ruidou;
            /**
             * paperType and quesRecordID are primitive ints and read 0 when never set.
             */
            private int paperType;
            private int quesRecordID;
            private String picPath;
            /**
             * timeTitle and showTitle are set independently. showTitle starts false whatever
             * timeTitle holds, so a title is stored but flagged off until setShowTitle(true).
             */
            private String timeTitle;
            private boolean showTitle = false;//是否显示时间标题
            /**
             * Stored as text, not as a number.
             */
            private String replyNum;
            private boolean hasLocalCache = false;//试卷是否存在本地缓存
            // 本地的缓存数据
            private QuestionLocalCacheBean localCacheBean;

            public QuestionLocalCacheBean getLocalCacheBean() {
                return localCacheBean;
            }

            public void setLocalCacheBean(QuestionLocalCacheBean localCacheBean) {
                this.localCacheBean = localCacheBean;
            }

            /**
             * Named isHasLocalCache, following the is- prefix for a boolean field called
             * hasLocalCache.
             */
            public boolean isHasLocalCache() {
                return hasLocalCache;
            }

            public void setHasLocalCache(boolean hasLocalCache) {
                this.hasLocalCache = hasLocalCache;
            }

            public int getPaperType() {
                return paperType;
            }

            public void setPaperType(int paperType) {
                this.paperType = paperType;
            }

            public int getQuesRecordID() {
                return quesRecordID;
            }

            public void setQuesRecordID(int quesRecordID) {
                this.quesRecordID = quesRecordID;
            }

            public String getPicPath() {
                return picPath;
            }

            public void setPicPath(String picPath) {
                this.picPath = picPath;
            }

            public String getTimeTitle() {
                return timeTitle;
            }

            public void setTimeTitle(String timeTitle) {
                this.timeTitle = timeTitle;
            }

            public boolean isShowTitle() {
                return showTitle;
            }

            public void setShowTitle(boolean showTitle) {
                this.showTitle = showTitle;
            }

            public Integer getCenterID() {
                return centerID;
            }

            public void setCenterID(Integer centerID) {
                this.centerID = centerID;
            }

            public Integer getQuesCount() {
                return quesCount;
            }

            public void setQuesCount(Integer quesCount) {
                this.quesCount = quesCount;
            }

            public Integer getPaperViewID() {
                return paperViewID;
            }

            public void setPaperViewID(Integer paperViewID) {
                this.paperViewID = paperViewID;
            }

            public Integer getTotalScore() {
                return totalScore;
            }

            public void setTotalScore(Integer totalScore) {
                this.totalScore = totalScore;
            }

            public Integer getPaperID() {
                return paperID;
            }

            public void setPaperID(Integer paperID) {
                this.paperID = paperID;
            }

            public String getPaperViewName() {
                return paperViewName;
            }

            public void setPaperViewName(String paperViewName) {
                this.paperViewName = paperViewName;
            }

            public Integer getRuidou() {
                return ruidou;
            }

            public void setRuidou(Integer ruidou) {
                this.ruidou = ruidou;
            }

            public String getReplyNum() {
                return replyNum;
            }

            public void setReplyNum(String replyNum) {
                this.replyNum = replyNum;
            }
        }
    }
}
