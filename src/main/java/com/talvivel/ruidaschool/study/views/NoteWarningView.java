/*
 * Note callbacks that carry only strings, split into an error path and a warning path.
 */
package com.talvivel.ruidaschool.study.views;

import com.talvivel.ruidaschool.common.base.LoadView;

/**
 * Desc 笔记警告
 */

public interface NoteWarningView extends LoadView {

    void showNoteError(String msg);

    void showNoteWarningMessage(String msg);

}
