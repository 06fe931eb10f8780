/*
 * Notes library callbacks: a list of library result beans, or a message with a boolean outcome
 * flag.
 */
package com.talvivel.ruidaschool.study.views;

import com.talvivel.ruidaschool.common.base.LoadView;
import com.talvivel.ruidaschool.study.model.entity.GetNotesLibrary;

import java.util.List;

/**
 * Desc 笔记本库
 */

public interface NotesLibraryView extends LoadView {

    void showNotesLibrary(List<GetNotesLibrary.ResultBean> resultBeans);

    void showNotesLibraryResult(String msg, boolean isSuccess);

}
