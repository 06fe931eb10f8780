/*
 * Zg notes list screen contract: receives the flattened list beans or an error message.
 */
package com.talvivel.ruidaschool.quesbank.view;

import com.talvivel.ruidaschool.common.base.LoadView;
import com.talvivel.ruidaschool.quesbank.mode.entity.PageZgNotesListInfo;

import java.util.List;

public interface ZgNotesListView extends LoadView {
    void showNotesList(List<PageZgNotesListInfo.ResultBean.ListBean> list);

    void showError(String msg);
}
