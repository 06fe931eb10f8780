/*
 * Overlay for the video player's control wrapper that shows one of three faces before playback
 * starts. In the idle state it shows a cover with the last-studied video and a start button, while
 * preparing it shows a loading indicator, and when a start is aborted it shows a mobile-network
 * warning. onPlayStateChanged decides which sublayout is visible. attach must run before a warning
 * button is tapped or the abort branch runs, because both call start on the wrapper.
 * bindClickListeners wires play and back to the hosting course activity, which is found only when
 * the view's context is that activity.
 */
package com.talvivel.ruidaschool.player.controller;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.common.util.GlideUtil;
import com.talvivel.ruidaschool.common.util.ToastUtil;
import com.talvivel.ruidaschool.download.util.StringBuilderUtil;
import com.talvivel.ruidaschool.login.model.entity.PageExtra;
import com.talvivel.ruidaschool.player.activity.CourseVideoPlayerActivity;
import com.talvivel.ruidaschool.player.model.entity.LastPlayTime;
import com.talvivel.ruidaschool.player.model.entity.PlayerGlobalParames;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import xyz.doikki.videoplayer.controller.ControlWrapper;
import xyz.doikki.videoplayer.controller.IControlComponent;
import xyz.doikki.videoplayer.player.VideoViewManager;
import xyz.doikki.videoplayer.player.VideoView;

/**
 * 播放器准备时控制界面
 * 1、首次进页面  准备播放
 * 2、缓冲加载时   正在加载
 * 3、网络不是WIFI   用户不允许播放
 */
public class RDPlayerPrepareView extends FrameLayout implements IControlComponent {

    /**
     * Set by attach and null until then. The warning buttons and the START_ABORT branch both call
     * start on it, so attach must come first.
     */
    private ControlWrapper controlWrapper;
    /**
     * 封面图
     */
    private ImageView coverImage;
    /**
     * 上次学习布局
     */
    private RelativeLayout lastPlayLayout;
    /**
     * 返回键
     */
    private ImageView backImage;
    /**
     * 开始播放
     */
    private ImageView startPlayImage;
    /**
     * 上次学习视频名称
     */
    private TextView lastStudyVideoNameText;
    /**
     * 上次学习播放进度显示
     */
    private TextView lastStudyText;
    /**
     * 视频加载时动画
     */
    private LinearLayout loadingLayout;
    /**
     * 网络警告布局
     */
    private FrameLayout netWarningLayout;

    /**
     * Null when the context is not a CourseVideoPlayerActivity; the play and back clicks then only
     * record the tracking event.
     */
    private CourseVideoPlayerActivity playerActivity;

    public RDPlayerPrepareView(Context context) {
        super(context);
        // Every constructor runs initView, so the child references exist whichever inflation path
        // creates the view.
        initView();
    }

    public RDPlayerPrepareView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public RDPlayerPrepareView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * 初始化控制图
     */
    private void initView(){
        // attachToRoot true makes this FrameLayout the parent of the inflated children, so the
        // findViewById calls below search inside this view.
        LayoutInflater.from(getContext()).inflate(R.layout.rdplayer_prepare_view_layout,this,true);
        coverImage = findViewById(R.id.rd_player_prepare_cover_iv);
        lastPlayLayout = findViewById(R.id.rd_player_prepare_last_play_layout);
        backImage = findViewById(R.id.rd_player_prepare_player_back_iv);
        startPlayImage = findViewById(R.id.rd_player_prepare_start_play_iv);
        lastStudyText = findViewById(R.id.rd_player_prepare_last_study_tv);
        lastStudyVideoNameText = findViewById(R.id.rd_player_prepare_last_study_video_name_tv);
        loadingLayout = findViewById(R.id.rd_player_prepare_loading_linearlayout);
        netWarningLayout = findViewById(R.id.rd_player_prepare_net_warning_layout);
        TextView onlyOneAllowTv = findViewById(R.id.rd_player_prepare_only_one_allow_tv);
        TextView alwaysAllowTv = findViewById(R.id.rd_player_prepare_always_allow_tv);
        onlyOneAllowTv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                netWarningLayout.setVisibility(GONE);
                // Turns mobile data on for this one start only; the delayed reset below turns it
                // off again.
                VideoViewManager.instance().setPlayOnMobileNetwork(true);
                controlWrapper.start();
                ToastUtil.showToast(getContext(),"非WiFi网络，请注意流量消耗");
                //流量状态恢复
                netWarningLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        VideoViewManager.instance().setPlayOnMobileNetwork(false);
                    }
                },500);
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        alwaysAllowTv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                netWarningLayout.setVisibility(GONE);
                VideoViewManager.instance().setPlayOnMobileNetwork(true);
                // Unlike the one-time button, the mobile-data flag is not reset here, and the play
                // mode recorded here makes the START_ABORT branch restart on its own next time.
                PageExtra.setPlayMode(true);
                controlWrapper.start();
                ToastUtil.showToast(getContext(),"非WiFi网络，请注意流量消耗");
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

        if (getContext() instanceof CourseVideoPlayerActivity){
            playerActivity = (CourseVideoPlayerActivity) getContext();
        }
    }

    /**
     * 设置上次播放信息
     */
    public void setLastPlayTimeInfo(LastPlayTime lastPlayTime){
        // Needs both a non-null record and a non-empty title; otherwise nothing changes, and the
        // last-play layout and cover keep their layout-defined state.
        if (lastPlayTime != null && !TextUtils.isEmpty(lastPlayTime.getPlayTitle())){
            lastPlayLayout.setVisibility(VISIBLE);
            lastStudyVideoNameText.setText(lastPlayTime.getPlayTitle());
            // The cover comes from the global video icon path, not from lastPlayTime; the mipmap
            // is the placeholder image passed to GlideUtil.
            GlideUtil.loadImage(getContext(),coverImage, PlayerGlobalParames.getInstance().getVideoIconPath(),R.mipmap.video_player_canvas);
        }
    }

    /**
     * 设置播放进度
     * @param last
     */
    public void setLastPlayPercent(String last){
        // Example: "12:30" becomes the study_last_watch_time string followed by "12:30". Null or
        // empty input hides the text instead, and nothing in this class shows it again.
        if (!TextUtils.isEmpty(last)){
            lastStudyText.setText(StringBuilderUtil.getBuilder()
                    .appendStr(getContext().getString(R.string.study_last_watch_time))
                    .appendStr(last)
                    .build());
        }else {
            lastStudyText.setVisibility(GONE);
        }
    }

    /**
     * The host must call this separately, because the constructors do not set these listeners;
     * until then the play and back images do nothing.
     */
    public void bindClickListeners(){
        //播放按钮
        startPlayImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (playerActivity != null){
                    // Playback is started through the activity's resolveCurrentVideo rather than
                    // through controlWrapper.start.
                    playerActivity.resolveCurrentVideo();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

        //返回按钮
        backImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (playerActivity != null){
                    playerActivity.finish();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }

    @Override
    public void attach(ControlWrapper controlWrapper) {
        this.controlWrapper = controlWrapper;
    }

    @Override
    public View getView() {
        return this;
    }

    /**
     * Left empty, so the overlay ignores the controller's show/hide and follows only play state.
     */
    @Override
    public void onVisibilityChanged(boolean isVisible, Animation anim) {

    }

    @Override
    public void onPlayStateChanged(int playState) {
        // Error and active playback states hide the whole overlay. Only idle, preparing and
        // start-abort show parts of it, and any other state leaves visibility unchanged.
        switch (playState){
            case VideoView.STATE_ERROR:
            case VideoView.STATE_PLAYING:
            case VideoView.STATE_PAUSED:
            case VideoView.STATE_PLAYBACK_COMPLETED:
            case VideoView.STATE_BUFFERING:
            case VideoView.STATE_BUFFERED:
                setVisibility(GONE);
                break;
            case VideoView.STATE_IDLE:
                setVisibility(VISIBLE);
                // Raises the overlay above its sibling components so the cover and last-play info
                // are not hidden behind them.
                bringToFront();
                loadingLayout.setVisibility(GONE);
                netWarningLayout.setVisibility(GONE);
                lastPlayLayout.setVisibility(VISIBLE);
                coverImage.setVisibility(VISIBLE);
                break;
            case VideoView.STATE_PREPARING:
                bringToFront();
                setVisibility(VISIBLE);
                // While preparing, only the loading indicator is switched on; the cover image
                // keeps whatever visibility it had before.
                lastPlayLayout.setVisibility(GONE);
                netWarningLayout.setVisibility(GONE);
                loadingLayout.setVisibility(VISIBLE);
                break;
            case VideoView.STATE_START_ABORT:
                // Once play mode has been set by the always-allow button, the mobile-data flag is
                // turned on and playback restarts without showing the warning; the flag is not
                // cleared afterwards.
                if (PageExtra.isPlayMode()){
                    VideoViewManager.instance().setPlayOnMobileNetwork(true);
                    controlWrapper.start();
                }else {
                    // Only the overlay and its warning layout are shown; the loading and last-play
                    // layouts keep their previous visibility.
                    setVisibility(VISIBLE);
                    netWarningLayout.setVisibility(VISIBLE);
                }
                break;
            default:
                break;
        }
    }

    /**
     * 切换播放器不同模式, 比如全屏/小屏/全面屏。
     * @param playerState
     */
    @Override
    public void onPlayerStateChanged(int playerState) {

    }

    /**
     * 设置播放器当前的播放进度
     *
     * @param duration 视频总时长
     * @param position 视频当前时长
     */
    @Override
    public void setProgress(int duration, int position) {

    }

    /**
     * 锁定状态发生变化
     * @param isLocked 是否锁住
     */
    @Override
    public void onLockStateChanged(boolean isLocked) {

    }
}
