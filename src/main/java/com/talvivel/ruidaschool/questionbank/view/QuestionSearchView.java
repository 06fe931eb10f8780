/*
 * Screen contract for question search: results or an error message come back, and the view can be
 * told to clear itself, hide its search loading, or mark the search complete.
 */
package com.talvivel.ruidaschool.questionbank.view;

import com.talvivel.ruidaschool.common.base.LoadView;
import com.talvivel.ruidaschool.mine.model.entity.UploadFileServerUrlData;
import com.talvivel.ruidaschool.questionbank.mode.entity.QuestionSearchBean;

public interface QuestionSearchView extends LoadView {

    void showSearchResult(QuestionSearchBean.ResultBean resultBean);

    /**
     * Gets a local file path plus upload parameters; a URL string is later delivered separately
     * through onPictureUploaded.
     */
    void uploadPicture(String filePath, UploadFileServerUrlData.picParamBean picParam);

    void  showSearchError(String errMsg);

    void hideSearchLoading();


    void clearSearch();

    void onSearchComplete();

    void onPictureUploaded(String url);
}
