/*
 * Pairs a user ID and phone, set only by the constructor, with no accessors.
 */
package com.talvivel.ruidaschool.quesbank.mode.entity;

public class ObjectiveReportH5ParameterBean {

    String userID;
    String userPhone;

    public ObjectiveReportH5ParameterBean(String userID, String userPhone) {
        this.userID=userID;
        this.userPhone=userPhone;
    }
}
