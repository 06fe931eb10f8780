/*
 * A LinearLayoutManager that adds no behaviour of its own; the one-argument constructor gives the
 * base class's default vertical, non-reversed layout.
 */
package com.obdera.baseui.widget;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;

/**
 * 列表的 LinearLayoutManager
 */
public class DLLinearLayoutManager extends LinearLayoutManager {

    public DLLinearLayoutManager(Context context) {
        super(context);
    }

    public DLLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }
}
