/*
 * Data object for a LiveCallback event; it carries only an optional play-info string.
 */
package com.tortavo.classcommonlib.GloadData;

public class LiveCallbackData {

    private String playInfoData;

    /**
     * Leaves playInfoData null, for event types that carry no play info.
     */
    public LiveCallbackData() {
    }

    public LiveCallbackData(String playInfoData) {
        this.playInfoData = playInfoData;
    }

    /**
     * 播放信息（json），TYPE_REPORT_PLAYINFO_EVENT时有值
     */
    public String getPlayInfoData() {
        return playInfoData;
    }
}
