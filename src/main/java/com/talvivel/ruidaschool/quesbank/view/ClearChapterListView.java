/*
 * Chapter list screen contract: the presenter delivers the loaded list data or an error message.
 */
package com.talvivel.ruidaschool.quesbank.view;

import com.talvivel.ruidaschool.common.base.LoadView;
import com.talvivel.ruidaschool.quesbank.mode.entity.GetClearChapterListData;

public interface ClearChapterListView extends LoadView {
    void showChapterList(GetClearChapterListData listData);

    void showError(String msg);
}
