/*
 * Called when the viewer leaves the replay screen, with that replay's params.
 */
package com.tortavo.xyandroidplayskd.controller.listener;

import com.tortavo.xyandroidplayskd.QXCPlayParams;

/**
 * 离开回放页面
 */
public interface OnQXCBackListener {

    void onBack(QXCPlayParams qxcPlayParams);
}
