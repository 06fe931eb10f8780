/*
 * Supplies the request path, paper type code and parameters for creating a paper from homework
 * notes. It picks one of three variants by the note type given to the constructor, and the other
 * arguments fill inherited fields.
 */
package com.talvivel.ruidaschool.study.model.entity;

import java.io.Serializable;

public class HomeworkNoteCreatePaperInfo extends BaseCreatePaperInfo implements Serializable {

    private int noteType;

    @Override
    public String getCreatePaperUrl() {
        // Types 1, 2 and 3 each have their own path and code: 1 gives 47, 2 gives 48 and 3 gives
        // 49. Any other value falls back to the same path and code as type 2, so 0 yields 48.
        // getCreatePaperType mirrors this branch order.
        if (1 == noteType) {
            return "/ruiSchool/app/zuoye/createpaper/note/kg/question";
        } else if (2 == noteType) {
            return "/ruiSchool/app/zuoye/createpaper/note/kg/point";
        } else if (3 == noteType) {
            return "/ruiSchool/app/zuoye/createpaper/note/zg";
        } else {
            return "/ruiSchool/app/zuoye/createpaper/note/kg/point";
        }
    }

    @Override
    public int getCreatePaperType() {
        if (1 == noteType) {
            return 47;
        } else if (2 == noteType) {
            return 48;
        } else if (3 == noteType) {
            return 49;
        } else {
            return 48;
        }
    }

    @Override
    public String[] getCreatePaperParams() {
        return createPaperParams;
    }

    public HomeworkNoteCreatePaperInfo(int noteType, String paperName, int zuoyeID, int paperType, int paperSource, int answerType, String[] createPaperParams) {
        this.noteType = noteType;
        this.paperName = paperName;
        this.zuoyeID = zuoyeID;
        this.paperType = paperType;
        this.paperSource = paperSource;
        this.answerType = answerType;
        this.createPaperParams = createPaperParams;
    }
}
