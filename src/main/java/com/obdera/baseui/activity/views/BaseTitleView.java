/*
 * Abstract StatusView for title views; a subclass builds the view in initView.
 */
package com.obdera.baseui.activity.views;

import android.content.Context;

/**
 * 标题视图，StatusView 的一种
 */
public abstract class BaseTitleView extends StatusView {

    public BaseTitleView(Context context) {
        super(context);
    }
}
