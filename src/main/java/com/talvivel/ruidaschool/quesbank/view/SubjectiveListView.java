/*
 * Subjective question list screen contract: receives the list entries or an error message.
 */
package com.talvivel.ruidaschool.quesbank.view;

import com.talvivel.ruidaschool.common.base.LoadView;
import com.talvivel.ruidaschool.quesbank.mode.entity.SubjectiveListInfo;

import java.util.List;

public interface SubjectiveListView extends LoadView {

    void showSubjectiveList(List<SubjectiveListInfo.ResultBean> list);

    void showError(String msg);
}
