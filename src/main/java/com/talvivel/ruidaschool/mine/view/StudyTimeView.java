/*
 * Receives per-year study time results as a list, or an empty-state signal instead.
 */
package com.talvivel.ruidaschool.mine.view;

import com.talvivel.ruidaschool.common.base.LoadView;
import com.talvivel.ruidaschool.mine.model.entity.MyStudyTimeYear;

import java.util.List;

public interface StudyTimeView extends LoadView {
    void showStudyTimeYears(List<MyStudyTimeYear.ResultBean> resultBeans);

    void showEmpty();
}
