/*
 * Shows the detail page of one live-class activity, named by the course-ware and video ids that
 * start() passes in. initViews wires two title bars that cross-fade as the page scrolls, and
 * initData asks the presenter for the activity. showActivity fills in the cover, title, start
 * time, sign-up count, HTML detail and type badges, then reports a view event. The loaded activity
 * is kept in activityInfo, and every button handler except back needs it. Sign-up asks the
 * presenter to reserve, and onReserveSuccess then marks the button. The left button opens a mini
 * program with the class teacher code, and share sends a mini-program path built from the ids.
 */
package com.talvivel.ruidaschool.app.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;

import com.just.agentweb.AgentWebView;
import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.app.presenter.LiveActivityPresenter;
import com.talvivel.ruidaschool.app.util.MiniProgramLauncher;
import com.talvivel.ruidaschool.app.util.ShareHelper;
import com.talvivel.ruidaschool.app.view.LiveActivityView;
import com.talvivel.ruidaschool.app.model.entity.GetLiveActivityInfo;
import com.talvivel.ruidaschool.common.util.AgentWebManager;
import com.talvivel.ruidaschool.common.util.CommonUtil;
import com.talvivel.ruidaschool.common.util.GlideUtil;
import com.talvivel.ruidaschool.common.util.ToastUtil;
import com.talvivel.ruidaschool.common.mvp.BaseMvpActivity;
import com.talvivel.ruidaschool.common.mvp.Presenter;
import com.talvivel.ruidaschool.download.util.StringBuilderUtil;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

public class LiveNoticeDetailsActivity extends BaseMvpActivity implements View.OnClickListener, LiveActivityView {

    /**
     * Passed to the presenter's reserve call.
     */
    private RelativeLayout rootView;
    private ImageView coverIv;
    private TextView typeTv;
    private TextView titleTv;
    private TextView timeTv;
    private TextView countTv;
    private AgentWebView webView;
    private ImageView backIv;
    private ImageView shareIv;
    private NestedScrollView scrollView;
    /**
     * Title bar over the cover; it fades out as the page scrolls.
     */
    private RelativeLayout topTitleLayout;
    /**
     * Second title bar; it fades in as the first fades out, and its back and share buttons share
     * click cases with the first bar's.
     */
    private RelativeLayout scrollTitleLayout;
    private ImageView scrollBackIv;
    private ImageView scrollShareIv;
    private LinearLayout bottomLeftLayout;
    private TextView rightTv;
    /**
     * Both ids come from the intent extras and are used only for the first load; later actions use
     * the ids inside activityInfo.
     */
    private String innerCwareId;
    private String videoId;
    /**
     * Null until showActivity runs; the sign-up, teacher and share buttons return early while it
     * is null.
     */
    private GetLiveActivityInfo.ResultBean activityInfo;

    @Override
    protected Presenter createPresenter() {
        return newPresenter();
    }

    protected LiveActivityPresenter newPresenter() {
        return new LiveActivityPresenter();
    }

    @Override
    protected void handleIntent(Intent intent) {
        // A null intent leaves both ids null, and they are passed to the load as they are.
        if (intent == null) return;
        innerCwareId = intent.getStringExtra("innerCwareID");
        videoId = intent.getStringExtra("videoID");
    }


    @Override
    protected void initViews() {
        // The shared title view is hidden because this layout draws its own two title bars.
        commonTitleView.hideView();
        rootView = findViewById(R.id.live_notice_detail_rootView);
        scrollView = findViewById(R.id.live_notice_detail_scrollView);
        topTitleLayout=(RelativeLayout) findViewById(R.id.live_notice_detail_activity_title_rl);
        scrollTitleLayout=(RelativeLayout) findViewById(R.id.live_notice_detail_scroll_activity_title_rl);
        coverIv = findViewById(R.id.live_notice_detail_activity_cover_iv);
        backIv = findViewById(R.id.live_notice_detail_activity_back_iv);
        scrollBackIv = findViewById(R.id.live_notice_detail_scroll_activity_back_iv);
        shareIv = findViewById(R.id.live_notice_detail_activity_share_iv);
        scrollShareIv = findViewById(R.id.live_notice_detail_scroll_activity_share_iv);
        typeTv = findViewById(R.id.live_notice_detail_activity_type_tv);
        webView = findViewById(R.id.live_notice_detail_activity_agentWebView);
        bottomLeftLayout = findViewById(R.id.live_notice_detail_activity_bottom_left_button_layout);
        rightTv = findViewById(R.id.live_notice_detail_activity_right_tv);
        titleTv = findViewById(R.id.live_notice_detail_activity_title_tv);
        timeTv = findViewById(R.id.live_notice_detail_activity_time_tv);
        countTv = findViewById(R.id.live_notice_detail_activity_count_tv);
        rightTv.setOnClickListener(this);
        bottomLeftLayout.setOnClickListener(this);
        backIv.setOnClickListener(this);
        scrollBackIv.setOnClickListener(this);
        shareIv.setOnClickListener(this);
        scrollShareIv.setOnClickListener(this);
        setupScrollListener();

    }

    /**
     * Cross-fades the two title bars over the height of topTitleLayout. With a height of 200 px and
     * scrollY 50, the scroll bar gets alpha 0.25 and the top bar 0.75. At scrollY 300 the ratio is
     * 1.5, so the values clamp to 1 and 0.
     */
    public void setupScrollListener() {
        scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                float titleViewHeight = topTitleLayout.getHeight();
                float alpha = (float) scrollY / titleViewHeight;
                float topTitleAlpha = 1f - alpha;

                if (alpha > 1f) {
                    alpha = 1f;
                }

                if (topTitleAlpha < 0f) {
                    topTitleAlpha = 0f;
                }

                topTitleLayout.setAlpha(topTitleAlpha);
                scrollTitleLayout.setAlpha(alpha);
            }
        });
    }

    @Override
    protected void initData() {
        ((LiveActivityPresenter) this.presenter).loadLiveActivityInfo(innerCwareId, videoId);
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
    public void showMessage(String msg) {
        ToastUtil.showToast(this, msg);
    }

    public static void start(Context context, String innerCwareId, String videoId) {
        Intent intent = new Intent(context, LiveNoticeDetailsActivity.class);
        intent.putExtra("innerCwareID", innerCwareId);
        intent.putExtra("videoID", videoId);
        context.startActivity(intent);
    }

    @Override
    public void showActivity(GetLiveActivityInfo.ResultBean result) {
        activityInfo = result;
        // Called first, so a successful reload replaces an earlier error state.
        hideErrorState();
        GlideUtil.loadImage(this, coverIv, result.getActivityChart(), R.drawable.common_radius_2dp_f8f8f8_shape);
        titleTv.setText(result.getVideoName());
        String time ;
        // Tomorrow is checked before today. A start on either day shows a day label plus hour and
        // minute. Any other start shows the M月d日 HH:mm pattern: month and day without leading
        // zeros, then a 24-hour time.
        if (CommonUtil.isTomorrow(result.getStartTime())) {
            time = CommonUtil.formatTime(result.getStartTime(), "HH:mm");
            timeTv.setText(StringBuilderUtil.getBuilder().appendStr("明天 ").appendStr(time).build());
        } else if (CommonUtil.isToday(result.getStartTime())) {
            time = CommonUtil.formatTime(result.getStartTime(), "HH:mm");
            timeTv.setText(StringBuilderUtil.getBuilder().appendStr("今天 ").appendStr(time).build());
        } else {
            time = CommonUtil.formatTime(result.getStartTime(), "M月d日 HH:mm");
            timeTv.setText(time);
        }
        // The sign-up count followed by the signed-up suffix.
        countTv.setText(StringBuilderUtil.getBuilder().appendStr(result.getLiveStuCount())
                .appendStr("人已报名").build());
        AgentWebManager.loadHtmlContent(webView, CommonUtil.adaptHtmlImages(result.getActivityDetail()), R.color.color_ffffff);
        StringBuilderUtil.Builder builder = StringBuilderUtil.getBuilder();
        // Builds HTML img tags whose src is a drawable resource id written as decimal text. The
        // preview badge is always present; the replay badge is added only when getIsPlayBack is 1.
        builder.appendStr("<img src=\"").appendInt(R.mipmap.zhibohuodong_label_xiangqingye_yugao).appendStr("\"/> ");
        if(result.getIsPlayBack()==1)
            builder.appendStr("<img src=\"").appendInt(R.mipmap.xiangqingye_button_kehuifang).appendStr("\"/> ");
        String sb = builder.build();
        Html.ImageGetter imageGetter = new Html.ImageGetter() {
            @Override
            public Drawable getDrawable(String source) {
                // Turns the src back into the resource id that appendInt wrote, so src values must
                // stay plain integers.
                int mipmapId=Integer.parseInt(source);
                Drawable drawable = ContextCompat.getDrawable(LiveNoticeDetailsActivity.this, mipmapId);
                // Html.fromHtml draws an image only within its bounds, so each drawable gets its
                // intrinsic size here.
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight()); // 设置大小
                return drawable;
            }
        };
        typeTv.setText(Html.fromHtml(sb, imageGetter, null));
        // The teacher button is only ever made visible here, never hidden, so otherwise it keeps
        // the visibility the layout gives it.
        if (!TextUtils.isEmpty(result.getClassTeacherCode())) bottomLeftLayout.setVisibility(View.VISIBLE);
        // Reserve status 1 means signed up. The button then shows the signed-up text and is
        // selected, and the click handler reads that selected state to block a second sign-up.
        if (result.getReserveStatus() == 1) rightTv.setText("已报名");
        else rightTv.setText("立即报名");
        rightTv.setSelected(result.getReserveStatus() == 1);

        // A view event is reported once for each successful load.
        String action = "RDFK_LIVE_VIEW";
        ((LiveActivityPresenter)this.presenter).reportActivityEvent(result,action);
    }

    @Override
    public void showError(String errorMsg) {

        showErrorView(errorMsg, "", false, null);
    }

    @Override
    public void onReserveSuccess() {
        // Selecting the button makes later clicks show the already-signed-up message instead of
        // calling the presenter again.
        rightTv.setSelected(true);
        rightTv.setText("已报名");
        String action = "RDFK_LIVE_SUBMIT";
        ((LiveActivityPresenter)this.presenter).reportActivityEvent(activityInfo,action);
        if (activityInfo == null) {
            return;
        }
        activityInfo.setReserveStatus(1);
    }

    @Override
    public void onClick(View v) {
        // Back buttons finish the screen. The three activity buttons track the click and return
        // early while no activity is loaded, so every path tracks the click exactly once.
        switch (v.getId()) {
            case R.id.live_notice_detail_activity_back_iv:
            case R.id.live_notice_detail_scroll_activity_back_iv:{
                finish();
            }
            break;
            case R.id.live_notice_detail_activity_bottom_left_button_layout: {
                if (activityInfo == null) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                // Opens a mini-program page with the class teacher code appended as the
                // teacherQRUrl query value.
                MiniProgramLauncher.launch(this, StringBuilderUtil.getBuilder().appendStr("pages/publics/division/index?teacherQRUrl=")
                        .appendStr(activityInfo.getClassTeacherCode()).build());
            }
            break;
            case R.id.live_notice_detail_activity_right_tv: {
                if (activityInfo == null) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                // The selected state is the sign-up flag, set from reserveStatus in showActivity
                // or by onReserveSuccess.
                if (rightTv.isSelected()) {
                    showMessage("您已报名，请关注推送通知");
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                ((LiveActivityPresenter) presenter).updateLiveActivity(activityInfo.getInnerCwareID(), activityInfo.getVideoID(), "1", rootView);
            }
            break;
            case R.id.live_notice_detail_activity_share_iv:
            case R.id.live_notice_detail_scroll_activity_share_iv: {
                if (activityInfo == null) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                // Carries both ids as query parameters; for example, ids A1 and V9 give
                // pages/live/activity/details/index?innerCwareID=A1&videoID=V9.
                String path = StringBuilderUtil.getBuilder().appendStr("pages/live/activity/details/index?innerCwareID=")
                        .appendStr(activityInfo.getInnerCwareID())
                        .appendStr("&videoID=").appendStr(activityInfo.getVideoID())
                        .build();
                // All share callbacks are empty, so the user sees no result after sharing.
                ShareHelper.getInstance().shareMiniProgram(this, "http://www.eduapp.example",
                        activityInfo.getVideoName(), path, activityInfo.getActivityChart(),
                        new UMShareListener() {
                    @Override
                    public void onStart(SHARE_MEDIA share_media) {

                    }

                    @Override
                    public void onResult(SHARE_MEDIA share_media) {

                    }

                    @Override
                    public void onError(SHARE_MEDIA share_media, Throwable throwable) {

                    }

                    @Override
                    public void onCancel(SHARE_MEDIA share_media) {

                    }
                });
            }
            break;
            default:
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_live_notice_details_layout;
    }

    @Override
    public Context getContext() {
        return this;
    }
}
