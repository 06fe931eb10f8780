/*
 * Sub-detail callbacks that take a list of HomeworkNoteSubDetailInfo results, or an error message
 * in its place.
 */
package com.talvivel.ruidaschool.study.views;

import com.talvivel.ruidaschool.common.base.LoadView;
import com.talvivel.ruidaschool.study.model.entity.HomeworkNoteSubDetailInfo;

import java.util.List;

/**
 * Desc 详情
 */

public interface HomeworkNoteSubDetailView extends LoadView {

    void showNoteSubDetails(List<HomeworkNoteSubDetailInfo.Result> details);

    void showNoteSubError(String message);

}
