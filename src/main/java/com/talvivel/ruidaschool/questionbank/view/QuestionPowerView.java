/*
 * Screen contract for a power-check result and paper info, plus its own loading flag, error
 * message and hideProgress call beside the LoadView hooks; PaperInfoView declares the same five
 * methods.
 */
package com.talvivel.ruidaschool.questionbank.view;

import com.talvivel.ruidaschool.QuesAnswer.mode.entity.AskQuestionPowerBean;
import com.talvivel.ruidaschool.common.base.LoadView;
import com.talvivel.ruidaschool.questionbank.mode.entity.PaperInfo;

public interface QuestionPowerView extends LoadView {

    void showPowerResult(AskQuestionPowerBean.ResultBean resultBean);

    void showPaperInfo(PaperInfo paperInfo);

    void setLoading(boolean loading);

    void showError(String errMsg);
    void hideProgress();
}
