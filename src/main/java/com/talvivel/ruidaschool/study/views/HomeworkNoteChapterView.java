/*
 * Chapter-note callbacks that take the whole HomeworkNoteChapterInfo, or an error message instead.
 */
package com.talvivel.ruidaschool.study.views;

import com.talvivel.ruidaschool.common.base.LoadView;
import com.talvivel.ruidaschool.study.model.entity.HomeworkNoteChapterInfo;

public interface HomeworkNoteChapterView extends LoadView {

    void showChapterNotes(HomeworkNoteChapterInfo homeworkNoteChapterInfo);

    void showChapterError(String message);
}
