/*
 * Callbacks from a downloaded-list row's select buttons, given its position.
 */
package com.talvivel.ruidaschool.download.listener;

/**
 * 已下载列表条目右侧的选择按钮：小按钮进入编辑，大按钮在编辑中选中/取消
 */
public interface DownloadItemListener {

    void onBigButtonClick(int position);

    void onSmallButtonClick(int position);
}
