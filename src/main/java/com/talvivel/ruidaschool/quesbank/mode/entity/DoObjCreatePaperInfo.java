/*
 * Fixes the endpoint path and the type code 68 for a paper-building request. The name and
 * parameter array are supplied when it is constructed.
 */
package com.talvivel.ruidaschool.quesbank.mode.entity;

import java.io.Serializable;

public class DoObjCreatePaperInfo extends BaseCreatePaperInfo implements Serializable{

    public DoObjCreatePaperInfo(String paperName,String[] createPaperParams){
        this.paperName = paperName;
        // Keeps the caller's array reference and makes no copy. A null argument leaves
        // getCreatePaperParams returning null.
        this.createPaperParams = createPaperParams;
    }
    @Override
    public String[] getCreatePaperParams() {
        return this.createPaperParams;
    }

    @Override
    public int getCreatePaperType() {
        return 68;
    }

    @Override
    public String getCreatePaperUrl() {
        return "/newqz/client/paper/create/by/point";
    }
}
