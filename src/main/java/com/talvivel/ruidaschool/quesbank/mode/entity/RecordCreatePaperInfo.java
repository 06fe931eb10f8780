/*
 * Describes a paper-creation call built from practice records. It stores a name and a parameter
 * array, and reports a fixed type code and the by/record path.
 */
package com.talvivel.ruidaschool.quesbank.mode.entity;

import java.io.Serializable;

public class RecordCreatePaperInfo extends BaseCreatePaperInfo implements Serializable {
    /**
     * /newqz/client/paper/create/by/paper : 按试卷创建卷
     * /newqz/client/paper/create/by/question : 按题目创建卷
     * /newqz/client/paper/create/by/collect : 按收藏创建卷
     * /newqz/client/paper/create/by/note : 按笔记创建卷
     * /newqz/client/paper/create/by/record : 按做题记录创建卷
     */
    public RecordCreatePaperInfo(String paperName, String[] createPaperParams) {
        this.paperName = paperName;
        // Stores the caller's array reference directly, so edits made to that array after
        // construction appear in getCreatePaperParams.
        this.createPaperParams = createPaperParams;
    }

    @Override
    public int getCreatePaperType() {
        return 71;
    }

    @Override
    public String getCreatePaperUrl() {
        return "/newqz/client/paper/create/by/record";
    }

    @Override
    public String[] getCreatePaperParams() {
        return createPaperParams;
    }
}
