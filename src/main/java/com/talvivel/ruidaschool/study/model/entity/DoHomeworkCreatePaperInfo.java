/*
 * Builds a paper-creation request of fixed type 29 sent to the zuoye path, and carries the
 * homework entry it was built from. The constructor sets every shared field except paperScoreID
 * and spendTime, which stay 0 unless set later.
 */
package com.talvivel.ruidaschool.study.model.entity;

import java.io.Serializable;

public class DoHomeworkCreatePaperInfo extends BaseCreatePaperInfo implements Serializable {

    /**
     * Serialized along with the rest of the object, so its runtime type must be serializable when
     * this object is written out, or writing fails with NotSerializableException.
     */
    private HomeworkListInfo.Homework homework;

    @Override
    public int getCreatePaperType() {
        return 29;
    }

    @Override
    public String getCreatePaperUrl() {
        return "/ruiSchool/app/zuoye/createpaper/zuoye";
    }

    @Override
    public String[] getCreatePaperParams() {
        return this.createPaperParams;
    }

    public HomeworkListInfo.Homework getHomework() {
        return homework;
    }

    public void setHomework(HomeworkListInfo.Homework homework) {
        this.homework = homework;
    }

    public DoHomeworkCreatePaperInfo(String paperName, int zuoyeID, int paperType, int paperSource, int answerType,
                                     String[] createPaperParams, HomeworkListInfo.Homework homework) {
        this.paperName = paperName;
        this.zuoyeID = zuoyeID;
        this.paperType = paperType;
        this.paperSource = paperSource;
        this.answerType = answerType;
        this.createPaperParams = createPaperParams;
        this.homework = homework;
    }
}
