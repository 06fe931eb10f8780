/*
 * Reports a line switch, passing the line selected before and the line just picked.
 */
package com.tortavo.xyandroidplayskd.view.playset;

import com.tortavo.xyandroidplayskd.bean.PlayBackLineBean;

public interface OnLiveLineSetViewListener {
    void onLineClick(PlayBackLineBean oldLine, PlayBackLineBean newLine);
}
