/*
 * Fixes the endpoint path and the type code 63 for a paper-building request. The name and
 * parameter array are given at construction.
 */
package com.talvivel.ruidaschool.quesbank.mode.entity;

import java.io.Serializable;

public class ErrorCreatePaperInfo extends BaseCreatePaperInfo implements Serializable {

    @Override
    public String[] getCreatePaperParams() {
        return createPaperParams;
    }

    public ErrorCreatePaperInfo(String paperName, String[] createPaperParams) {
        this.paperName = paperName;
        // Stores the array as passed. Nothing is checked, so a null or empty array is accepted.
        this.createPaperParams = createPaperParams;
    }

    @Override
    public int getCreatePaperType() {
        return 63;
    }

    @Override
    public String getCreatePaperUrl() {
        return "/newqz/client/paper/create/by/error";
    }
}
