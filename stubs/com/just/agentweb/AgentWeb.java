/*
 * Stand-in for the AgentWeb library (com.just.agentweb, not served by any registry): puts a
 * JavaScript-enabled WebView, with a loading indicator along its top, into a parent layout and
 * loads a page in it. Built by
 * AgentWeb.with(activity).setAgentWebParent(parent, params)[.useDefaultIndicator() |
 * .closeIndicator()][.setWebViewClient(..)][.setWebChromeClient(..)].createAgentWeb().ready()
 * .go(url).
 */
package com.just.agentweb;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.Gravity;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

public class AgentWeb {

    private final WebCreator webCreator;
    private final JsInterfaceHolder jsInterfaceHolder;

    private AgentWeb(WebCreator webCreator) {
        this.webCreator = webCreator;
        this.jsInterfaceHolder = new JsInterfaceHolder(webCreator.getWebView());
    }

    public static Builder with(Activity activity) {
        return new Builder(activity);
    }

    public WebCreator getWebCreator() {
        return webCreator;
    }

    public JsInterfaceHolder getJsInterfaceHolder() {
        return jsInterfaceHolder;
    }

    /**
     * Goes back in the page history; false when there is nothing to go back to.
     */
    public boolean back() {
        WebView webView = webCreator.getWebView();
        if (webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return false;
    }

    public static class Builder {

        private final Activity activity;
        private ViewGroup parent;
        private ViewGroup.LayoutParams layoutParams;
        private boolean indicator = true;
        private android.webkit.WebViewClient webViewClient;
        private android.webkit.WebChromeClient webChromeClient;
        private AgentWeb agentWeb;

        Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder setAgentWebParent(ViewGroup parent, ViewGroup.LayoutParams layoutParams) {
            this.parent = parent;
            this.layoutParams = layoutParams;
            return this;
        }

        public Builder useDefaultIndicator() {
            indicator = true;
            return this;
        }

        public Builder closeIndicator() {
            indicator = false;
            return this;
        }

        public Builder setWebViewClient(android.webkit.WebViewClient webViewClient) {
            this.webViewClient = webViewClient;
            return this;
        }

        public Builder setWebChromeClient(android.webkit.WebChromeClient webChromeClient) {
            this.webChromeClient = webChromeClient;
            return this;
        }

        /**
         * Creates the WebView and adds it, inside its own layout, to the parent.
         */
        @SuppressLint("SetJavaScriptEnabled")
        public Builder createAgentWeb() {
            WebView webView = new AgentWebView(activity);
            WebSettings settings = webView.getSettings();
            settings.setJavaScriptEnabled(true);
            settings.setDomStorageEnabled(true);
            webView.setWebViewClient(webViewClient != null ? webViewClient : new WebViewClient());
            android.webkit.WebChromeClient chromeClient = webChromeClient != null ? webChromeClient : new WebChromeClient();
            webView.setWebChromeClient(chromeClient);
            FrameLayout webParentLayout = new FrameLayout(activity);
            webParentLayout.addView(webView, new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            if (indicator && chromeClient instanceof WebChromeClient) {
                ProgressBar progressBar = new ProgressBar(activity, null, android.R.attr.progressBarStyleHorizontal);
                progressBar.setMax(100);
                webParentLayout.addView(progressBar, new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT,
                        (int) (3 * activity.getResources().getDisplayMetrics().density), Gravity.TOP));
                ((WebChromeClient) chromeClient).indicator = progressBar;
            }
            if (parent != null) {
                parent.addView(webParentLayout, layoutParams != null ? layoutParams
                        : new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            }
            agentWeb = new AgentWeb(new WebCreator(webView, webParentLayout));
            return this;
        }

        /**
         * In this stub ready() does no work and returns the same builder, because createAgentWeb()
         * has already created and set up the WebView; in the AgentWeb library, createAgentWeb()
         * returns a PreAgentWeb, and its ready() applies the web settings before go(url) loads the
         * page.
         */
        public Builder ready() {
            return this;
        }

        /**
         * Loads url (when given) and returns the AgentWeb.
         */
        public AgentWeb go(String url) {
            if (agentWeb == null) {
                createAgentWeb();
            }
            if (url != null && !url.isEmpty()) {
                agentWeb.getWebCreator().getWebView().loadUrl(url);
            }
            return agentWeb;
        }
    }
}
