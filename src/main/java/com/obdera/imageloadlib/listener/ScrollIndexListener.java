package com.obdera.imageloadlib.listener;

/**
 * 判断finalIndex变化
 */

public interface ScrollIndexListener {

    /**
     * 判断finalIndex变化
     */
    void onIndexChanged(int finalIndex);
}
