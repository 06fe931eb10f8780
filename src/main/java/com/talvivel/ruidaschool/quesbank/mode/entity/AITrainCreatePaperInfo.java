/*
 * Fixes the endpoint path and the type code 69 for a paper-building request. The name and
 * parameter array are given once at construction.
 */
package com.talvivel.ruidaschool.quesbank.mode.entity;

import java.io.Serializable;

public class AITrainCreatePaperInfo extends BaseCreatePaperInfo implements Serializable {

    @Override
    public String[] getCreatePaperParams() {
        return createPaperParams;
    }

    public AITrainCreatePaperInfo(String paperName, String[] createPaperParams) {
        this.paperName = paperName;
        // Stores the caller's array itself, not a copy, so later changes to that array show up in
        // getCreatePaperParams.
        this.createPaperParams = createPaperParams;
    }

    @Override
    public int getCreatePaperType() {
        return 69;
    }

    @Override
    public String getCreatePaperUrl() {
        return "/newqz/client/paper/create/by/point/intelligent";
    }
}
