/*
 * Shows one law-exam news article whose id is passed in by start() and read in handleIntent.
 * initData asks the presenter to load that id, and the result arrives in showNewsDetail. A detail
 * flagged to use a link opens that URL in the web view and hides the title and time rows. Any
 * other detail fills in the title, time and source, then renders its HTML body in the web view.
 * The loaded detail is kept in newsDetail, which the share button needs; sharing first checks
 * storage permission and then shares the article as a mini program.
 */
package com.talvivel.ruidaschool.app.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.FragmentActivity;

import com.just.agentweb.AgentWebView;
import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.app.presenter.LawNewsDetailPresenter;
import com.talvivel.ruidaschool.app.util.ShareHelper;
import com.talvivel.ruidaschool.app.view.LawNewsView;
import com.talvivel.ruidaschool.app.model.entity.v2.LawNewsDetailBean;
import com.talvivel.ruidaschool.app.model.entity.v2.LawNewsListBean;
import com.talvivel.ruidaschool.common.config.AppPreferences;
import com.talvivel.ruidaschool.common.util.CommonUtil;
import com.talvivel.ruidaschool.common.util.ToastUtil;
import com.talvivel.ruidaschool.common.mvp.BaseMvpActivity;
import com.talvivel.ruidaschool.common.mvp.Presenter;
import com.talvivel.ruidaschool.jpush.dispatch.UmengAnalytics;
import com.talvivel.ruidaschool.permission.PermissionCallback;
import com.talvivel.ruidaschool.permission.PermissionHelper;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.jsbridge.JSHookAop;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * 法考资讯详情页面
 */
public class LawsNewsDetailActivity extends BaseMvpActivity implements LawNewsView {

    /**
     * Article id from the launching intent, used both for the presenter load and for the share
     * call.
     */
    private String newsId ;
    private TextView newsTitleView,timeView;
    /**
     * HTML body of a non-link article; showNewsDetail sets it just before renderHtml reads it.
     */
    private String newsContent;
    private AgentWebView webView;
    private NestedScrollView scrollView;
    /**
     * Null until showNewsDetail gets a bean carrying a detail; the share click does nothing while
     * it is null.
     */
    private LawNewsDetailBean.NewsDetailBean newsDetail;

    @Override
    protected Presenter createPresenter() {
        return newPresenter();
    }

    public static void start(Context context,String newsid) {
        Intent intent = new Intent(context, LawsNewsDetailActivity.class);
        // The key "newsId" must match the one read in handleIntent.
        intent.putExtra("newsId", newsid);
        context.startActivity(intent);
    }

    protected LawNewsDetailPresenter newPresenter() {
        return new LawNewsDetailPresenter();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_law_news_detail;
    }

    @Override
    protected void handleIntent(Intent intent) {
        newsId = intent.getStringExtra("newsId");
    }

    @Override
    protected void initViews() {
        scrollView = (NestedScrollView)findViewById(R.id.law_news_detail_layout);
        // The share icon and its click handler are set up only when the preferences permission
        // flag is set; otherwise the icon is hidden.
        if (AppPreferences.getInstance().getPermissionFlag()) {
            UmengAnalytics.getInstance();
            commonTitleView.getRightIv().setVisibility(View.VISIBLE);
            commonTitleView.getRightIv().setImageResource(R.mipmap.nav_icon_share_black);
            commonTitleView.getRightIv().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (newsDetail != null) {
                        // Skipped until a detail has loaded, because shareArticle reads fields of
                        // newsDetail without checking it.
                        checkStoragePermissionAndShare(LawsNewsDetailActivity.this, scrollView);
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        } else {
            commonTitleView.getRightIv().setVisibility(View.GONE);
        }
        commonTitleView.getLeftImageView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LawsNewsDetailActivity.this.finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        newsTitleView=(TextView)findViewById(R.id.activity_law_news_detail_title_tv);
        timeView=(TextView)findViewById(R.id.activity_law_news_detail_time_tv);
        webView = findViewById(R.id.activity_law_news_detail_web);
        webView.setHorizontalScrollBarEnabled(false);
        webView.setVerticalScrollBarEnabled(false);
        WebSettings webSettings = webView.getSettings();
        // Overview mode zooms the page out so its content fits the screen width.
        webSettings.setLoadWithOverviewMode(true);
    }

    @Override
    protected void initData() {
        // Relies on handleIntent having already stored newsId.
        commonTitleView.setTitle("法考资讯");
        ((LawNewsDetailPresenter)presenter).loadLawNewsDetail(newsId);
    }

    private void renderHtml(){
        // Null or empty content leaves the web view as it was.
        if (!TextUtils.isEmpty(newsContent)) {
            String content = newsContent;
            String html = CommonUtil.adaptHtmlImages(content);
            // No base URL is given, so relative links in the body have no page to resolve against.
            webView.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
            JSHookAop.loadDataWithBaseURL(webView, null,  html, "text/html", "utf-8", null);
        }
    }

    /**
     * Left empty; this screen only uses the detail callback.
     */
    @Override
    public void showNewsItem(LawNewsListBean.ResultDTO resultDTO) {

    }

    /**
     * If WRITE_EXTERNAL_STORAGE is already granted, sharing starts at once. Otherwise a popup
     * anchored on the given view explains the request; onGranted and onAlreadyGranted then share,
     * and a denial only shows a toast.
     */
    public void checkStoragePermissionAndShare(FragmentActivity activity, ViewGroup view) {
        if (PermissionHelper.getInstance().bindActivity(activity)
                .isPermissionGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            shareArticle();
        } else {
            PermissionHelper.getInstance()
                    .setup(activity.getString(R.string.talvivel_edu_want_get_the_store)
                            , activity.getString(R.string.talvivel_edu_want_to_share_tips)
                            , new PermissionCallback() {
                                @Override
                                public void onGranted() {
                                    shareArticle();
                                }

                                @Override
                                public void onDenied() {
                                    ToastUtil.showToast(activity, activity.getString(R.string.talvivel_edu_want_to_share_error_tips));
                                }

                                @Override
                                public void onAlreadyGranted() {
                                    shareArticle();
                                }
                            }, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    .showRequestPopup(view);
        }
    }

    /**
     * 分享文章
     */
    private void shareArticle() {
        // Shares newsDetail's link, title, mini page path and cover along with newsId, so callers
        // must have a loaded detail. Success, error and cancel each show a toast, and start shows
        // nothing.
        ShareHelper.getInstance().
                shareMiniProgramWithId(this,
                        newsDetail.getLink_url(),
                        newsDetail.getTitle(),
                        newsDetail.getMini_page(),
                        newsDetail.getCover_url(),
                        newsId,new UMShareListener() {

                            @Override
                            public void onStart(SHARE_MEDIA share_media) {
                            }

                            @Override
                            public void onResult(SHARE_MEDIA share_media) {
                                ToastUtil.showToast(getContext(), "分享成功");
                            }

                            @Override
                            public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                                ToastUtil.showToast(getContext(), "分享失败");
                            }

                            @Override
                            public void onCancel(SHARE_MEDIA share_media) {

                                ToastUtil.showToast(getContext(), "分享取消");
                            }
                        });
    }

    @Override
    public void showNewsDetail(LawNewsDetailBean newsDetailBean) {
        // A null bean changes nothing. A bean whose detail is null sets newsDetail to null, so the
        // share click goes back to doing nothing.
        if (newsDetailBean != null) {
            newsDetail = newsDetailBean.getNewsDetailBean();
            if (newsDetail != null) {
                // isUse_link decides between showing the external page and rendering the stored
                // HTML content.
                if (newsDetail.isUse_link()) {
                    newsTitleView.setVisibility(View.GONE);
                    timeView.setVisibility(View.GONE);
                    webView.loadUrl(newsDetail.getLink_url());
                    JSHookAop.loadUrl(webView,  newsDetail.getLink_url());
                }else{
                    newsContent = newsDetail.getContent();
                    newsTitleView.setText(newsDetail.getTitle());
                    // Builds one line: the time label and update time, five spaces, then the
                    // source label and author.
                    timeView.setText("时间："+newsDetail.getUpdate_time()+"     来源："+newsDetail.getAuthor());
                    renderHtml();
                }

            }
        }
    }

    @Override
    public Context getContext() {
        return this;
    }
}
