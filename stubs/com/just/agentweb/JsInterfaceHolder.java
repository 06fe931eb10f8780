/*
 * Stand-in for the AgentWeb library (com.just.agentweb, not served by any registry): exposes
 * Java objects to the page's JavaScript.
 */
package com.just.agentweb;

import android.annotation.SuppressLint;
import android.webkit.WebView;

public class JsInterfaceHolder {

    private final WebView webView;

    JsInterfaceHolder(WebView webView) {
        this.webView = webView;
    }

    /**
     * Makes object callable from JavaScript as window[name] (its @JavascriptInterface methods).
     */
    @SuppressLint("JavascriptInterface")
    public JsInterfaceHolder addJavaObject(String name, Object object) {
        webView.addJavascriptInterface(object, name);
        return this;
    }
}
