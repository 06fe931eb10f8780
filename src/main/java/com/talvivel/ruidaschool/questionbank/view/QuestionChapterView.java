/*
 * Screen contract that receives one chapter point result bean, in addition to the LoadView hooks.
 */
package com.talvivel.ruidaschool.questionbank.view;

import com.talvivel.ruidaschool.common.base.LoadView;
import com.talvivel.ruidaschool.questionbank.mode.entity.QuestionChapterPointBean;

public interface QuestionChapterView extends LoadView {

    void showChapterPoint(QuestionChapterPointBean.ResultBean resultBean);
}
