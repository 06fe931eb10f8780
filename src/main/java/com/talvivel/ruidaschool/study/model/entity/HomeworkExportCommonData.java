/*
 * Describes one chapter in a homework export selection: its ID, name, question count and course,
 * the knowledge points under it, and a selection flag. The only constructor takes everything
 * except the flag, which starts false until setSelected is called. The fields are protected, so
 * subclasses can read and write them without the accessors. The nested PointList is also
 * Serializable, so a chapter and its point list serialize together.
 */
package com.talvivel.ruidaschool.study.model.entity;

import java.io.Serializable;
import java.util.List;

public class HomeworkExportCommonData implements Serializable {
    //标识是否选中
    protected boolean isSelected;
    /**
     * The list is stored as passed, not copied, so edits made through the caller's list are seen
     * here; it is null if the constructor received null.
     */
    protected List<PointList> pointList;
    /**
     * chapterID is a String while courseID is an Integer, so the IDs here do not share one type.
     * chaQuesCount and courseID are boxed and may be null.
     */
    protected String chapterID;
    protected Integer chaQuesCount;
    protected String chapterName;
    protected Integer courseID;

    /**
     * 构造函数
     */
    public HomeworkExportCommonData(List<PointList> pointList, String chapterID, Integer chaQuesCount, String chapterName, Integer courseID) {
        this.pointList = pointList;
        this.chapterID = chapterID;
        this.chaQuesCount = chaQuesCount;
        this.chapterName = chapterName;
        this.courseID = courseID;
    }

    /**
     * isSelected/setSelected form a boolean property named selected.
     */
    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public List<PointList> getPointList() {
        return pointList;
    }

    public void setPointList(List<PointList> pointList) {
        this.pointList = pointList;
    }

    public String getChapterID() {
        return chapterID;
    }

    public void setChapterID(String chapterID) {
        this.chapterID = chapterID;
    }

    public Integer getChaQuesCount() {
        return chaQuesCount;
    }

    public void setChaQuesCount(Integer chaQuesCount) {
        this.chaQuesCount = chaQuesCount;
    }

    public String getChapterName() {
        return chapterName;
    }

    public void setChapterName(String chapterName) {
        this.chapterName = chapterName;
    }

    public Integer getCourseID() {
        return courseID;
    }

    public void setCourseID(Integer courseID) {
        this.courseID = courseID;
    }

    /**
     * One knowledge point under a chapter, with only a full constructor and no setter checks.
     * Nothing here sums poiQuesCount into the chapter's chaQuesCount.
     */
    public static class PointList implements Serializable {

        private Integer pointID;
        private String pointName;
        private Integer poiQuesCount;

        public PointList(Integer pointID, String pointName, Integer poiQuesCount) {
            this.pointID = pointID;
            this.pointName = pointName;
            this.poiQuesCount = poiQuesCount;
        }

        public Integer getPointID() {
            return pointID;
        }

        public void setPointID(Integer pointID) {
            this.pointID = pointID;
        }

        public String getPointName() {
            return pointName;
        }

        public void setPointName(String pointName) {
            this.pointName = pointName;
        }

        public Integer getPoiQuesCount() {
            return poiQuesCount;
        }

        public void setPoiQuesCount(Integer poiQuesCount) {
            this.poiQuesCount = poiQuesCount;
        }
    }
}
