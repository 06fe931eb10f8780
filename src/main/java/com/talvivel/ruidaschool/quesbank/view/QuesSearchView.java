package com.talvivel.ruidaschool.quesbank.view;

import com.talvivel.ruidaschool.common.base.LoadView;
import com.talvivel.ruidaschool.mine.model.entity.UploadFileServerUrlData;
import com.talvivel.ruidaschool.quesbank.mode.entity.QuesSearchData;

/**
 * Search results and image upload results arrive separately, with explicit loading control.
 */
public interface QuesSearchView extends LoadView {
    void showSearchResult(QuesSearchData.Result resultBean);

    /**
     * Gets the local image path together with the server parameters.
     */
    void showUploadResult(String imgPath, UploadFileServerUrlData.picParamBean picParamBean);

    void showError(String msg);

    /**
     * A search or an upload has started: the spinner shows.
     */
    void showProgress();

    /**
     * A search or an upload failed: the spinner stops and the result list is cleared.
     */
    void hideProgress();

    void showLoading();

    void hideLoading();
}
