/*
 * Describes one chapter in an answer report. It holds the chapter's id and name, its right and
 * total question counts, a mastery text and the change in mastery. It also holds a list of
 * per-point counts. Everything is plain getters and setters, with no derived values, so any
 * percentage must be computed by the caller.
 */
package com.talvivel.ruidaschool.questionbank.mode.entity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 答题报告中一个章节的掌握情况
 */
public class ChapterPointBean implements Serializable {

    private int chapterID;
    private String chapterName;
    /**
     * 掌握度变化（百分点，正负）
     */
    private int masteryDifference;
    /**
     * Questions answered correctly in this chapter; read together with chaQuesNum, e.g. 8 right of
     * 10 questions.
     */
    private int chaRightQuesNum;
    /**
     * Total questions in the chapter; may be 0, so guard before dividing chaRightQuesNum by it.
     */
    private int chaQuesNum;
    /**
     * Kept as text rather than a number, so it is shown as received and not recalculated from the
     * counts.
     */
    private String mastery;
    /**
     * Not initialised here, so it stays null until set or filled; check before iterating.
     */
    private ArrayList<PointListBean> pointList;

    public int getChapterID() {
        return chapterID;
    }

    public void setChapterID(int chapterID) {
        this.chapterID = chapterID;
    }

    public String getChapterName() {
        return chapterName;
    }

    public void setChapterName(String chapterName) {
        this.chapterName = chapterName;
    }

    public int getMasteryDifference() {
        return masteryDifference;
    }

    public void setMasteryDifference(int masteryDifference) {
        this.masteryDifference = masteryDifference;
    }

    public int getChaRightQuesNum() {
        return chaRightQuesNum;
    }

    public void setChaRightQuesNum(int chaRightQuesNum) {
        this.chaRightQuesNum = chaRightQuesNum;
    }

    public int getChaQuesNum() {
        return chaQuesNum;
    }

    public void setChaQuesNum(int chaQuesNum) {
        this.chaQuesNum = chaQuesNum;
    }

    public String getMastery() {
        return mastery;
    }

    public void setMastery(String mastery) {
        this.mastery = mastery;
    }

    public ArrayList<PointListBean> getPointList() {
        return pointList;
    }

    public void setPointList(ArrayList<PointListBean> pointList) {
        this.pointList = pointList;
    }

    /**
     * Must be Serializable too, because the enclosing bean's ArrayList holds these; serializing a
     * chapter would fail with NotSerializableException otherwise. Its counts mirror the chapter's,
     * e.g. rightQuesNum 3 of quesNum 4.
     */
    public static class PointListBean implements Serializable {

        private int pointID;
        private String pointName;
        private int rightQuesNum;
        private int quesNum;

        public int getPointID() {
            return pointID;
        }

        public void setPointID(int pointID) {
            this.pointID = pointID;
        }

        public String getPointName() {
            return pointName;
        }

        public void setPointName(String pointName) {
            this.pointName = pointName;
        }

        public int getRightQuesNum() {
            return rightQuesNum;
        }

        public void setRightQuesNum(int rightQuesNum) {
            this.rightQuesNum = rightQuesNum;
        }

        public int getQuesNum() {
            return quesNum;
        }

        public void setQuesNum(int quesNum) {
            this.quesNum = quesNum;
        }
    }
}
