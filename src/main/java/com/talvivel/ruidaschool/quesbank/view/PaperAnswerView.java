package com.talvivel.ruidaschool.quesbank.view;

import com.talvivel.ruidaschool.QuesAnswer.mode.entity.AskQuestionPowerBean;
import com.talvivel.ruidaschool.common.base.LoadView;
import com.talvivel.ruidaschool.quesbank.mode.entity.SavePaperInfo;
import com.talvivel.ruidaschool.quesbank.mode.entity.SaveTempPaperInfo;
import com.talvivel.ruidaschool.questionbank.mode.entity.PaperInfo;

/**
 * The same as PaperSaveView minus showSaving, plus showEmpty.
 */
public interface PaperAnswerView extends LoadView {
    void showPowerInfo(AskQuestionPowerBean.ResultBean powerInfo);

    void showSaveResult(SavePaperInfo.ResultBean saveResult);

    void showTempPaper(SaveTempPaperInfo tempPaper);

    void showPaper(PaperInfo paperInfo);

    void showError(String msg);

    /**
     * Enables or disables the submit action.
     */
    void setSubmitEnabled(boolean isEnable);

    void showLoading();

    void hideLoading();

    void showEmpty();

    /**
     * A submit failed: the answer timer stops (a mock exam keeps counting down).
     */
    void pauseTiming();

    /**
     * The unfinished paper is cached locally: the screen closes.
     */
    void dismissLoadingAndFinish();
}
