/*
 * Shows either the learning data bean or an error message for that screen.
 */
package com.talvivel.ruidaschool.mine.view;

import com.talvivel.ruidaschool.common.base.LoadView;
import com.talvivel.ruidaschool.mine.model.entity.LearnDataBean;

public interface LearnDataView extends LoadView {
    void showError(String errorMsg);

    void showLearnData(LearnDataBean learnDataBean);

}
