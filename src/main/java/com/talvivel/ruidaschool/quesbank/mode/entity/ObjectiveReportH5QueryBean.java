/*
 * Pairs a user name and image value, set only by the constructor, with no accessors.
 */
package com.talvivel.ruidaschool.quesbank.mode.entity;

public class ObjectiveReportH5QueryBean {
    String userName;
    String userImg;

    public ObjectiveReportH5QueryBean(String userName, String userImg) {
        this.userName=userName;
        this.userImg=userImg;
    }
}
