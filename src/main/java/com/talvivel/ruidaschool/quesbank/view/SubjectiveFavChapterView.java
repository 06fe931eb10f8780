/*
 * Subjective favourites screen for one chapter: receives the favourite list or an error message.
 */
package com.talvivel.ruidaschool.quesbank.view;

import com.talvivel.ruidaschool.common.base.LoadView;
import com.talvivel.ruidaschool.quesbank.mode.entity.SubjectiveFavByChapterID;

import java.util.List;

public interface SubjectiveFavChapterView extends LoadView {

    void showFavList(List<SubjectiveFavByChapterID.ResultBean> list);

    void showError(String msg);
}
