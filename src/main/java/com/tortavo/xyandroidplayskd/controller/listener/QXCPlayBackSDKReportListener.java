/*
 * Receives reports of what the viewer does on the replay screen, one method per action. Each
 * method gets the action's value and the params of the replay being played. Values are plain ints
 * except the play rate, which is a double, and a seek reports both the position left and the
 * position reached.
 */
package com.tortavo.xyandroidplayskd.controller.listener;

import com.tortavo.xyandroidplayskd.QXCPlayParams;

/**
 * 回放页面的操作上报
 */
public interface QXCPlayBackSDKReportListener {

    void qxcReportSwitchMediaType(int mediaType, QXCPlayParams qxcPlayParams);

    void qxcReportPlayStatus(int playStatus, QXCPlayParams qxcPlayParams);

    void qxcReportScreenDoubleClick(int doubleStatus, QXCPlayParams qxcPlayParams);

    void qxcReportForwardReverse(int fastForwardStatus, QXCPlayParams qxcPlayParams);

    void qxcReportPlayRate(double playRate, QXCPlayParams qxcPlayParams);

    void qxcReportSwitchFullScreen(int fullScreenStatus, QXCPlayParams qxcPlayParams);

    void qxcReportLocakScreen(int lockScreen, QXCPlayParams qxcPlayParams);

    void qxcReportSeek(int fromPosition, int toPosition, QXCPlayParams qxcPlayParams);

    void qxcReportEnterPickInPic(int pickInPic, QXCPlayParams qxcPlayParams);

    void qxcReportOpenPlayByBack(int openPlayByBack, QXCPlayParams qxcPlayParams);
}
