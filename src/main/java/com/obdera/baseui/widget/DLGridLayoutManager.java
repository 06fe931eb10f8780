/*
 * A GridLayoutManager that lays items out in spanCount spans and adds no behaviour of its own.
 */
package com.obdera.baseui.widget;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;

/**
 * 列表的 GridLayoutManager
 */
public class DLGridLayoutManager extends GridLayoutManager {

    public DLGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }
}
