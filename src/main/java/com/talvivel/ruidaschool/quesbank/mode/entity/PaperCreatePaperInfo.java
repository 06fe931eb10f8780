/*
 * Describes a paper-creation call built from a paper. It stores a name and a parameter array, and
 * reports a fixed type code and the by/paper path to code that works with BaseCreatePaperInfo.
 */
package com.talvivel.ruidaschool.quesbank.mode.entity;

import java.io.Serializable;

public class PaperCreatePaperInfo extends BaseCreatePaperInfo implements Serializable {

    /**
     * /newqz/client/paper/create/by/paper : 按试卷创建卷
     * /newqz/client/paper/create/by/question : 按题目创建卷
     * /newqz/client/paper/create/by/collect : 按收藏创建卷
     * /newqz/client/paper/create/by/note : 按笔记创建卷
     * /newqz/client/paper/create/by/record : 按做题记录创建卷
     */
    public PaperCreatePaperInfo(String paperName, String[] createPaperParams) {
        this.paperName = paperName;
        // Keeps the caller's array itself rather than a copy, so later edits to that array show
        // through getCreatePaperParams.
        this.createPaperParams = createPaperParams;
    }
    @Override
    public int getCreatePaperType() {
        return 67;
    }

    @Override
    public String getCreatePaperUrl() {
        return "/newqz/client/paper/create/by/paper";
    }

    @Override
    public String[] getCreatePaperParams() {
        return createPaperParams;
    }
}
