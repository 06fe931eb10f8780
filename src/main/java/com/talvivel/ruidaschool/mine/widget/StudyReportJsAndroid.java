/*
 * Bridge object for a WebView: page JavaScript can call shareUrl, which passes its strings
 * unchanged to the MessageListView given at construction. With a null listener the calls do
 * nothing.
 */
package com.talvivel.ruidaschool.mine.widget;

import android.webkit.JavascriptInterface;

import com.talvivel.ruidaschool.mine.view.MessageListView;

public class StudyReportJsAndroid {
    private MessageListView onStudyReportJsListener;

    public StudyReportJsAndroid(MessageListView onStudyReportJsListener) {
        this.onStudyReportJsListener = onStudyReportJsListener;
    }

    /**
     * JavaScript calls reach this method on a WebView thread, not the main thread.
     */
    @JavascriptInterface
    public void shareUrl(String...url) {
        if (null != onStudyReportJsListener) {
            onStudyReportJsListener.showMessages(url);
        }
    }
}
