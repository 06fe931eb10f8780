/*
 * Abstract loading layer on StatusView. It holds optional icon, progress bar and text references
 * with accessors, and leaves the text and icon setters to subclasses.
 */
package com.obdera.baseui.activity.views;

import android.content.Context;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 加载提示层, 图标，加载文字
 */
public abstract class LoadingView extends StatusView
{

    /**
     * Not assigned by this class; they stay null until a subclass or caller sets them through the
     * setters.
     */
    protected ImageView load_view;
    protected ProgressBar load_bar;
    protected TextView load_text;

    public LoadingView(Context context)
    {
        super(context);
    }

    public ImageView getLoad_view()
    {
        return load_view;
    }

    public void setLoad_view(ImageView load_view)
    {
        this.load_view = load_view;
    }

    public ProgressBar getLoad_bar()
    {
        return load_bar;
    }

    public void setLoad_bar(ProgressBar load_bar)
    {
        this.load_bar = load_bar;
    }

    public TextView getLoad_text()
    {
        return load_text;
    }

    public void setLoad_text(TextView load_text)
    {
        this.load_text = load_text;
    }

    /**
     * 设置, 加载文字描述
     */
    public abstract void setLoadText(CharSequence load_text);

    /**
     * 设置, 图标
     */
    public abstract void setLoadImage(int load_view);

    /**
     * 设置提示文字
     */
    public abstract void setLoadText(int resid);
}
