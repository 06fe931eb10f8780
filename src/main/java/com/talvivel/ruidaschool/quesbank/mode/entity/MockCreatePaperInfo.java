/*
 * Fixes the endpoint path and the type code 67 for a paper-building request. It has no constructor
 * of its own.
 */
package com.talvivel.ruidaschool.quesbank.mode.entity;

import java.io.Serializable;

public class MockCreatePaperInfo extends BaseCreatePaperInfo implements Serializable{
    /**
     * With only the inherited constructor, this returns null until setCreatePaperParams is called,
     * and the name stays empty until setPaperName is called.
     */
    @Override
    public String[] getCreatePaperParams() {
        return this.createPaperParams;
    }

    @Override
    public int getCreatePaperType() {
        return 67;
    }

    @Override
    public String getCreatePaperUrl() {
        return "/newqz/client/paper/create/by/paper";
    }
}
