/*
 * Subjective record list screen contract: receives the record entries from the server, the locally
 * cached question entries, or an error message.
 */
package com.talvivel.ruidaschool.quesbank.view;

import com.talvivel.ruidaschool.common.base.LoadView;
import com.talvivel.ruidaschool.quesbank.database.QuestionLocalCacheBean;
import com.talvivel.ruidaschool.quesbank.mode.entity.SubjectiveRecordListInfo;

import java.util.List;

public interface SubjectiveRecordListView extends LoadView {

    void showRecordList(List<SubjectiveRecordListInfo.ResultBean> list);

    void showError(String msg);

    void showLocalCache(List<QuestionLocalCacheBean> beanList);
}
