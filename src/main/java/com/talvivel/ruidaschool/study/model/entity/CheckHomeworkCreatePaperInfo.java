/*
 * Builds a paper-creation request of fixed type 39 aimed at the analysis path. The long
 * constructor sets every shared field except spendTime. The short one sets only the params,
 * leaving paperName null and the int fields at 0.
 */
package com.talvivel.ruidaschool.study.model.entity;

import java.io.Serializable;

public class CheckHomeworkCreatePaperInfo extends BaseCreatePaperInfo implements Serializable {
    @Override
    public int getCreatePaperType() {
        // Returns 39 whichever constructor built the object.
        return 39;
    }

    @Override
    public String getCreatePaperUrl() {
        return "/ruiSchool/app/zuoye/createpaper/analysis";
    }

    @Override
    public String[] getCreatePaperParams() {
        return this.createPaperParams;
    }


    public CheckHomeworkCreatePaperInfo(String paperName, int zuoyeID, int paperType, int paperSource, int answerType,
                                    int paperScoreID, String[] createPaperParams) {
        this.paperName = paperName;
        this.zuoyeID = zuoyeID;
        this.paperType = paperType;
        this.paperSource = paperSource;
        this.answerType = answerType;
        this.paperScoreID = paperScoreID;
        this.createPaperParams = createPaperParams;
    }

    public CheckHomeworkCreatePaperInfo(String[] createPaperParams) {
        this.createPaperParams = createPaperParams;
    }
}
