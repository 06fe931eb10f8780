/*
 * Record screen contract: receives local cache entries, record data, the detail of a record, or an
 * error message.
 */
package com.talvivel.ruidaschool.quesbank.view;

import com.talvivel.ruidaschool.common.base.LoadView;
import com.talvivel.ruidaschool.quesbank.database.QuestionLocalCacheBean;
import com.talvivel.ruidaschool.quesbank.mode.entity.ObjectiveRecordData;

import java.util.List;

public interface ObjectiveRecordView extends LoadView {
    void showLocalCache(List<QuestionLocalCacheBean> beanList);

    void showRecord(ObjectiveRecordData recordData);

    /**
     * Takes the same data type as showRecord, here for a single record's detail.
     */
    void showRecordDetail(ObjectiveRecordData recordData);

    void showError(String msg);
}
