/*
 * Full-screen web page for a study-report section, with a background video whose play state drives
 * a rotating toggle icon. handleIntent reads the push window and flag, and initData builds the
 * page URL from them plus the user id, loads it and exposes a JavaScript bridge through which the
 * page asks to share a file. The VideoView is created in initData, set up by the presenter, then
 * paused, resumed and released along the activity lifecycle. Playback callbacks mark the right
 * icon selected and start or end its rotation, and a tap on that icon plays or pauses according to
 * that mark.
 */
package com.talvivel.ruidaschool.mine.activity;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.http.SslError;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.just.agentweb.AgentWebView;
import com.just.agentweb.WebChromeClient;
import com.just.agentweb.WebViewClient;
import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.common.mvp.BaseMvpActivity;
import com.talvivel.ruidaschool.common.util.ToastUtil;
import com.talvivel.ruidaschool.common.widget.CommonAnimationFactory;
import com.talvivel.ruidaschool.download.util.StringBuilderUtil;
import com.talvivel.ruidaschool.login.model.entity.PageExtra;
import com.talvivel.ruidaschool.mine.presenter.VideoPresenter;
import com.talvivel.ruidaschool.mine.view.MessageListView;
import com.talvivel.ruidaschool.mine.view.RefreshView;
import com.talvivel.ruidaschool.mine.widget.StudyReportJsAndroid;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.jsbridge.JSHookAop;

import xyz.doikki.videoplayer.player.VideoView;

/**
 * 直通车
 */
public class StudyReportThroughTrainActivity extends BaseMvpActivity<VideoPresenter> implements View.OnClickListener, RefreshView {

    private ImageView backIv, rightIv;
    private RelativeLayout rootLayout;
    private AgentWebView webView;
    private VideoView videoView;
    /**
     * Base page address; initData replaces it with the address plus a query string, so afterwards
     * it holds the full loaded URL.
     */
    private String url = "https://www.school-portal.example/acthtml/reportStudy/scene.html";
    //获取push信息
    private String pushStartTime, pushEndTime;
    /**
     * Filled by handleIntent from the extra that start() writes; stays false when the extra is
     * absent.
     */
    private boolean isPush;
    /**
     * Created in initData, so the play callbacks check it for null before use.
     */
    private ObjectAnimator rotateAnimator;

    //WebChromeClient  辅助 WebView 处理 JavaScript 的对话框，网站图标，网站的Title，加载进度等。
    private WebChromeClient chromeClient = new WebChromeClient() {
        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
        }
    };

    /**
     * Only SSL errors change behaviour; the other overrides defer to the superclass or do nothing.
     */
    private WebViewClient webViewClient = new WebViewClient() {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {

            return super.shouldOverrideUrlLoading(view, request);
        }

        @Override
        public void onPageFinished(WebView webView, String url) {
            super.onPageFinished(webView, url);
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // 证书无效时不继续加载
            handler.cancel();
        }
    };

    @Override
    protected VideoPresenter createPresenter() {
        return new VideoPresenter();
    }

    @Override
    protected void setStatusBar(int i, boolean enabling_left_iv, boolean fullScreen) {
        // Ignores the passed colour and left-icon flag: the status bar is always transparent with
        // no left icon, and only the full-screen flag is passed through.
        super.setStatusBar(Color.TRANSPARENT, false, fullScreen);
    }

    @Override
    protected void handleIntent(Intent intent) {
        // With a null intent the push fields keep their defaults, null times and a false flag,
        // which initData then treats as a non-push load.
        if (intent != null) {
            pushStartTime = intent.getStringExtra("pushStartTime");
            pushEndTime = intent.getStringExtra("pushEndTime");
            isPush = intent.getBooleanExtra("isPush", false);
        }
    }

    @Override
    protected void initViews() {
        // The base loading view is hidden at once, since the web page is shown directly.
        loadingView.hideView();
        rootLayout = findViewById(R.id.study_report_through_train_layout_rootView);
        backIv = findViewById(R.id.study_report_through_train_bar_left_iv);
        rightIv = findViewById(R.id.study_report_through_train_right_iv);
        webView = findViewById(R.id.study_report_through_train_webView);
        webView.setWebChromeClient(chromeClient);
        webView.setWebViewClient(webViewClient);
        webView.setHorizontalScrollBarEnabled(false); //水平不显示滚动条
        webView.setVerticalScrollBarEnabled(false); //垂直方向不显示滚动条
        WebSettings settings = webView.getSettings();
        settings.setLoadWithOverviewMode(true);
        // JavaScript must be on for the page itself and for the bridge that initData adds.
        settings.setJavaScriptEnabled(true);
        backIv.setOnClickListener(this);
        rightIv.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // Created here rather than in initViews; onResume, onPause and onDestroy null-check it
        // before use.
        videoView = new VideoView(this);//首次创建VideoView
        presenter.setupVideo(videoView);
        rotateAnimator = CommonAnimationFactory.rotate(rightIv, 3000);
        //webView加载URL
        if (isPush) {
            // For a push launch the query carries the user id and both push times, for example
            // base?userID=42&pushStartTime=A&pushEndTime=B; otherwise it is only base?userID=42.
            url = StringBuilderUtil.getBuilder().appendStr(url).appendStr("?").appendStr("userID=").appendStr(PageExtra.getUid()).appendStr("&").
                    appendStr("pushStartTime=").appendStr(pushStartTime).appendStr("&").appendStr("pushEndTime=").appendStr(pushEndTime).build();
        } else {
            url = StringBuilderUtil.getBuilder().appendStr(url).appendStr("?").appendStr("userID=").appendStr(PageExtra.getUid()).build();
        }
        webView.loadUrl(url);
        // Also passes the same loaded URL to the analytics JavaScript hook.
        JSHookAop.loadUrl(webView, url);
        // The page reaches this object under the name JavaScriptInterface; bridge callbacks arrive
        // on a WebView background thread, hence the runOnUiThread below.
        webView.addJavascriptInterface(new StudyReportJsAndroid(new MessageListView() {
            @Override
            public void showMessages(String... messages) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Needs at least two values: the first two go to shareFile along with a
                        // fixed share text, and anything shorter shows an error toast instead.
                        if (messages != null && messages.length >= 2) {
                            presenter.shareFile(rootLayout, StudyReportThroughTrainActivity.this, messages[0], messages[1], "快来查看我的法考学习报告，看课做题数据全面分析，不服来挑战…");
                        } else {
                            ToastUtil.showToast(StudyReportThroughTrainActivity.this, "分享参数异常!");
                        }
                    }
                });
            }
        }), "JavaScriptInterface");
    }

    /**
     * Writes the three extras under the same keys handleIntent reads, so both places must change
     * together.
     */
    public static void start(Context context, String start, String end, boolean isPush) {
        Intent intent = new Intent(context, StudyReportThroughTrainActivity.class);
        intent.putExtra("pushStartTime", start);
        intent.putExtra("pushEndTime", end);
        intent.putExtra("isPush", isPush);
        context.startActivity(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (videoView != null) videoView.resume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (videoView != null) videoView.pause();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.study_report_through_train_bar_left_iv) {
            finish();
        } else if (id == R.id.study_report_through_train_right_iv) {
            // The selected state mirrors playback: onPlayStart sets it and onPlayStop clears it,
            // so a selected icon means pause and an unselected one means start.
            if (rightIv.isSelected()) {
                videoView.pause();
            } else {
                videoView.start();
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pausing and releasing frees the player, and nulling the field makes the later lifecycle
        // null checks skip it.
        if (videoView != null) {
            videoView.pause();
            videoView.release();
            videoView = null;
        }
    }

    @Override
    public void showMessage(String msg) {

    }

    @Override
    public void showLoading() {

    }

    @Override
    public void onPlayStart() {
        // Marks the icon selected so the next tap pauses, and starts the rotation if the animator
        // exists.
        rightIv.setSelected(true);
        if (rotateAnimator != null) {
            rotateAnimator.start();
        }
    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void onPlayStop() {
        // end() stops the rotation at its final value rather than leaving it mid-turn.
        rightIv.setSelected(false);
        if (rotateAnimator != null) rotateAnimator.end();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_study_report_through_train_layout;
    }

    @Override
    public Context getContext() {
        return this;
    }
}
