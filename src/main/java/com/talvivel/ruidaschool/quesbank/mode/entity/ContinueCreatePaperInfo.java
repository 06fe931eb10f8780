/*
 * Fixes the endpoint path and the type code 84 for a paper-building request. The name and
 * parameters are set in the constructor.
 */
package com.talvivel.ruidaschool.quesbank.mode.entity;

import java.io.Serializable;

public class ContinueCreatePaperInfo extends BaseCreatePaperInfo implements Serializable{
    @Override
    public String[] getCreatePaperParams() {
        return createPaperParams;
    }

    public ContinueCreatePaperInfo(String paperName, String[] createPaperParams){
        this.paperName = paperName;
        // Goes through the inherited setter, which stores the array reference as given. The effect
        // is the same as the direct field assignments in the sibling classes.
        setCreatePaperParams(createPaperParams);
    }

    @Override
    public int getCreatePaperType() {
        return 84;
    }

    @Override
    public String getCreatePaperUrl() {
        return "/newqz/client/paper/create/by/tempRecord";
    }
}
