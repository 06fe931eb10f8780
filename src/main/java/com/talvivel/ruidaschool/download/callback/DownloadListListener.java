/*
 * Callback through which the download list reports a change type together with the resulting task
 * list.
 */
package com.talvivel.ruidaschool.download.callback;

import com.talvivel.ruidaschool.download.database.VideoDownloadInfo;

import java.util.List;

public interface DownloadListListener {

    /**
     * 下载列表变化通知
     */
    void onDownloadListChanged(int changeType, List<VideoDownloadInfo> resultList);

}
