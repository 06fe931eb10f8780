/*
 * Subjective favourites list screen contract: receives the favourite entries or an error message.
 */
package com.talvivel.ruidaschool.quesbank.view;

import com.talvivel.ruidaschool.common.base.LoadView;
import com.talvivel.ruidaschool.quesbank.mode.entity.SubjectiveFavListInfo;

import java.util.List;

public interface SubjectiveFavListView extends LoadView {

    void showFavList(List<SubjectiveFavListInfo.ResultBean> list);

    void showError(String msg);
}
