/*
 * Teaching-notes callbacks: a list of notes result beans, or a message with a boolean outcome
 * flag.
 */
package com.talvivel.ruidaschool.study.views;

import com.talvivel.ruidaschool.common.base.LoadView;
import com.talvivel.ruidaschool.study.model.entity.TeachingNotesInfo;

import java.util.List;

public interface TeachingNotesView extends LoadView {

    void showTeachingNotes(List<TeachingNotesInfo.ResultBean> teachingNotesInfo);

    void showNotesResult(String msg, boolean isSuccess);

}
