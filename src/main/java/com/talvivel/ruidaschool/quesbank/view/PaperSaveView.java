package com.talvivel.ruidaschool.quesbank.view;

import com.talvivel.ruidaschool.QuesAnswer.mode.entity.AskQuestionPowerBean;
import com.talvivel.ruidaschool.common.base.LoadView;
import com.talvivel.ruidaschool.quesbank.mode.entity.SavePaperInfo;
import com.talvivel.ruidaschool.quesbank.mode.entity.SaveTempPaperInfo;
import com.talvivel.ruidaschool.questionbank.mode.entity.PaperInfo;

/**
 * Paper saving view: save progress, power info, save result, temporary paper and full paper.
 */
public interface PaperSaveView extends LoadView {
    /**
     * A temporary save failed: only the loading dialog is closed.
     */
    void hideLoadingDialog();

    /**
     * A submit failed: the answer timer stops until the user acts again.
     */
    void pauseTimer();

    /**
     * The unfinished paper is cached locally: the screen closes.
     */
    void dismissDialogAndFinish();

    void showPowerInfo(AskQuestionPowerBean.ResultBean powerInfo);

    void showSaveResult(SavePaperInfo.ResultBean saveResult);

    void showTempPaper(SaveTempPaperInfo tempPaper);

    void showPaper(PaperInfo paperInfo);

    /**
     * Turns the submit action on or off.
     */
    void setSubmitEnabled(boolean isEnabled);

    void showError(String msg);

    void showLoading();

    void hideLoading();
}
