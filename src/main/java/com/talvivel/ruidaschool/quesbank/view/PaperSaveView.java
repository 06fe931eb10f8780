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
    void showSaving();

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
