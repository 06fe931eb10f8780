/*
 * Shows the timetable as a web page inside an AgentWebView. initViews sets the title and back
 * button, then asks SignPresenter to load data. The presenter answers through showAnnouncement
 * with a URL, which the web view loads. initData sets the scrolling, JavaScript and zoom options
 * of that web view.
 */
package com.talvivel.ruidaschool.app.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.webkit.WebSettings;

import com.just.agentweb.AgentWebView;
import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.app.presenter.SignPresenter;
import com.talvivel.ruidaschool.app.view.AnnouncementView;
import com.talvivel.ruidaschool.common.mvp.BaseMvpActivity;
import com.talvivel.ruidaschool.common.mvp.Presenter;
import com.talvivel.ruidaschool.common.util.ToastUtil;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.jsbridge.JSHookAop;

/**
 * Description : 课表
 */
public class TimeTableActivity extends BaseMvpActivity implements AnnouncementView{
    private AgentWebView webView;

    @Override
    protected Presenter createPresenter() {
        return newPresenter();
    }

    public static void start(Context context) {
        Intent starter = new Intent(context, TimeTableActivity.class);
        context.startActivity(starter);
    }

    @Override
    public void showLoading() {
        loadingView.showView();
    }

    @Override
    public void hideLoading() {
        loadingView.hideView();
    }

    @Override
    public void showMessage(String alertMessage) {
        ToastUtil.showToast(this,alertMessage);
    }

    protected SignPresenter newPresenter() {
        return new SignPresenter();
    }

    @Override
    public int getLayoutId() {
        return R.layout.time_table_activity;
    }

    @Override
    public Context getContext() {
        return TimeTableActivity.this;
    }

    @Override
    protected void handleIntent(Intent intent) {
    }

    @Override
    protected void initViews() {
        commonTitleView.setTitle(getString(R.string.home_time_table));
        webView = (AgentWebView) findViewById(R.id.time_table_webView);
        commonTitleView.getLeftImageView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        ((SignPresenter)presenter).loadData();
    }

    @Override
    protected void initData() {
        // Scroll bars are hidden, while scrolling itself still works.
        webView.setHorizontalScrollBarEnabled(false);
        webView.setVerticalScrollBarEnabled(false);
        webView.getSettings().setJavaScriptEnabled(true);
        // A wide viewport together with overview mode below makes the page start zoomed out to fit
        // the screen width.
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setSupportZoom(true);//设置可以支持缩放
        // Pinch zoom is on through the built-in controls, while the on-screen zoom buttons are
        // hidden.
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setDisplayZoomControls(false);
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webView.getSettings().setLoadWithOverviewMode(true);
    }

    @Override
    public void showAnnouncement(String url) {
        // After the URL is loaded, the same URL goes to the Sensors Data JS hook for this web
        // view.
        webView.loadUrl(url);
        JSHookAop.loadUrl(webView,url);
    }
}
