/*
 * Record screen contract: receives local cache entries, a continue record, record data, a record
 * detail, or an error message.
 */
package com.talvivel.ruidaschool.quesbank.view;

import com.talvivel.ruidaschool.common.base.LoadView;
import com.talvivel.ruidaschool.quesbank.database.QuestionLocalCacheBean;
import com.talvivel.ruidaschool.quesbank.mode.entity.QuesContinueRecordData;
import com.talvivel.ruidaschool.quesbank.mode.entity.QuesRecordData;

import java.util.List;

public interface QuesRecordView extends LoadView {
    void showLocalCache(List<QuestionLocalCacheBean> beanList);

    /**
     * Record to continue from, kept separate from the full record data.
     */
    void showContinueRecord(QuesContinueRecordData recordData);

    void showRecord(QuesRecordData data);

    /**
     * Takes the same data type as showRecord, here for one record's detail.
     */
    void showRecordDetail(QuesRecordData recordData);

    void showError(String msg);
}
