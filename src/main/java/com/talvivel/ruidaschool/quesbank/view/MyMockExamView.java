/*
 * Screen contract for the user's mock exam list: receives list data or an error message.
 */
package com.talvivel.ruidaschool.quesbank.view;

import com.talvivel.ruidaschool.common.base.LoadView;
import com.talvivel.ruidaschool.quesbank.mode.entity.MyMockExamListData;

public interface MyMockExamView extends LoadView {
    void showMyExamList(MyMockExamListData listData);

    void showError(String msg);
}
