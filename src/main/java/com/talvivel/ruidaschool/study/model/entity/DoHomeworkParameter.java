/*
 * Holds nine homework-related parameters, each stored as a String, including the ones that look
 * numeric or like flags, so callers parse them as needed. Only plain getters and setters are
 * present, with no checks.
 */
package com.talvivel.ruidaschool.study.model.entity;

public class DoHomeworkParameter {
    /**
     * The field name starts with a capital letter, so the setter assigns it without this, since
     * the parameter name differs in case.
     */
    private String TypeSource;
    private String paperType;
    private String quesRecordID;
    private String viewType;
    private String courseID;
    private String qNum;    //第几题
    /**
     * A String, not a boolean, so callers test its text rather than a truth value.
     */
    private String isFirst;    //是否是第一道题
    private String paperViewID;
    private String centerID;

    public String getTypeSource() {
        return TypeSource;
    }

    public void setTypeSource(String typeSource) {
        TypeSource = typeSource;
    }

    public String getPaperType() {
        return paperType;
    }

    public void setPaperType(String paperType) {
        this.paperType = paperType;
    }

    public String getQuesRecordID() {
        return quesRecordID;
    }

    public void setQuesRecordID(String quesRecordID) {
        this.quesRecordID = quesRecordID;
    }

    public String getViewType() {
        return viewType;
    }

    public void setViewType(String viewType) {
        this.viewType = viewType;
    }

    public String getCourseID() {
        return courseID;
    }

    public void setCourseID(String courseID) {
        this.courseID = courseID;
    }

    /**
     * The getter and setter are named getqNum and setqNum, keeping the lowercase q after get and
     * set.
     */
    public String getqNum() {
        return qNum;
    }

    public void setqNum(String qNum) {
        this.qNum = qNum;
    }

    public String getIsFirst() {
        return isFirst;
    }

    public void setIsFirst(String isFirst) {
        this.isFirst = isFirst;
    }

    public String getPaperViewID() {
        return paperViewID;
    }

    public void setPaperViewID(String paperViewID) {
        this.paperViewID = paperViewID;
    }

    public String getCenterID() {
        return centerID;
    }

    public void setCenterID(String centerID) {
        this.centerID = centerID;
    }
}
