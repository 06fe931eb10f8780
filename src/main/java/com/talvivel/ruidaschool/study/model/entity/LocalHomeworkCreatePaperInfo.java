/*
 * Describes a paper to be created from locally cached homework: it stores the cache entry and
 * fills the inherited paper fields from its constructor. It also reports a fixed paper type and a
 * fixed relative request path.
 */
package com.talvivel.ruidaschool.study.model.entity;

import com.talvivel.ruidaschool.study.database.HomeworkLocalCache;

import java.io.Serializable;

public class LocalHomeworkCreatePaperInfo extends BaseCreatePaperInfo implements Serializable {

    private HomeworkLocalCache cacheBean;

    @Override
    public String[] getCreatePaperParams() {
        return createPaperParams;
    }

    public HomeworkLocalCache getCacheBean() {
        return cacheBean;
    }

    public void setCacheBean(HomeworkLocalCache cacheBean) {
        this.cacheBean = cacheBean;
    }

    /**
     * Every paper field is set here in one place; the params array is kept by reference, not
     * copied.
     */
    public LocalHomeworkCreatePaperInfo(HomeworkLocalCache cacheBean, String paperName, int zuoyeID, int paperType, int paperSource, int answerType, String[] createPaperParams) {
        this.cacheBean = cacheBean;
        this.paperName = paperName;
        this.zuoyeID = zuoyeID;
        this.paperType = paperType;
        this.paperSource = paperSource;
        this.answerType = answerType;
        this.createPaperParams = createPaperParams;
    }


    @Override
    public int getCreatePaperType() {
        // Constant type code, identical for every instance.
        return 39;
    }

    @Override
    public String getCreatePaperUrl() {
        // Relative path only; the base address is joined elsewhere.
        return "/ruiSchool/app/zuoye/createpaper/analysis";
    }
}
