/*
 * Shows a course's introduction HTML in a web view. newInstance stores the HTML in the arguments,
 * initData reads it back, and initView inflates the layout and loads the HTML into the web view.
 * content must already be set when initWebView runs, otherwise nothing is loaded; empty content
 * also leaves the page blank. The custom web clients pass titles and URL decisions to the default
 * handling and skip the default page-start handling.
 */
package com.talvivel.ruidaschool.app.fragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

import com.google.android.material.appbar.AppBarLayout;
import com.just.agentweb.AgentWebView;
import com.just.agentweb.WebChromeClient;
import com.just.agentweb.WebViewClient;
import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.app.view.PlainView;
import com.talvivel.ruidaschool.app.presenter.ProfilePresenter;
import com.talvivel.ruidaschool.app.widget.NestedScrollView;
import com.talvivel.ruidaschool.common.util.CommonUtil;
import com.talvivel.ruidaschool.common.fragment.BasePresenterFragment;
import com.talvivel.ruidaschool.common.mvp.BasePresenter;
import com.sensorsdata.analytics.android.sdk.jsbridge.JSHookAop;

public class CourseDetailIntroduceFragment extends BasePresenterFragment implements AppBarLayout.OnOffsetChangedListener, PlainView{
    private AgentWebView webView;
    private String content;

    /**
     * Passes titles on to the default handling; no title is shown by this fragment.
     */
    private WebChromeClient webChromeClient = new WebChromeClient() {


        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
        }
    };
    /**
     * URL loading keeps the library's default decision. onPageStarted has an empty body and does
     * not call super, so the default page-start handling does not run.
     */
    private WebViewClient webViewClient = new WebViewClient() {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {

            return super.shouldOverrideUrlLoading(view, request);


        }

        @Override
        public void onPageStarted(WebView webView, String s, Bitmap bitmap) {

        }

    };

    @Override
    protected BasePresenter createPresenter() {
        return createIntroducePresenter();
    }

    public static CourseDetailIntroduceFragment newInstance(String content) {
        CourseDetailIntroduceFragment introduceFragment = new CourseDetailIntroduceFragment();
        Bundle args = new Bundle();

        args.putString("content", content);
        introduceFragment.setArguments(args);

        return introduceFragment;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        initBaseLayout(R.layout.course_detail_introduce);
        initWebView();


    }


    /**
     * Logs the app bar's vertical offset each time it changes.
     */
    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int i) {
        Log.e("appbar", "onOffsetChanged: 滑动了多少" + i);

    }



    private void initWebView() {
        final NestedScrollView outerScrollView = findViewById(R.id.outer_scrollview);
        webView = findViewById(R.id.web_course_detail_context);


        webView.setWebChromeClient(webChromeClient);
        webView.setWebViewClient(webViewClient);

        // Scrollbars are hidden, and overview mode zooms out the page to fit the view's width.
        webView.setHorizontalScrollBarEnabled(false);
        webView.setVerticalScrollBarEnabled(false);
        webView.getSettings().setLoadWithOverviewMode(true);

        //加载课程介绍的html内容
        if (!TextUtils.isEmpty(content)) {
            // The HTML first passes through CommonUtil.adaptHtmlImages. It is then loaded as UTF-8
            // text/html with no base URL, so relative links have nothing to resolve against.
            String html = CommonUtil.adaptHtmlImages(content);
            webView.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
            // The same load arguments are passed to the Sensors Data JS hook so that its bridge
            // sees this page load.
            JSHookAop.loadDataWithBaseURL(webView, null, html, "text/html", "utf-8", null);
        }

    }


    @Override
    protected void initData() {
        // Reads the "content" argument written by newInstance; a missing key gives null, which
        // initWebView treats as empty.
        content = getArguments().getString("content");
    }

    /**
     * Overridable presenter factory; this fragment calls no presenter methods.
     */
    protected ProfilePresenter createIntroducePresenter() {
        return new ProfilePresenter();
    }

    @Override
    public void showMessage(String message) {

    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

}
