/*
 * Notes screen contract: receives the questions that have notes and the detail of one note.
 * Failures come through one of three paths: a general error, a plain message, or a list load
 * error.
 */
package com.talvivel.ruidaschool.quesbank.view;

import com.talvivel.ruidaschool.common.base.LoadView;
import com.talvivel.ruidaschool.quesbank.mode.entity.QuesNoteData;
import com.talvivel.ruidaschool.quesbank.mode.entity.QuesNoteQuesData;

import java.util.List;

public interface QuesNoteView extends LoadView {
    /**
     * Each element is one question that has notes.
     */
    void showNoteList(List<QuesNoteQuesData.Result> list);
    void showNote(QuesNoteData.ResultDTO note);
    void showError(String msg);

    void showMessage(String msg);

    /**
     * The list of questions with notes could not be loaded.
     */
    void showLoadError(String msg);
}
