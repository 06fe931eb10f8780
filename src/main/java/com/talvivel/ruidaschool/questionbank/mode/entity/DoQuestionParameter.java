/*
 * Groups nine request parameter values, all held as Strings, so ids, counts and flags pass through
 * unparsed. Each value has a plain getter and setter. Nothing is validated or defaulted, so any
 * value not set reads as null.
 */
package com.talvivel.ruidaschool.questionbank.mode.entity;

public class DoQuestionParameter {
    private String centerID;
    private String qNum;

    /**
     * The field name starts with a capital letter while its accessors are getTypeSource and
     * setTypeSource; the setter can assign it without "this." because its parameter name
     * typeSource differs in case.
     */
    private String TypeSource;   //判断考试来源
    private String paperType;
    private String quesRecordID;
    private String viewType;
    private String paperViewID;
    private String isFirst;
    private String courseID;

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
     * The accessors keep the field's lowercase q (getqNum/setqNum) rather than capitalising it, so
     * callers must use exactly this spelling.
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
