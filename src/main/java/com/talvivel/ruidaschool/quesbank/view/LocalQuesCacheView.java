/*
 * Delivers the list of locally cached question entries to a screen that also implements LoadView.
 */
package com.talvivel.ruidaschool.quesbank.view;

import com.talvivel.ruidaschool.common.base.LoadView;
import com.talvivel.ruidaschool.quesbank.database.QuestionLocalCacheBean;

import java.util.List;

public interface LocalQuesCacheView extends LoadView {
    void showLocalCache(List<QuestionLocalCacheBean> beanList);
}
