/*
 * Describes a paper-creation call built from notes. It holds a name and parameters, and reports a
 * fixed type code and the by/note path.
 */
package com.talvivel.ruidaschool.quesbank.mode.entity;

import java.io.Serializable;

public class QuesNoteCreatePaperInfo extends BaseCreatePaperInfo implements Serializable {

    /**
     * /newqz/client/paper/create/by/paper : 按试卷创建卷
     * /newqz/client/paper/create/by/question : 按题目创建卷
     * /newqz/client/paper/create/by/collect : 按收藏创建卷
     * /newqz/client/paper/create/by/note : 按笔记创建卷
     * /newqz/client/paper/create/by/record : 按做题记录创建卷
     */
    public QuesNoteCreatePaperInfo(String paperName, String[] createPaperParams) {
        this.paperName = paperName;
        // Unlike the name, which is assigned directly, the parameters go through the inherited
        // setter before getCreatePaperParams reads the field back.
        setCreatePaperParams(createPaperParams);
    }

    @Override
    public int getCreatePaperType() {
        return 64;
    }

    @Override
    public String getCreatePaperUrl() {
        return "/newqz/client/paper/create/by/note";
    }

    @Override
    public String[] getCreatePaperParams() {
        return createPaperParams;
    }
}
