/*
 * Extends BaseView, not LoadView, with one callback for a single news list ResultDTO and one for a
 * LawNewsDetailBean.
 */
package com.talvivel.ruidaschool.app.view;

import com.talvivel.ruidaschool.app.model.entity.v2.LawNewsDetailBean;
import com.talvivel.ruidaschool.app.model.entity.v2.LawNewsListBean;
import com.talvivel.ruidaschool.common.mvp.BaseView;

public interface LawNewsView extends BaseView {

    void showNewsItem(LawNewsListBean.ResultDTO data);

    void showNewsDetail(LawNewsDetailBean resultDTO);
}
