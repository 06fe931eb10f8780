/*
 * Holds one chapter with its points and, unlike the response holders, is built by constructor. The
 * question id and the selection flag can be changed afterwards. Serializing it writes the point
 * list too, so PointList also implements Serializable, and the list passed in must be of a
 * serializable class.
 */
package com.talvivel.ruidaschool.quesbank.mode.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 导出页的一个章节（含知识点），在页面间以 Serializable 传递
 */
public class ObjectiveExportCommonData implements Serializable {

    /**
     * Stored as the reference passed in, not copied, so later changes to that list show here.
     */
    private List<PointList> pointList;
    private int chapterID;
    private int chaQuesCount;
    private String chapterName;
    private String questionID;
    /**
     * Not set by either constructor, so it starts false.
     */
    private boolean selected;

    /**
     * Leaves questionID null and selected false; setQuestionID can supply the id later.
     */
    public ObjectiveExportCommonData(List<PointList> pointList, int chapterID, int chaQuesCount, String chapterName) {
        this.pointList = pointList;
        this.chapterID = chapterID;
        this.chaQuesCount = chaQuesCount;
        this.chapterName = chapterName;
    }

    public ObjectiveExportCommonData(List<PointList> pointList, int chapterID, int chaQuesCount, String chapterName, String questionID) {
        this.pointList = pointList;
        this.chapterID = chapterID;
        this.chaQuesCount = chaQuesCount;
        this.chapterName = chapterName;
        this.questionID = questionID;
    }

    public List<PointList> getPointList() {
        return pointList;
    }

    public int getChapterID() {
        return chapterID;
    }

    public int getChaQuesCount() {
        return chaQuesCount;
    }

    public String getChapterName() {
        return chapterName;
    }

    public String getQuestionID() {
        return questionID;
    }

    public void setQuestionID(String questionID) {
        this.questionID = questionID;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    /**
     * Must stay Serializable: without it, serializing a chapter that has points throws
     * NotSerializableException.
     */
    public static class PointList implements Serializable {

        private int pointID;
        private String pointName;
        private int poiQuesCount;

        public PointList(int pointID, String pointName, int poiQuesCount) {
            this.pointID = pointID;
            this.pointName = pointName;
            this.poiQuesCount = poiQuesCount;
        }

        public int getPointID() {
            return pointID;
        }

        public String getPointName() {
            return pointName;
        }

        public int getPoiQuesCount() {
            return poiQuesCount;
        }
    }
}
