/*
 * Abstract error layer on StatusView. Subclasses implement the setters for error text, retry text,
 * retry icon, retry button and retry listener. Several concrete methods here are alternative names
 * that forward to those setters.
 */
package com.obdera.baseui.activity.views;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

/**
 * 错误提示层，可根据需要进行扩展
 */
public abstract class ErrorView2 extends StatusView
{

    /**
     * Only stored and returned by the accessors below; nothing in this class reads it.
     */
    protected ImageView load_view;

    public ErrorView2(Context context)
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

    /**
     * 设置, 重试图标
     */
    public abstract void setRetryImage(int img);

    /**
     * 设置, 重试点击事件
     */
    public abstract void onRetry(View.OnClickListener listener);

    /**
     * 设置, 错误状态
     */
    public abstract void onErr(boolean showRetryBtn);

    /**
     * 设置, 重试文字
     */
    public abstract void setRetryText(int resid);

    /**
     * 设置错误文字描述
     */
    public abstract void setErrText(int resid);

    /**
     * 设置错误文字大小
     */
    public abstract void setErrTextSize(float Textsize);

    /**
     * 设置错误文字颜色
     */
    public abstract void setErrTextcolor(int color);

    /**
     * These CharSequence overloads take literal text, while the int overloads above take a string
     * resource id.
     */
    public abstract void setRetryText(CharSequence text);

    public abstract void setErrText(CharSequence text);

    public abstract void setRetryTextSize(float Textsize);

    public abstract void setRetryTextcolor(int color);

    public abstract void showRetryBtn(boolean show);

    /**
     * Does nothing here, as do the two methods after it; a subclass may override them.
     */
    public void showNetErrorView()
    {

    }

    public void showRetryErrorView()
    {

    }

    public void showNoDataView()
    {

    }

    /**
     * A String argument selects the CharSequence overload of setErrText, not the resource-id one;
     * setMessage does the same.
     */
    public void setErrorText(String text)
    {
        setErrText(text);
    }

    public void setMessage(String text)
    {
        setErrText(text);
    }

    /**
     * setRetryVisible and showButton both forward to showRetryBtn, and the two listener methods
     * below both forward to onRetry.
     */
    public void setRetryVisible(boolean visible)
    {
        showRetryBtn(visible);
    }

    public void showButton(boolean show)
    {
        showRetryBtn(show);
    }

    public void setRetryListener(View.OnClickListener listener)
    {
        onRetry(listener);
    }

    public void setOnRetryClickListener(View.OnClickListener listener)
    {
        onRetry(listener);
    }
}
