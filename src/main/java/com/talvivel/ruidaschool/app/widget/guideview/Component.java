package com.talvivel.ruidaschool.app.widget.guideview;

import android.view.LayoutInflater;
import android.view.View;

/**
 * 引导蒙板上的一块内容：自己的视图，以及它相对高亮区域的摆放方式
 */
public interface Component {

    /** 在高亮区域左侧 */
    int ANCHOR_LEFT = 1;
    /** 在高亮区域上方 */
    int ANCHOR_TOP = 2;
    /** 在高亮区域右侧 */
    int ANCHOR_RIGHT = 3;
    /** 在高亮区域下方 */
    int ANCHOR_BOTTOM = 4;
    /** 盖在高亮区域上 */
    int ANCHOR_OVER = 5;

    /** 与高亮区域的起始边对齐 */
    int FIT_START = 16;
    /** 与高亮区域的结束边对齐 */
    int FIT_END = 32;
    /** 与高亮区域居中对齐 */
    int FIT_CENTER = 48;

    View getView(LayoutInflater inflater);

    /**
     * One of the ANCHOR_ values.
     */
    int getAnchor();

    /**
     * One of the FIT_ values, along the side given by the anchor.
     */
    int getFitPosition();

    /**
     * Horizontal shift in dp.
     */
    int getXOffset();

    /**
     * Vertical shift in dp.
     */
    int getYOffset();
}
