/*
 * Supplies the request path, paper type code and parameters for creating a paper from collected
 * homework. It picks one of two variants by the type given to the constructor, and the other
 * constructor arguments fill inherited fields.
 */
package com.talvivel.ruidaschool.study.model.entity;

import java.io.Serializable;

public class HomeworkCollectCreatePaperInfo extends BaseCreatePaperInfo implements Serializable {

    private int type;

    @Override
    public String getCreatePaperUrl() {
        // Only type 1 selects the first path; every other value, including 0 and negatives, takes
        // the second. getCreatePaperType branches the same way, so the pairs stay matched: 1 gives
        // 50 and anything else gives 46.
        if (1 == type) {
            return "/ruiSchool/app/zuoye/createpaper/collect/zg";
        } else {
            return "/ruiSchool/app/zuoye/createpaper/collect/kg";
        }
    }

    @Override
    public int getCreatePaperType() {
        if (1 == type) {
            return 50;
        } else {
            return 46;
        }
    }

    @Override
    public String[] getCreatePaperParams() {
        // Returns the very array given to the constructor, so later changes the caller makes to
        // that array show up here.
        return createPaperParams;
    }

    public HomeworkCollectCreatePaperInfo(int type, String paperName, int zuoyeID, int paperType, int paperSource, int answerType, String[] createPaperParams) {
        this.type = type;
        this.paperName = paperName;
        this.zuoyeID = zuoyeID;
        this.paperType = paperType;
        this.paperSource = paperSource;
        this.answerType = answerType;
        this.createPaperParams = createPaperParams;
    }
}
