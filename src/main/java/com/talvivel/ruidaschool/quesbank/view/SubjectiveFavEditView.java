/*
 * Subjective favourites edit screen contract: receives the favourite list, an error message, or
 * the message an edit returned.
 */
package com.talvivel.ruidaschool.quesbank.view;

import com.talvivel.ruidaschool.common.base.LoadView;
import com.talvivel.ruidaschool.quesbank.mode.entity.SubjectiveFavListInfo;

import java.util.List;

public interface SubjectiveFavEditView extends LoadView {
    void showFavList(List<SubjectiveFavListInfo.ResultBean> list);

    void showError(String msg);

    /**
     * Carries the result text of an edit, kept separate from showError.
     */
    void showEditResult(String msg);
}
