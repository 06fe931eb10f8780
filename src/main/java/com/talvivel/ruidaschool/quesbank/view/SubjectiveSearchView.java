/*
 * Subjective search screen contract: receives the matching list entries or an error message.
 */
package com.talvivel.ruidaschool.quesbank.view;

import com.talvivel.ruidaschool.common.base.LoadView;
import com.talvivel.ruidaschool.quesbank.mode.entity.SubjectiveListInfo;

import java.util.List;

public interface SubjectiveSearchView extends LoadView {

    void showSubjectiveList(List<SubjectiveListInfo.ResultBean> list);

    void showError(String msg);
}
