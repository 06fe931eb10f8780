/*
 * Callbacks through which the global search screen receives results, errors, loading start and
 * end, and short messages.
 */
package com.talvivel.ruidaschool.search.view;

import com.talvivel.ruidaschool.common.mvp.BaseView;
import com.talvivel.ruidaschool.search.model.entity.GlobalSearchData;

public interface GlobalSearchView extends BaseView {
    void showGlobalSearch(GlobalSearchData data);

    void showError(String msg);

    void showLoading();

    void hideLoading();

    void showMessage(String msg);
}
