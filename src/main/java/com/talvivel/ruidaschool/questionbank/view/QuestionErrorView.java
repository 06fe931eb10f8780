/*
 * Screen contract that receives a whole QuestionErrorNumBean, not a nested result bean, alongside
 * the LoadView hooks.
 */
package com.talvivel.ruidaschool.questionbank.view;

import com.talvivel.ruidaschool.common.base.LoadView;
import com.talvivel.ruidaschool.questionbank.mode.entity.QuestionErrorNumBean;

public interface QuestionErrorView extends LoadView {

    void showErrorNum(QuestionErrorNumBean errorNumBean);
}
