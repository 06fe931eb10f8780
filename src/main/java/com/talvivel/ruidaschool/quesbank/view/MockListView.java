/*
 * Mock exam screen contract, receiving either list data or an error message.
 */
package com.talvivel.ruidaschool.quesbank.view;

import com.talvivel.ruidaschool.common.base.LoadView;
import com.talvivel.ruidaschool.quesbank.mode.entity.MockListBean;

public interface MockListView extends LoadView {
    void showMockList(MockListBean mockList);

    /**
     * Takes the same bean type as showMockList, here for one exam's detail.
     */
    void showMockDetail(MockListBean mockList);

    void showError(String msg);
}
