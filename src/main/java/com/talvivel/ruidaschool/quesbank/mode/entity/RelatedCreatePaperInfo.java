/*
 * Describes a paper-creation call for related questions. It holds a name and parameters, and
 * reports a fixed type code and the by/question path.
 */
package com.talvivel.ruidaschool.quesbank.mode.entity;

import java.io.Serializable;

public class RelatedCreatePaperInfo extends BaseCreatePaperInfo implements Serializable {
    /**
     * /newqz/client/paper/create/by/paper : 按试卷创建卷
     * /newqz/client/paper/create/by/question : 按题目创建卷
     * /newqz/client/paper/create/by/collect : 按收藏创建卷
     * /newqz/client/paper/create/by/note : 按笔记创建卷
     * /newqz/client/paper/create/by/record : 按做题记录创建卷
     */
    public RelatedCreatePaperInfo(String paperName, String[] createPaperParams) {
        this.paperName = paperName;
        // Keeps the caller's array, not a copy.
        this.createPaperParams = createPaperParams;
    }
    @Override
    public int getCreatePaperType() {
        // Same type code and path as SearchCreatePaperInfo, so consumers cannot tell the two
        // classes apart by these values.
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
