/*
 * Bridge object for a WebView page: jsCallApp forwards the page's string to the listener, dropping
 * it when none is set.
 */
package com.tortavo.classcommonlib.ui.exam;

import android.webkit.JavascriptInterface;
import android.webkit.WebView;

/**
 * The object the exam page calls as window.android: jsCallApp(data) hands the page's message on.
 */
public class ExamJsInterface {

    public interface OnExamJsInterface {
        void onJSCallApp(String data);
    }

    private final WebView webView;
    private OnExamJsInterface onExamJsInterface;

    public ExamJsInterface(WebView webView) {
        this.webView = webView;
    }

    public void setOnExamJsInterface(OnExamJsInterface onExamJsInterface) {
        this.onExamJsInterface = onExamJsInterface;
    }

    /**
     * The annotation exposes this method to page script; WebView runs such calls on a background
     * thread, not the main thread.
     */
    @JavascriptInterface
    public void jsCallApp(String data) {
        if (onExamJsInterface != null) {
            onExamJsInterface.onJSCallApp(data);
        }
    }
}
