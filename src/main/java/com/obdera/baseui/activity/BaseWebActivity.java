/*
 * Base activity that shows one web page in a WebView under a themed title bar, with a progress bar
 * and an error layer with a retry button. Through the BaseActivity hooks it sets the layout in
 * initData, looks up views in initListener, configures the WebView and picks the cache mode in
 * initPresenter, and loads the page in initEvent. Subclasses supply the URL, a pre-load hook and
 * the handling of every link the page opens. The title-bar back button and the hardware back key
 * both step back through web history or close the page.
 */
package com.obdera.baseui.activity;

import android.graphics.Color;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdera.baseui.ResourceIds;
import com.obdera.dlconfig.util.log.Logger;
import com.obdera.dlconfig.imagecache.ClickThrottle;
import com.obdera.framework.util.NetworkUtil;
import com.obdera.framework.util.ResourceUtils;
import com.obdera.startup.config.ThemeColors;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.jsbridge.JSHookAop;

public abstract class BaseWebActivity extends BaseActivity {

    protected WebView webView;
    protected TextView titleText;
    private TextView errorMessage;
    protected TextView leftButton, rightButton;
    protected RelativeLayout webTitleBar;
    private TextView retryButton;
    private LinearLayout errorLayout;
    protected ProgressBar progressBar;
    protected ImageView rightImage;
    /**
     * When no network is available, true loads from cache and false shows the error page.
     */
    private boolean useCache = false;

    @Override
    protected void initView() {

    }

    protected View.OnClickListener leftClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // When ClickThrottle.isRapidClick is true, the page closes instead of stepping back one
            // history entry at a time.
            if (ClickThrottle.isRapidClick()) {
                finish();
            } else {
                // Outside a rapid click, the button walks back one history entry and closes only
                // when the WebView has none left.
                if (webView.canGoBack()) {
                    webView.goBack();
                } else {
                    finish();
                }
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        }
    };

    @Override
    protected void initData() {
        setContentView(ResourceIds.Layout.activity_baseweb_layout);
    }

    @Override
    protected void initListener() {
        // These lookups need the layout set in initData, so that hook must run first.
        webTitleBar = (RelativeLayout) findViewById(ResourceIds.Id.base_web_title_view);// 标题栏
        progressBar = (ProgressBar) findViewById(ResourceIds.Id.web_progressBar);// 进度条
        progressBar.setMax(100);
        leftButton = (TextView) findViewById(ResourceIds.Id.web_bar_left);// 返回键文字
        titleText = (TextView) findViewById(ResourceIds.Id.web_bar_title);// 标题文字
        rightButton = (TextView) findViewById(ResourceIds.Id.web_bar_right);
        errorLayout = (LinearLayout) findViewById(ResourceIds.Id.web_error_layout);// 错误布局
        errorMessage = (TextView) findViewById(ResourceIds.Id.web_error_msg);// 错误提示消息
        retryButton = (TextView) findViewById(ResourceIds.Id.web_error_retry);// 重试按钮
        webView = (WebView) findViewById(ResourceIds.Id.base_web_wenView);// 网页
        ResourceUtils.expandTouchArea(leftButton, 100, 100, 100, 100);
        rightImage = (ImageView) findViewById(ResourceIds.Id.iv_right);
        // Color.parseColor throws IllegalArgumentException if the theme color string cannot be
        // parsed.
        webTitleBar.setBackgroundColor(Color.parseColor(ThemeColors.resolveThemeColor()));
        titleText.setTextColor(Color.WHITE);
    }

    public void setTitleText(String title) {
        titleText.setText(title);
    }

    @Override
    protected void initPresenter() {
        leftButton.setOnClickListener(leftClickListener);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setSaveFormData(false);
        webSettings.setSavePassword(false);
        webView.setScrollBarStyle(0x2000000);
        // Runs before the network check, so a subclass can call setUseCache here to affect the
        // cache mode chosen below.
        onBeforeLoad();
        // Online, the cache is bypassed. Offline with useCache, a cached copy is used if present.
        // Otherwise the error page shows at once.
        if (NetworkUtil.isNetworkAvailable(this)) {
            webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        } else if (useCache) {
            webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        } else {
            showErrorPage();
        }
        webView.setWebViewClient(webViewClient);
        webView.setWebChromeClient(new WebChromeClient()
        {
            @Override
            public void onProgressChanged(WebView view, int newProgress)
            {
                // The bar's maximum is 100, so a report of 40 fills it to 40 percent. At 100 the
                // bar hides and the title takes the page's title.
                if (newProgress == 100) {//网页加载完成
                    updateProgress(false, newProgress);
                    setTitleText(view.getTitle());
                } else {
                    updateProgress(true, newProgress);
                }
                super.onProgressChanged(view, newProgress);
            }
        });
    }

    @Override
    protected void initEvent() {
        loadPage();
    }

    public void setUseCache(boolean useCache) {
        this.useCache = useCache;
    }

    private void loadPage() {
        // Both branches load the same URL; cache use depends only on the cache mode chosen in
        // initPresenter.
        if (NetworkUtil.isNetworkAvailable(activity)) {
            // 网络加载页面
            Logger.debug("request", "H5 - 链接" + getUrl());
            String url = getUrl();
            webView.loadUrl(url);
            JSHookAop.loadUrl(webView,url);
        } else if (useCache) {
            // 缓存加载页面
            Logger.debug("request", "H5 - 链接" + getUrl());
            String url = getUrl();
            webView.loadUrl(url);
            JSHookAop.loadUrl(webView,url);
        } else {
            // 错误页面
            showErrorPage();
        }
    }

    public abstract void onBeforeLoad();

    private WebViewClient webViewClient = new WebViewClient() {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning true stops the WebView from following links itself, so a link opens only
            // if shouldOverrideUrl loads it.
            shouldOverrideUrl(view, url);
            return true;
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            showErrorPage();
        }

    };

    public abstract void shouldOverrideUrl(WebView view, String url);

    public abstract String getUrl();

    /**
     * Both branches make the WebView visible, even after showErrorPage has hidden it.
     */
    private void updateProgress(boolean visible, int newProgress) {
        if (visible) {
            progressBar.setVisibility(View.VISIBLE);
            webView.setVisibility(View.VISIBLE);
            progressBar.setProgress(newProgress);
        } else {
            progressBar.setVisibility(View.GONE);
            webView.setVisibility(View.VISIBLE);
        }
    }

    public void setErrorMessage(String errorMsg) {
        errorMessage.setText(errorMsg);
    }

    public void hideTitleBar() {
        webTitleBar.setVisibility(View.GONE);
    }

    private void showErrorPage() {
        webView.setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);
        errorLayout.setVisibility(View.VISIBLE);

        // The listener is set again on each error. Retry hides the error layer before reloading,
        // and a new failure shows it again.
        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                errorLayout.setVisibility(View.GONE);
                loadPage();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is intercepted only while history exists. A normal press goes back one entry and
        // consumes the event. A rapid press finishes and still passes the key on.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            if (ClickThrottle.isRapidClick()) {
                finish();
            } else {
                if (webView.canGoBack()) {
                    webView.goBack();
                    return true;
                } else {
                    finish();
                }
            }
        }
        return super.onKeyDown(keyCode, event);
    }

}
