/*
 * Note detail callbacks: a HomeworkNoteInfo result, a failure message, or a done signal that
 * carries no data.
 */
package com.talvivel.ruidaschool.study.views;

import com.talvivel.ruidaschool.common.base.LoadView;
import com.talvivel.ruidaschool.study.model.entity.HomeworkNoteInfo;

/**
 * Desc 笔记详情
 */

public interface HomeworkNoteDetailView extends LoadView {

    void showNoteDetail(HomeworkNoteInfo.Result result);

    void showNoteDetailFailure(String msg);

    void showNoteDone();

}
