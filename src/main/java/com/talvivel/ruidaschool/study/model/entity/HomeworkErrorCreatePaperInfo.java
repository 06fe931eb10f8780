/*
 * Supplies the request path, paper type code and parameters for creating a paper from homework
 * error records. It picks one of four variants by the error type given to the constructor, and the
 * other arguments fill inherited fields.
 */
package com.talvivel.ruidaschool.study.model.entity;

import java.io.Serializable;

public class HomeworkErrorCreatePaperInfo extends BaseCreatePaperInfo implements Serializable {

    private int errorType;

    @Override
    public String getCreatePaperUrl() {
        // Codes 3, 2 and 4 each select their own path, and any other value, including 0 and 1,
        // takes the default. getCreatePaperType uses the same cases: 3 gives 45, 2 gives 44, 4
        // gives 51 and anything else gives 43. A new case must be added to both switches to keep
        // path and code paired.
        switch (errorType) {
            case 3:
                return "/ruiSchool/app/zuoye/createpaper/error/today";
            case 2:
                return "/ruiSchool/app/zuoye/createpaper/error/week";
            case 4:
                return "/ruiSchool/app/zuoye/createpaper/error/point";
            default:
                return "/ruiSchool/app/zuoye/createpaper/error/all";
        }
    }

    @Override
    public int getCreatePaperType() {
        switch (errorType) {
            case 3:
                return 45;
            case 2:
                return 44;
            case 4:
                return 51;
            default:
                return 43;
        }
    }

    @Override
    public String[] getCreatePaperParams() {
        // Returns the array passed to the constructor as is, so the caller's later edits to it are
        // visible here.
        return createPaperParams;
    }

    public HomeworkErrorCreatePaperInfo(int errorType, String paperName, int zuoyeID, int paperType, int paperSource, int answerType, String[] createPaperParams) {
        this.errorType = errorType;
        this.paperName = paperName;
        this.zuoyeID = zuoyeID;
        this.paperType = paperType;
        this.paperSource = paperSource;
        this.answerType = answerType;
        this.createPaperParams = createPaperParams;
    }
}
