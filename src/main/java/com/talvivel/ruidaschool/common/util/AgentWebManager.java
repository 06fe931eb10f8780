package com.talvivel.ruidaschool.common.util;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.just.agentweb.AgentWeb;
import com.just.agentweb.WebChromeClient;
import com.just.agentweb.WebViewClient;

/**
 * 网页加载：在容器中创建 AgentWeb 打开网址，或在 WebView 中显示 html 内容
 */
public class AgentWebManager {

    private static final AgentWebManager instance = new AgentWebManager();

    /**
     * The page opened last; null before the first page and after destroy.
     */
    public AgentWeb agentWeb;

    private AgentWebManager() {
    }

    public static AgentWebManager getInstance() {
        return instance;
    }

    /**
     * Opens url in a web view added to parent. When titleView is given, it shows the page's title.
     */
    public AgentWeb loadWithTitle(Activity activity, ViewGroup parent, String url, final TextView titleView) {
        agentWeb = AgentWeb.with(activity)
                .setAgentWebParent(parent, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
                .useDefaultIndicator()
                .setWebChromeClient(new WebChromeClient() {
                    @Override
                    public void onReceivedTitle(WebView view, String title) {
                        super.onReceivedTitle(view, title);
                        if (titleView != null) {
                            titleView.setText(title);
                        }
                    }
                })
                .createAgentWeb()
                .ready()
                .go(url);
        return agentWeb;
    }

    public AgentWeb loadUrl(Activity activity, ViewGroup parent, String url) {
        return loadWithTitle(activity, parent, url, null);
    }

    /**
     * Opens url without a loading indicator, with the caller's client receiving the page events.
     */
    public AgentWeb loadUrlWithClient(Activity activity, ViewGroup parent, String url, WebViewClient client) {
        agentWeb = AgentWeb.with(activity)
                .setAgentWebParent(parent, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
                .closeIndicator()
                .setWebViewClient(client)
                .createAgentWeb()
                .ready()
                .go(url);
        return agentWeb;
    }

    public void destroy() {
        if (agentWeb != null) {
            agentWeb.getWebCreator().getWebView().destroy();
            agentWeb = null;
        }
    }

    /**
     * Shows html in webView on the given background colour.
     */
    public static void loadHtmlContent(WebView webView, String html, int backgroundColorRes) {
        webView.setBackgroundColor(ContextCompat.getColor(webView.getContext(), backgroundColorRes));
        webView.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
    }

    /**
     * Takes a size in pixels and sets the page's default font size in density-independent pixels.
     */
    public static void setFontSize(WebView webView, int size) {
        webView.getSettings().setDefaultFontSize((int) (size / getDensity(webView.getContext())));
    }

    public static float getDensity(Context context) {
        return context.getResources().getDisplayMetrics().density;
    }
}
