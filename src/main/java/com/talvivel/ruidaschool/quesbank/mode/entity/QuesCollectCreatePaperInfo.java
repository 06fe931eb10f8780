/*
 * Describes a paper-creation call built from collected questions. It holds a name and parameters,
 * and reports a fixed type code and the by/collect path.
 */
package com.talvivel.ruidaschool.quesbank.mode.entity;

import java.io.Serializable;

public class QuesCollectCreatePaperInfo extends BaseCreatePaperInfo implements Serializable {
    
    /**
     * /newqz/client/paper/create/by/paper : 按试卷创建卷
     * /newqz/client/paper/create/by/question : 按题目创建卷
     * /newqz/client/paper/create/by/collect : 按收藏创建卷
     * /newqz/client/paper/create/by/note : 按笔记创建卷
     * /newqz/client/paper/create/by/record : 按做题记录创建卷
     */
    public QuesCollectCreatePaperInfo(String paperName, String[] createPaperParams) {
        this.paperName = paperName;
        // The parameters pass through the inherited setter rather than a direct field assignment,
        // so any handling that setter adds applies here. getCreatePaperParams then reads the field
        // back.
        setCreatePaperParams(createPaperParams);
    }

    @Override
    public int getCreatePaperType() {
        return 62;
    }

    @Override
    public String getCreatePaperUrl() {
        return "/newqz/client/paper/create/by/collect";
    }

    @Override
    public String[] getCreatePaperParams() {
        return createPaperParams;
    }
}
