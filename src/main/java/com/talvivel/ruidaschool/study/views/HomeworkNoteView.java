/*
 * Note screen callbacks: a note result, an error message, or an empty-state signal that takes no
 * arguments.
 */
package com.talvivel.ruidaschool.study.views;

import com.talvivel.ruidaschool.common.base.LoadView;
import com.talvivel.ruidaschool.study.model.entity.HomeworkNoteInfo;

/**
 * Desc 笔记
 */

public interface HomeworkNoteView extends LoadView {

    void showNoteResult(HomeworkNoteInfo.Result result);

    void showNoteDetailError(String msg);

    void showNoteEmpty();

}
