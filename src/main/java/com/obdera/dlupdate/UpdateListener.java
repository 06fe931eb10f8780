/*
 * Callbacks telling a caller whether an update prompt was shown or skipped.
 */
package com.obdera.dlupdate;

public interface UpdateListener {

    /**
     * 发现新版本并已提示更新
     */
    void onUpdateShown();

    /**
     * 没有新版本、忽略更新或下载失败
     */
    void onUpdateSkipped();

}
