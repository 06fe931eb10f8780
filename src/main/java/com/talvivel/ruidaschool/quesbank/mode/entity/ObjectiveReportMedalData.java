/*
 * Holds one medal entry for an objective report: two int values, a medal name, mastery and surpass
 * texts, and optional below and above variants of both texts. Two constructors cover the two
 * shapes, and every field can still be changed later through its setter.
 */
package com.talvivel.ruidaschool.quesbank.mode.entity;

public class ObjectiveReportMedalData {
    private int background;
    private int imgRes;
    private String medalName;
    private String mastery;
    private String surpass;
    private String belowSurpass;
    private String aboveSurpass;
    private String belowMastery;
    private String aboveMastery;

    /**
     * Full form: fills all nine fields in parameter order. Seven String parameters sit side by
     * side, so swapping two arguments silently swaps their texts.
     */
    public ObjectiveReportMedalData(int background,int imgRes,String medalName,String mastery,String surpass,
                                    String belowSurpass,String aboveSurpass,String belowMastery,String aboveMastery){
        this.background=background;
        this.imgRes=imgRes;
        this.medalName=medalName;
        this.mastery=mastery;
        this.surpass=surpass;
        this.belowSurpass=belowSurpass;
        this.aboveSurpass=aboveSurpass;
        this.belowMastery=belowMastery;
        this.aboveMastery=aboveMastery;
    }

    /**
     * Short form: the four below/above fields stay null, so their getters return null for objects
     * built this way unless they are set afterwards.
     */
    public ObjectiveReportMedalData(int background,int imgRes,String medalName,String mastery,String surpass){
        this.background=background;
        this.imgRes=imgRes;
        this.medalName=medalName;
        this.mastery=mastery;
        this.surpass=surpass;
    }

    public String getBelowSurpass() {
        return belowSurpass;
    }

    public void setBelowSurpass(String belowSurpass) {
        this.belowSurpass = belowSurpass;
    }

    public String getAboveSurpass() {
        return aboveSurpass;
    }

    public void setAboveSurpass(String aboveSurpass) {
        this.aboveSurpass = aboveSurpass;
    }

    public String getBelowMastery() {
        return belowMastery;
    }

    public void setBelowMastery(String belowMastery) {
        this.belowMastery = belowMastery;
    }

    public String getAboveMastery() {
        return aboveMastery;
    }

    public void setAboveMastery(String aboveMastery) {
        this.aboveMastery = aboveMastery;
    }

    /**
     * Plain int with no range check, so whatever the constructor or setter received comes back
     * unchanged.
     */
    public int getBackground() {
        return background;
    }

    public void setBackground(int background) {
        this.background = background;
    }

    public int getImgRes() {
        return imgRes;
    }

    public void setImgRes(int imgRes) {
        this.imgRes = imgRes;
    }

    public String getMedalName() {
        return medalName;
    }

    public void setMedalName(String medalName) {
        this.medalName = medalName;
    }

    public String getMastery() {
        return mastery;
    }

    public void setMastery(String mastery) {
        this.mastery = mastery;
    }

    public String getSurpass() {
        return surpass;
    }

    public void setSurpass(String surpass) {
        this.surpass = surpass;
    }
}
