/*
 * Overlays a transparent full-screen WebView on an Activity's existing content. show moves the
 * decor view's first child into this layout, places this layout in the decor view, and adds the
 * WebView last so it draws above the content.
 */
package com.obdera.baseui.activity.views;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import com.sensorsdata.analytics.android.sdk.jsbridge.JSHookAop;

public class AdvertiseLayout extends FrameLayout {
    private Context context;
    private String url;
    ViewGroup decorView;
    WebView webView;

    public AdvertiseLayout(Context context, String url) {
        this(context, null, url);
    }

    public AdvertiseLayout(Context context, AttributeSet attrs, String url) {
        this(context, attrs, 0, url);
    }

    public AdvertiseLayout(Context context, AttributeSet attrs, int defStyleAttr, String url) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        this.url = url;
    }

    public void show() {
        // The constructor's context must be an Activity, because it is cast here to reach the
        // window.
        decorView = (ViewGroup) ((Activity) context).getWindow()
                .getDecorView();
        View view = decorView.getChildAt(0);
        setBackgroundColor(Color.TRANSPARENT);
        decorView.removeView(view);
        decorView.addView(this);
        this.addView(view);
        webView = new WebView(context);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        webView.setLayoutParams(layoutParams);
        webView.setBackgroundColor(Color.TRANSPARENT);
        webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        // Pages come from cache when available. The client returns false, so links load inside
        // this same WebView.
        webView.loadUrl(url);
        JSHookAop.loadUrl(webView, url);
        webView.setWebViewClient(new WebViewClient()
        {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return false;
            }
        });
        this.addView(webView);
    }

    /**
     * Only the WebView is removed; the moved content stays inside this layout in the decor view.
     */
    public void dismiss() {
        if (webView != null) {
            removeView(webView);
        }
    }
}
