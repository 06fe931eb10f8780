/*
 * Stand-in for the AgentWeb library (com.just.agentweb, not served by any registry): the
 * WebView its callers place in layouts and subclass.
 */
package com.just.agentweb;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

public class AgentWebView extends WebView {

    public AgentWebView(Context context) {
        super(context);
    }

    public AgentWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
