/*
 * View contract for the downloads overview screen, adding callbacks for showing the list, showing
 * folder size text and signalling a finished refresh to the loading callbacks of LoadView.
 */
package com.talvivel.ruidaschool.download.callback;

import com.talvivel.ruidaschool.common.base.LoadView;
import com.talvivel.ruidaschool.download.model.entity.DownloadListBean;

import java.util.List;

public interface MyDownloadsView extends LoadView {

    /**
     * 显示数据信息
     *
     * @param dataList
     */
    void showDownloadList(List<DownloadListBean> dataList);


    /**
     * 显示文件占用大小
     */
    void showFolderSize(String size);


    /**
     * 刷新视图
     **/
    void onRefreshComplete();

}
