/*
 * Fixes the endpoint path and the type code 70 for a paper-building request, and also carries a
 * chapterID alongside the name and parameters.
 */
package com.talvivel.ruidaschool.quesbank.mode.entity;

import java.io.Serializable;

public class DoSingleCreatePaperInfo extends BaseCreatePaperInfo implements Serializable{
    /**
     * Set only in the constructor. This class has no setter for it, so the value stays fixed for
     * the life of the object.
     */
    private String chapterID;

    @Override
    public String[] getCreatePaperParams() {
        return this.createPaperParams;
    }

    public String getChapterID(){
        return this.chapterID;
    }

    /**
     * Unlike its sibling classes, this constructor takes chapterID as its second argument, between
     * the name and the parameter array.
     */
    public DoSingleCreatePaperInfo(String paperName,String chapterID,String[] createPaperParams){
        this.paperName = paperName;
        this.chapterID = chapterID;
        this.createPaperParams = createPaperParams;
    }

    @Override
    public int getCreatePaperType() {
        return 70;
    }

    @Override
    public String getCreatePaperUrl() {
        return "/newqz/client/paper/create/by/question";
    }
}
