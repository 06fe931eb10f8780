/*
 * Holds the settings shared by every paper-building request: a name, a countdown time, a save
 * flag, an endpoint path and a parameter array. Each subclass supplies its own type code and path
 * through the abstract getters. Subclass constructors run after the no-argument constructor here,
 * so they overwrite its defaults.
 */
package com.talvivel.ruidaschool.quesbank.mode.entity;

import java.io.Serializable;

public abstract class BaseCreatePaperInfo implements Serializable {
    protected String paperName ;               // 答题卡的名字，没指定默认为空字符串
    /**
     * Never set by the constructor, so it reads 0 until setCountdownTime is called.
     */
    protected int countdownTime ;           // 答题卡考试时间
    protected boolean savePaper ;           // 是否保存试题
    /**
     * Written only by setCreatePaperUrl. The subclasses shown return a fixed path from
     * getCreatePaperUrl and do not read this field.
     */
    protected String createPaperUrl;        // 此次组卷的接口路径
    protected String[] createPaperParams;

    public void setCreatePaperUrl(String createPaperUrl){
        this.createPaperUrl = createPaperUrl;
    }

    public abstract String[] getCreatePaperParams();
    public abstract int getCreatePaperType();

    public abstract String getCreatePaperUrl();

    /**
     * Starts with the save flag false and an empty name. The parameter array stays null until a
     * subclass constructor or setCreatePaperParams fills it.
     */
    public BaseCreatePaperInfo(){
        this.savePaper = false;
        this.paperName = "";
    }

    public void setPaperName(String paperName){
        this.paperName = paperName;
    }

    public String getPaperName(){
        return this.paperName;
    }

    public boolean isSavePaper(){
        return this.savePaper;
    }

    public void setSavePaper(boolean savePaper){
        this.savePaper = savePaper;
    }

    public int getCountdownTime(){
        return this.countdownTime;
    }

    public void setCountdownTime(int countdownTime){
        this.countdownTime = countdownTime;
    }

    public void setCreatePaperParams(String[] createPaperParams){
        this.createPaperParams = createPaperParams;
    }
}
