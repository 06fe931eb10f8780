/*
 * Builds one title-less, full-screen dialog holding a WebView with JavaScript turned on. show
 * loads the URL and then shows the dialog, and the same WebView is reused on every call.
 */
package com.tortavo.classcommonlib.web;

import android.app.Dialog;
import android.content.Context;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * A dialog over the class that shows a web page (product details, pinned links).
 */
public class QXYWebView {

    private final Dialog dialog;
    private final WebView webView;

    public QXYWebView(Context context) {
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        webView = new WebView(context);
        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps link navigation inside this WebView instead of passing it to
        // a browser app.
        webView.setWebViewClient(new WebViewClient());
        dialog.setContentView(webView);
        Window window = dialog.getWindow();
        if (window != null) {
            // Set after setContentView so that the window fills the screen in both directions.
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }

    public void show(String url) {
        webView.loadUrl(url);
        dialog.show();
    }
}
