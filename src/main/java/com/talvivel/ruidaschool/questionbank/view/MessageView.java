/*
 * Screen contract that receives a question-count result as a plain string.
 */
package com.talvivel.ruidaschool.questionbank.view;

import com.talvivel.ruidaschool.common.base.LoadView;

public interface MessageView extends LoadView {

    void onQuestionCountSelected(String result);
}
