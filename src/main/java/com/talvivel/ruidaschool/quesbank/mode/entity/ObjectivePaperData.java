/*
 * Holds one paper list response: Result carries an unsubmitted paper id and a list of ResultDTO
 * groups, and each group may hold child Paper entries in childs. The pair of unsubmitted and
 * submitted ids appears on both groups and papers, and Result adds its own unSubmitPaperId, so a
 * caller must choose which level to read. Only Paper has setters, for paperTitle and showTitle;
 * every other field is read-only.
 */
package com.talvivel.ruidaschool.quesbank.mode.entity;

import java.util.List;

/**
 * 客观题章节/真题/模拟卷列表 [2,3,4]
 */
public class ObjectivePaperData {

    /**
     * Boxed, so it may be null; unboxing a null getCode() throws NullPointerException.
     */
    private Integer code;
    private String msg;
    private Result result;

    public Integer getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public Result getResult() {
        return result;
    }

    public static class Result {

        /**
         * A top-level unsubmitted paper id, separate from the ones on each ResultDTO and Paper; it
         * reads 0 when unset.
         */
        private int unSubmitPaperId;
        private List<ResultDTO> result;

        public int getUnSubmitPaperId() {
            return unSubmitPaperId;
        }

        public List<ResultDTO> getResult() {
            return result;
        }

        public static class ResultDTO {

            private int id;
            private String name;
            private String icon;
            private int totals;
            private int times;
            /**
             * A float while completes and totals are ints; an unset value reads as 0.0.
             */
            private float proficiency;
            private int completes;
            /**
             * 1 客观题一卷 2 客观题二卷
             */
            private int examType;
            private int totalScore;
            private int unSubmitPaperId;
            private int submitPaperId;
            private String year;
            /**
             * Holds the papers under this entry and is null when absent, so check it before
             * iterating; getChilds returns this same list.
             */
            private List<Paper> childs;

            public int getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public String getIcon() {
                return icon;
            }

            public int getTotals() {
                return totals;
            }

            public int getTimes() {
                return times;
            }

            public float getProficiency() {
                return proficiency;
            }

            public int getCompletes() {
                return completes;
            }

            public int getExamType() {
                return examType;
            }

            public int getTotalScore() {
                return totalScore;
            }

            public int getUnSubmitPaperId() {
                return unSubmitPaperId;
            }

            public int getSubmitPaperId() {
                return submitPaperId;
            }

            public String getYear() {
                return year;
            }

            public List<Paper> getChilds() {
                return childs;
            }

            /**
             * A single paper under a ResultDTO. Unlike its parent it has no proficiency or
             * completes, but it adds paperTitle and showTitle, the two fields here that can be
             * changed after creation.
             */
            public static class Paper {

                private int id;
                private String name;
                /**
                 * Separate from name and settable, so a caller can give a paper a title other than
                 * its name.
                 */
                private String paperTitle;
                private int examType;
                private int times;
                private int totals;
                private int totalScore;
                private String icon;
                private int unSubmitPaperId;
                private int submitPaperId;
                /**
                 * Defaults to false; setShowTitle is the only way this class changes it.
                 */
                private boolean showTitle;

                public int getId() {
                    return id;
                }

                public String getName() {
                    return name;
                }

                public String getPaperTitle() {
                    return paperTitle;
                }

                public void setPaperTitle(String paperTitle) {
                    this.paperTitle = paperTitle;
                }

                public int getExamType() {
                    return examType;
                }

                public int getTimes() {
                    return times;
                }

                public int getTotals() {
                    return totals;
                }

                public int getTotalScore() {
                    return totalScore;
                }

                public String getIcon() {
                    return icon;
                }

                public int getUnSubmitPaperId() {
                    return unSubmitPaperId;
                }

                public int getSubmitPaperId() {
                    return submitPaperId;
                }

                public boolean isShowTitle() {
                    return showTitle;
                }

                public void setShowTitle(boolean showTitle) {
                    this.showTitle = showTitle;
                }
            }
        }
    }
}
