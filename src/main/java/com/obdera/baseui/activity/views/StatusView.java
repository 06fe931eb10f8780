/*
 * Holds a context and one root view built by the subclass, and exposes that view and an optional
 * title TextView through getters.
 */
package com.obdera.baseui.activity.views;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

/**
 * 页面状态层（标题、加载、错误）的基类：构造时由子类的 initView 创建视图，
 * showView / hideView 切换其显示。
 */
public abstract class StatusView {

    protected Context _context;

    /**
     * Title text of title bars; subclasses assign it in initView.
     */
    protected TextView title_text;

    protected View _view;

    public StatusView(Context context) {
        this._context = context;
        // initView runs inside this constructor, before the subclass's field initializers and
        // constructor body, so it can use _context but not the subclass's own fields.
        this._view = initView();
    }

    /**
     * 创建并返回本层的根视图
     */
    public abstract View initView();

    public View get_view() {
        return _view;
    }

    public TextView getTitle_text() {
        return title_text;
    }

    public void showView() {
        // When initView returned null, showView and hideView do nothing.
        if (_view != null) {
            _view.setVisibility(View.VISIBLE);
        }
    }

    public void hideView() {
        if (_view != null) {
            _view.setVisibility(View.GONE);
        }
    }
}
