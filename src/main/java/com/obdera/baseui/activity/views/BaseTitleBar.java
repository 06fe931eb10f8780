/*
 * Abstract StatusView for title bars; a subclass builds the view in initView.
 */
package com.obdera.baseui.activity.views;

import android.content.Context;

/**
 * 标题栏，StatusView 的一种
 */
public abstract class BaseTitleBar extends StatusView {

    public BaseTitleBar(Context context) {
        super(context);
    }
}
