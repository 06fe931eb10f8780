/*
 * Holds a knowledge-training response: a code, a message, and a result made of a summary plus a
 * list of per-item entries. The summary gathers ints and floats such as completed and total counts
 * and a proficiency value. Each list entry carries its own counts, proficiency, name, icon, type
 * and chapter id. ChapterPoints gives several fields two accessor pairs under different names, so
 * writing through one name changes what the other returns. Nothing is computed or validated.
 */
package com.talvivel.ruidaschool.quesbank.mode.entity;

import java.util.List;

public class ObjectiveKnowledgeTrainData {

    /**
     * An Integer, so it is null when absent. Unboxing it without a check throws
     * NullPointerException.
     */
    private Integer code;
    private String msg;
    private Result result;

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

    public Result getResult() {
        return result;
    }

    public void setResult(Result result) {
        this.result = result;
    }

    public static class Result {
        /**
         * Stored as the field list but exposed as getChapterPoints and setChapterPoints. Code that
         * refers to the field by name must use list.
         */
        private List<ChapterPoints> list;

        /**
         * Returned as stored and may be null when never set. Reading a count through a null
         * summary throws NullPointerException.
         */
        private Summary summary;

        public List<ChapterPoints> getChapterPoints() {
            return list;
        }

        public void setChapterPoints(List<ChapterPoints> chapterPoints) {
            this.list = chapterPoints;
        }

        public Summary getSummary() {
            return summary;
        }

        public void setSummary(Summary summary) {
            this.summary = summary;
        }

        /**
         * Aggregate figures. All its fields are primitives, so unset ones read 0 or 0.0f rather
         * than null.
         */
        public static class Summary {
            private int id;
            /**
             * completes, uncompletes and totals are stored separately. Nothing here derives any
             * one of them from the others.
             */
            private int completes;
            private int totals;
            /**
             * proficiency and fraction are floats with no range check. Their scale is whatever the
             * setter was given.
             */
            private float proficiency;
            private float fraction;
            private int simulates;
            private int originals;
            private int wrongs;
            private int extractCount;
            /**
             * Defaults to 0 when unset, so a stored 0 cannot be told apart from a missing value
             * here.
             */
            private int unSubmitPaperId;
            private int uncompletes;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public int getCompletes() {
                return completes;
            }

            public void setCompletes(int completes) {
                this.completes = completes;
            }

            public int getUncompletes() {
                return uncompletes;
            }

            public void setUncompletes(int uncompletes) {
                this.uncompletes = uncompletes;
            }

            public int getTotals() {
                return totals;
            }

            public void setTotals(int totals) {
                this.totals = totals;
            }

            public float getProficiency() {
                return proficiency;
            }

            public void setProficiency(float proficiency) {
                this.proficiency = proficiency;
            }

            public float getFraction() {
                return fraction;
            }

            public void setFraction(float fraction) {
                this.fraction = fraction;
            }

            public int getSimulates() {
                return simulates;
            }

            public void setSimulates(int simulates) {
                this.simulates = simulates;
            }

            public int getOriginals() {
                return originals;
            }

            public void setOriginals(int originals) {
                this.originals = originals;
            }

            public int getWrongs() {
                return wrongs;
            }

            public void setWrongs(int wrongs) {
                this.wrongs = wrongs;
            }

            public int getExtractCount() {
                return extractCount;
            }

            public void setExtractCount(int extractCount) {
                this.extractCount = extractCount;
            }

            public int getUnSubmitPaperId() {
                return unSubmitPaperId;
            }

            public void setUnSubmitPaperId(int unSubmitPaperId) {
                this.unSubmitPaperId = unSubmitPaperId;
            }
        }

        /**
         * One list entry. Its id, completes, proficiency, name and totals fields each have two
         * accessor pairs. For example, setPointID(5) followed by getId() returns 5, and
         * setPointQuesTotal(20) makes getTotals() return 20.
         */
        public static class ChapterPoints {
            private int id;
            private int completes;
            private int totals;
            private float proficiency;
            /**
             * unSubmitPaperId and submitPaperId are separate ints, each 0 when unset, and neither
             * is set from the other.
             */
            private int unSubmitPaperId;
            private int submitPaperId;
            private String name;
            private String icon;
            /**
             * A plain int that is passed through unchanged; nothing here gives it a meaning or a
             * range.
             */
            private int types;
            /**
             * Separate from id, so getPointID and getChapterID can return different values.
             */
            private int chapterID;

            public int getCompletes() {
                return completes;
            }

            public void setCompletes(int completes) {
                this.completes = completes;
            }

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public float getProficiency() {
                return proficiency;
            }

            public void setProficiency(float proficiency) {
                this.proficiency = proficiency;
            }

            public int getTypes() {
                return types;
            }

            public void setTypes(int types) {
                this.types = types;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getIcon() {
                return icon;
            }

            public void setIcon(String icon) {
                this.icon = icon;
            }

            public int getTotals() {
                return totals;
            }

            public void setTotals(int totals) {
                this.totals = totals;
            }

            public int getUnSubmitPaperId() {
                return unSubmitPaperId;
            }

            public void setUnSubmitPaperId(int unSubmitPaperId) {
                this.unSubmitPaperId = unSubmitPaperId;
            }

            public int getSubmitPaperId() {
                return submitPaperId;
            }

            public void setSubmitPaperId(int submitPaperId) {
                this.submitPaperId = submitPaperId;
            }

            /**
             * A second accessor pair for completes. It returns the same value as getCompletes, and
             * setPointDoQuesTotal overwrites what setCompletes stored.
             */
            public int getPointDoQuesTotal() {
                return completes;
            }

            public void setPointDoQuesTotal(int pointDoQuesTotal) {
                this.completes = pointDoQuesTotal;
            }

            /**
             * The same field as getId and setId, so whichever setter ran last decides the value.
             */
            public int getPointID() {
                return id;
            }

            public void setPointID(int pointID) {
                this.id = pointID;
            }

            /**
             * The same field as getProficiency, returned without any rescaling.
             */
            public float getPointMastery() {
                return proficiency;
            }

            public void setPointMastery(float pointMastery) {
                this.proficiency = pointMastery;
            }

            public int getChapterID() {
                return chapterID;
            }

            public void setChapterID(int chapterID) {
                this.chapterID = chapterID;
            }

            /**
             * The same field as getName. After setName("A"), this returns "A".
             */
            public String getPointName() {
                return name;
            }

            public void setPointName(String pointName) {
                this.name = pointName;
            }

            /**
             * The same field as getTotals. For example, after setTotals(30) this returns 30.
             */
            public int getPointQuesTotal() {
                return totals;
            }

            public void setPointQuesTotal(int pointQuesTotal) {
                this.totals = pointQuesTotal;
            }
        }
    }
}
