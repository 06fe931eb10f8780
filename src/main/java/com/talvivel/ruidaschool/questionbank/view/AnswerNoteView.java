/*
 * Screen contract through which a presenter hands over an answer note result, a list of locally
 * cached question records, or an error message, besides the LoadView hooks.
 */
package com.talvivel.ruidaschool.questionbank.view;

import com.talvivel.ruidaschool.common.base.LoadView;
import com.talvivel.ruidaschool.questionbank.database.QuestionLocalCacheBean;
import com.talvivel.ruidaschool.questionbank.mode.entity.QuestionAnswerNoteBean;

import java.util.List;

public interface AnswerNoteView  extends LoadView {

    void  showAnswerNote(QuestionAnswerNoteBean.ResultBean resultBean);

    void  showLocalCache(List<QuestionLocalCacheBean> localBeans );

    void  showError(String errMsg);

}
