/*
 * Callback interface for a screen that lists downloads: it receives the loaded records, shows
 * error text, toggles a loading indicator and supplies a Context.
 */
package com.talvivel.ruidaschool.download.callback;

import android.content.Context;

import com.talvivel.ruidaschool.common.mvp.BaseView;
import com.talvivel.ruidaschool.download.database.VideoDownloadInfo;

import java.util.List;

public interface DownloadListView extends BaseView {

    void onDownloadListLoaded(List<VideoDownloadInfo> infoList);

    void showErrorMessage(String msg);

    void showLoading();

    void hideLoading();

    Context getContext();
}
