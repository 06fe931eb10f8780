/*
 * Fixes the endpoint path and the type code 59 for a paper-building request whose name and
 * parameter array come from the constructor.
 */
package com.talvivel.ruidaschool.quesbank.mode.entity;

import java.io.Serializable;

public class AIPaperCreatePaperInfo extends BaseCreatePaperInfo implements Serializable {

    @Override
    public String[] getCreatePaperParams() {
        return createPaperParams;
    }

    /**
     * The base constructor runs first and sets paperName to an empty string. This line then
     * replaces it, so passing null leaves paperName null.
     */
    public AIPaperCreatePaperInfo(String paperName, String[] createPaperParams) {
        this.paperName = paperName;
        setCreatePaperParams(createPaperParams);
    }

    @Override
    public int getCreatePaperType() {
        return 59;
    }

    @Override
    public String getCreatePaperUrl() {
        return "/newqz/client/paper/create/by/intelligent";
    }
}
