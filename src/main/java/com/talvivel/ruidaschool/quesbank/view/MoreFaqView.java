/*
 * FAQ list screen contract: the presenter passes the list data or an error message.
 */
package com.talvivel.ruidaschool.quesbank.view;

import com.talvivel.ruidaschool.common.base.LoadView;
import com.talvivel.ruidaschool.quesbank.mode.entity.MoreFaqListData;

public interface MoreFaqView extends LoadView {
    void showFaqList(MoreFaqListData listData);

    void showError(String msg);
}
