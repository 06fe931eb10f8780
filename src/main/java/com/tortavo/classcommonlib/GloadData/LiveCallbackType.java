/*
 * Integer constants for the type argument of LiveCallback.callback, each paired with one kind of
 * event.
 */
package com.tortavo.classcommonlib.GloadData;

public interface LiveCallbackType {

    /** 用户选择了始终允许移动网络播放 */
    int TYPE_ALWAYS_ALLOW_MOBILENET_PLAY = 1;

    /** 上报播放信息，数据见LiveCallbackData.getPlayInfoData() */
    int TYPE_REPORT_PLAYINFO_EVENT = 2;

    /** 退出播放 */
    int TYPE_PLAY_EXIT_EVENT = 3;
}
