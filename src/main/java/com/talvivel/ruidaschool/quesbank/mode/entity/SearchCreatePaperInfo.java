/*
 * Describes a paper-creation call from a search. It holds a name and parameters, and reports a
 * fixed type code and the by/question path.
 */
package com.talvivel.ruidaschool.quesbank.mode.entity;

import java.io.Serializable;

public class SearchCreatePaperInfo extends BaseCreatePaperInfo implements Serializable {

    /**
     * /newqz/client/paper/create/by/paper : 按试卷创建卷
     * /newqz/client/paper/create/by/question : 按题目创建卷
     * /newqz/client/paper/create/by/collect : 按收藏创建卷
     * /newqz/client/paper/create/by/note : 按笔记创建卷
     * /newqz/client/paper/create/by/record : 按做题记录创建卷
     */
    public SearchCreatePaperInfo(String paperName, String[] createPaperParams) {
        this.paperName = paperName;
        // Keeps the caller's array reference itself, so later edits to it show through the getter.
        this.createPaperParams = createPaperParams;
    }

    @Override
    public int getCreatePaperType() {
        // Returns 70 with the by/question path, exactly as RelatedCreatePaperInfo does.
        return 70;
    }

    @Override
    public String getCreatePaperUrl() {
        return "/newqz/client/paper/create/by/question";
    }

    @Override
    public String[] getCreatePaperParams() {
        return createPaperParams;
    }
}
