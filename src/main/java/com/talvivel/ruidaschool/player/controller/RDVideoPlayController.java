/*
 * Runs the on-screen control layer for course video playback, on top of the GestureVideoController
 * base. It reacts to the base class's player-state, play-state, progress and lock callbacks by
 * updating a lock button, a loading indicator and the learning record. It also opens popups for
 * speed, chapter list and play settings. Every setting the user changes is applied through
 * mControlWrapper and then saved in PageExtra, and each popup reads PageExtra again to show the
 * current choice. A long press while the video plays switches to 2x until the finger lifts, when
 * onTouchEvent restores the saved speed. The popups rely on rootView and playerSpeedList, which
 * initView fills in.
 */
package com.talvivel.ruidaschool.player.controller;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.obdera.baseui.widget.DLLinearLayoutManager;
import com.h6ah4i.android.widget.advrecyclerview.expandable.RecyclerViewExpandableItemManager;
import com.zyyoona7.popup.EasyPopup;
import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.common.util.CommonUtil;
import com.talvivel.ruidaschool.common.util.ToastUtil;
import com.talvivel.ruidaschool.common.util.WindowAlphaUtil;
import com.talvivel.ruidaschool.common.widget.DLPopWindow;
import com.talvivel.ruidaschool.download.database.CourseCwareChapterBean;
import com.talvivel.ruidaschool.download.database.CourseWareVideoListBean;
import com.talvivel.ruidaschool.download.util.StringBuilderUtil;
import com.talvivel.ruidaschool.analytics.StudyTracker;
import com.talvivel.ruidaschool.login.model.entity.PageExtra;
import com.talvivel.ruidaschool.player.listener.ChapterItemClickListener;
import com.talvivel.ruidaschool.player.listener.OnItemClickListener;
import com.talvivel.ruidaschool.player.activity.CourseVideoPlayerActivity;
import com.talvivel.ruidaschool.player.adpter.ScreenChapterRecyclerViewAdapter;
import com.talvivel.ruidaschool.player.adpter.VideoPlayerCutSpeedRecyclerAdapter;
import com.talvivel.ruidaschool.player.model.entity.PlayerGlobalParames;
import com.talvivel.ruidaschool.player.model.entity.PlayerSpeed;
import com.talvivel.ruidaschool.player.util.LearningRecordManager;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;

import xyz.doikki.videoplayer.controller.GestureVideoController;
import xyz.doikki.videoplayer.player.VideoView;
import xyz.doikki.videoplayer.util.PlayerUtils;

/**
 * Several entry points below return early when mControlWrapper, the base class's handle on the
 * attached player, is null, so they do nothing until a player is attached.
 */
public class RDVideoPlayController extends GestureVideoController implements View.OnClickListener {

    protected FrameLayout rootView;
    protected ImageView lockIcon;
    protected ProgressBar loadingProgressBar;
    protected LinearLayout loadingLayout;
    /**
     * Built anew on each qualifying long press and null until the first one; hideSpeedPopup
     * dismisses only the most recently built instance.
     */
    private EasyPopup speedPopWindow;
    private FrameLayout lockLayout;
    /**
     * Null until showChapterList runs, and replaced each time it runs, so
     * setAdapterRefreshPlayState only reaches the list from the latest chapter popup.
     */
    private ScreenChapterRecyclerViewAdapter chapterAdapter;

    /**
     * Set from outside through setVideoPlaySourceState; showNetWarning compares it with 2 and
     * otherwise defers to the base class.
     */
    private int videoPlaySourceState;
    /**
     * Shared by getPlayerSpeedList, clearSpeedSelection and the speed popup adapter, which all
     * edit the same PlayerSpeed objects' selected flags.
     */
    private ArrayList<PlayerSpeed> playerSpeedList;

    //长按倍速播放中
    boolean speedPressed = false;

    public RDVideoPlayController(@NonNull Context context) {
        super(context);
    }

    public RDVideoPlayController(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public RDVideoPlayController(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.talvivel_video_palyer_controller_layout;
    }

    /**
     * Flips the controls between shown and hidden through the wrapper. onBackPressed calls it
     * before leaving full screen.
     */
    public void toggleControls() {
        if (mControlWrapper == null) {
            return;
        }
        mControlWrapper.toggleShowState();
    }

    @Override
    protected void initView() {
        super.initView();
        //播放器视图
        rootView = findViewById(R.id.player_controller_rootView);
        //锁屏按钮
        lockIcon = findViewById(R.id.rd_player_controller_lock_iv);
        lockLayout = findViewById(R.id.rd_player_controller_lock_fl);

        //加载进度条
        loadingProgressBar = findViewById(R.id.rd_player_controller_loading_progressBar);
        //加载loading布局
        loadingLayout = findViewById(R.id.rd_player_controller_loading_linearlayout);
        //点击锁
        lockIcon.setOnClickListener(this);

        // Called here for its side effect of filling playerSpeedList with the stored speed
        // pre-selected; the returned list is not used.
        getPlayerSpeedList();
    }

    @Override
    public void onClick(View v) {
        // toggleLockState changes the wrapper's lock, which leads to onLockStateChanged updating
        // the icon; isLocked is read after the toggle, so the tracked label names the new state.
        if (v.getId() == R.id.rd_player_controller_lock_iv) {
            if (mControlWrapper == null) {
                // Tracks the click even when there is no wrapper, so both paths of this handler
                // report the click exactly once.
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            mControlWrapper.toggleLockState();
            if (mControlWrapper.isLocked()){
                StudyTracker.trackWatchOperation(false,"屏幕锁定");
            }else {
                StudyTracker.trackWatchOperation(false,"屏幕解锁");
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    protected void onLockStateChanged(boolean isLocked) {
        // Keeps the icon's selected state in step with the lock and darkens the lock strip while
        // locked, with a toast each way.
        if (isLocked) {
            lockIcon.setSelected(true);
            ToastUtil.showToast(getContext(), getContext().getString(R.string.dkplayer_locked));
            lockLayout.setBackgroundColor(getContext().getColor(R.color.color_66000000));
        } else {
            lockIcon.setSelected(false);
            lockLayout.setBackgroundColor(getContext().getColor(R.color.color_00000000));
            ToastUtil.showToast(getContext(), getContext().getString(R.string.dkplayer_unlocked));
        }
    }

    @Override
    protected void onVisibilityChanged(boolean isVisible, Animation anim) {
        // Acts only in full screen; in normal mode the lock strip stays hidden as
        // onPlayerStateChanged left it.
        if (mControlWrapper != null && mControlWrapper.isFullScreen()) {
            if (isVisible) {
                // Shows and animates only when the strip is currently GONE, so a repeated show
                // callback does not replay the animation on an already visible strip.
                if (lockLayout.getVisibility() == GONE) {
                    lockLayout.setVisibility(VISIBLE);
                    if (anim != null) {
                        lockLayout.startAnimation(anim);
                    }
                }
            } else {
                lockLayout.setVisibility(GONE);
                if (anim != null) {
                    lockLayout.startAnimation(anim);
                }
            }
        }
    }

    @Override
    protected void onPlayerStateChanged(int playerState) {
        super.onPlayerStateChanged(playerState);
        switch (playerState) {
            // On entering full screen the lock strip follows the current controls visibility,
            // since onVisibilityChanged only fires on later changes.
            case VideoView.PLAYER_FULL_SCREEN:
                if (isShowing()) {
                    lockLayout.setVisibility(VISIBLE);
                } else {
                    lockLayout.setVisibility(GONE);
                }
                break;
            case VideoView.PLAYER_NORMAL:
                // Back in normal mode the controller is reset to fill its parent and the lock
                // strip is hidden.
                setLayoutParams(new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                lockLayout.setVisibility(GONE);
                break;
        }

        // With a display cutout, the lock icon's side margins are changed in place on its existing
        // FrameLayout params according to the requested orientation; other orientations leave the
        // margins untouched.
        if (mActivity != null && hasCutout()) {
            int orientation = mActivity.getRequestedOrientation();
            int dp24 = PlayerUtils.dp2px(getContext(), 24);
            int cutout = getCutoutHeight();
            ViewGroup.LayoutParams lp;
            // Portrait uses 24 dp on both sides, landscape adds the cutout height. For example, a
            // cutout of 80 px and a density of 3 give margins of 80 + 72 = 152 px in landscape and
            // 72 px in portrait.
            if (orientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {//竖屏
                lp = lockIcon.getLayoutParams();
                ((FrameLayout.LayoutParams) lp).setMargins(dp24, 0, dp24, 0);
            } else if (orientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {//横屏
                lp = lockIcon.getLayoutParams();
                ((FrameLayout.LayoutParams) lp).setMargins(cutout + dp24, 0, cutout + dp24, 0);
            } else if (orientation == ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE) {
                lp = lockIcon.getLayoutParams();
                ((FrameLayout.LayoutParams) lp).setMargins(dp24, 0, dp24, 0);
            }
        }
    }

    @Override
    protected void setProgress(int duration, int position) {
        super.setProgress(duration, position);
        // With no current player entity there is no video id to record against, so only the base
        // progress update runs.
        if (PlayerGlobalParames.getInstance().getPlayerEntity() == null) {
            return;
        }
        //记录学习记录
        int duration1 = duration / 1000;
        // Integer division truncates both values, so a position of 125999 becomes 125 and a
        // duration of 600500 becomes 600 before recording.
        int position1 = position / 1000;
        String spucesId = String.valueOf(PlayerGlobalParames.getInstance().getPlayerEntity().getVideoId());
        // Called on every progress tick with the current position, the stored speed, the
        // courseware id and the video id. Any throttling or merging of ticks is up to
        // LearningRecordManager.
        LearningRecordManager.getInstance().startRecord(position1, PageExtra.getPlayerSpeed(), duration1, PlayerGlobalParames.getInstance().getCwareId(),
                spucesId);
    }

    @Override
    protected void onPlayStateChanged(int playState) {
        super.onPlayStateChanged(playState);
        switch (playState) {
            // IDLE also clears the lock icon's selected state, so a reset player does not show a
            // stale lock.
            case VideoView.STATE_IDLE:
                lockIcon.setSelected(false);
                loadingLayout.setVisibility(GONE);
                break;
            case VideoView.STATE_PLAYING:
            case VideoView.STATE_PAUSED:
            case VideoView.STATE_ERROR:
            case VideoView.STATE_PREPARED:
            case VideoView.STATE_BUFFERED:
                loadingLayout.setVisibility(GONE);
                break;
            // The loading layout is visible only while buffering or preparing; the cases above and
            // below hide it, and unlisted states leave it as it was.
            case VideoView.STATE_BUFFERING:
            case VideoView.STATE_PREPARING:
                loadingLayout.setVisibility(VISIBLE);
                break;
            // On completion the lock strip is hidden and the icon deselected, but the wrapper's
            // lock state itself is not changed here.
            case VideoView.STATE_PLAYBACK_COMPLETED:
                loadingLayout.setVisibility(GONE);
                lockLayout.setVisibility(GONE);
                lockIcon.setSelected(false);
                break;
        }
    }


    @Override
    public boolean onBackPressed() {
        // While locked, back is consumed: the controls are shown with a hint toast instead of
        // leaving full screen or the page.
        if (isLocked()) {
            show();
            ToastUtil.showToast(getContext(), getContext().getString(R.string.dkplayer_lock_tip));
            return true;
        }
        // Leaving full screen first toggles the controls, then stops full screen, and still falls
        // through to the base handler's return value.
        if (mControlWrapper != null && mControlWrapper.isFullScreen()) {
            toggleControls();
            mControlWrapper.stopFullScreen();
        }
        return super.onBackPressed();
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {
        // The tracked label is chosen from the playing state before super.onDoubleTap toggles
        // playback.
        if (mControlWrapper.isPlaying()){
            StudyTracker.trackWatchOperation(false,"开始");
        }else {
            StudyTracker.trackWatchOperation(false,"暂停");
        }
        return super.onDoubleTap(e);
    }

    @Override
    public void onLongPress(MotionEvent e) {
        // The base long-press handling runs first; the speed boost then requires an attached
        // wrapper, no lock and active playback.
        super.onLongPress(e);
        if (mControlWrapper == null) {
            return;
        }

        if (isLocked()) {
            return;
        }

        if (!mControlWrapper.isPlaying()) {
            return;
        }
        // speedPressed is set after the popup is shown, so onTouchEvent only restores the speed
        // for a press that actually started the boost.
        showSpeedPopup();
        speedPressed = true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Both UP and CANCEL end the boost, so a gesture taken over by a parent also restores the
        // speed; the event still reaches the base handler.
        if ((event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL)) {
            if (speedPressed) {
                speedPressed = false;
                hideSpeedPopup();
            }
        }
        return super.onTouchEvent(event);
    }

    /**
     * 显示倍速view
     */
    private void showSpeedPopup() {
        CommonUtil.vibrate(getContext(), 100, 255);
        View speedWindowLayout = View.inflate(getContext(), R.layout.video_player_2_speed_play_layout_pop, null);
        ImageView ivSpeed = speedWindowLayout.findViewById(R.id.video_player_2_speed_play_iv);
        // The image's background in that layout must be an AnimationDrawable, or this cast throws.
        final AnimationDrawable animation = (AnimationDrawable) ivSpeed.getBackground();
        animation.start();
        speedPopWindow = EasyPopup.create()
                .setContentView(speedWindowLayout)
                .setWidth(ViewGroup.LayoutParams.WRAP_CONTENT)
                .setHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
                .setFocusAndOutsideEnable(false)
                .setBackgroundDimEnable(false)
                .apply();
        // Stops the frame animation however the popup is dismissed.
        speedPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                animation.stop();
            }
        });
        if (mControlWrapper != null) {
            // The long-press boost always uses 2x, whatever speed is saved in PageExtra.
            mControlWrapper.setSpeed(2);
        }
        // Shown at the top of rootView, 10 dp down from its top edge.
        speedPopWindow.showAtLocation(rootView, Gravity.TOP, 0, CommonUtil.dp2px(getContext(), 10));
    }


    /**
     * 隐藏倍速view
     */
    public void hideSpeedPopup() {
        // Restores the speed saved in PageExtra, not the speed in use before the press, then
        // dismisses the last popup if one exists.
        CommonUtil.vibrate(getContext(), 100, 255);
        if (mControlWrapper != null) {
            mControlWrapper.setSpeed(PageExtra.getPlayerSpeed());
        }
        if (speedPopWindow != null) {
            speedPopWindow.dismiss();
        }
    }



    /**
     * 显示倍速播放view
     */
    public void showCutSpeedPopup() {
        // The controls are toggled off before the popup opens. Its width is a third of rootView,
        // or a fifth in full screen; for a 1080 px wide full-screen root that is 216 px before the
        // px2dp conversion.
        if (mControlWrapper == null) {
            return;
        }
        mControlWrapper.toggleShowState();
        int width = rootView.getWidth() / 3;
        if (mControlWrapper.isFullScreen()) {
            width = rootView.getWidth() / 5;
        }
        View view = LayoutInflater.from(getContext()).inflate(R.layout.video_player_pop_window_cut_speed_layout, rootView, false);
        int parentHeight = rootView.getHeight();

        // Both width and height pass through CommonUtil.px2dp before being handed to DLPopWindow.
        int popWidth = (int) CommonUtil.px2dp(getContext(), width);
        int popHeight = (int) CommonUtil.px2dp(getContext(), parentHeight);

        RecyclerView cutSpeedRecyclerView = view.findViewById(R.id.video_player_cut_speed_pop_recyclerView);
        DLLinearLayoutManager manager = new DLLinearLayoutManager(getContext());
        cutSpeedRecyclerView.setLayoutManager(manager);

        VideoPlayerCutSpeedRecyclerAdapter adapter = new VideoPlayerCutSpeedRecyclerAdapter();
        cutSpeedRecyclerView.setAdapter(adapter);

        DLPopWindow popWindow = new DLPopWindow(view, popWidth, popHeight);
        popWindow.showAtLocation(rootView, Gravity.TOP | Gravity.RIGHT, 0, 0);

        //初始化播放速度列表
        adapter.setSpeeds(mControlWrapper.isFullScreen(), playerSpeedList, new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The clicked entry's speed is applied first, and the toast reads the speed back
                // from the wrapper so it shows what the player accepted.
                mControlWrapper.setSpeed(playerSpeedList.get(position).getSpeed());
                popWindow.dismiss();
                float v = mControlWrapper.getSpeed();
                String multipleTxt = getContext().getString(R.string.player_speed_x);
                ToastUtil.showToast(getContext(), v + multipleTxt);

                // Clearing every flag before setting the clicked one keeps at most one entry
                // selected; the chosen speed is then saved to PageExtra for later sessions and for
                // hideSpeedPopup.
                clearSpeedSelection();
                PlayerSpeed playerSpeed = playerSpeedList.get(position);
                playerSpeed.setSelect(true);
                playerSpeedList.set(position, playerSpeed);

                PageExtra.setPlayerSpeed(playerSpeedList.get(position).getSpeed());
            }
        });

    }

    /**
     * 获取播放倍速的集合
     */
    public List<PlayerSpeed> getPlayerSpeedList() {
        // Replaces the list on every call, so any selection made through an earlier list is lost;
        // the five speeds are 1.0, 1.2, 1.5, 1.8 and 2.0.
        playerSpeedList = new ArrayList<>();
        //初始化播放速度列表
        PlayerSpeed playerSpeed0 = new PlayerSpeed();
        playerSpeed0.setSpeed(1.0f);
        playerSpeed0.setSelect(false);

        PlayerSpeed playerSpeed1 = new PlayerSpeed();
        playerSpeed1.setSpeed(1.2f);
        playerSpeed1.setSelect(false);

        PlayerSpeed playerSpeed2 = new PlayerSpeed();
        playerSpeed2.setSpeed(1.5f);
        playerSpeed2.setSelect(false);

        PlayerSpeed playerSpeed3 = new PlayerSpeed();
        playerSpeed3.setSpeed(1.8f);
        playerSpeed3.setSelect(false);

        PlayerSpeed playerSpeed4 = new PlayerSpeed();
        playerSpeed4.setSpeed(2.0f);
        playerSpeed4.setSelect(false);

        //全部加入
        playerSpeedList.add(playerSpeed0);
        playerSpeedList.add(playerSpeed1);
        playerSpeedList.add(playerSpeed2);
        playerSpeedList.add(playerSpeed3);
        playerSpeedList.add(playerSpeed4);

        //设置默认值
        for (int i = 0; i < playerSpeedList.size(); i++) {
            // Uses exact float equality, so an entry is marked only when the stored speed is one
            // of these five values exactly; a stored 1.25 marks none.
            if (PageExtra.getPlayerSpeed() == playerSpeedList.get(i).getSpeed()) {
                PlayerSpeed playerSpeed = playerSpeedList.get(i);
                playerSpeed.setSelect(true);
                playerSpeedList.set(i, playerSpeed);
            }
        }
        return playerSpeedList;
    }

    /**
     * 清空所有的倍速选中
     */
    public void clearSpeedSelection() {
        // A no-op before the list is built; otherwise every entry's flag is set to false in place.
        if (playerSpeedList == null) {
            return;
        }
        for (int i = 0; i < playerSpeedList.size(); i++) {
            PlayerSpeed playerSpeed = playerSpeedList.get(i);
            playerSpeed.setSelect(false);
            playerSpeedList.set(i, playerSpeed);
        }
    }

    /**
     * 显示课程章节列表
     */
    public void showChapterList(List<CourseCwareChapterBean> courseCwareChapterBeanList) {
        // Like the speed popup, this toggles the controls off first and anchors to the top right
        // of rootView, with half of rootView's width.
        if (mControlWrapper == null) {
            return;
        }
        mControlWrapper.toggleShowState();

        int width = rootView.getWidth() / 2;

        View courseChapterContentV = LayoutInflater.from(getContext()).inflate(R.layout.video_player_pop_window_screen_chapter_layout, rootView, false);

        int parentHeight = rootView.getHeight();
        int popWidth = (int) CommonUtil.px2dp(getContext(), width);
        int popHeight = (int) CommonUtil.px2dp(getContext(), parentHeight);

        RecyclerView recyclerView = courseChapterContentV.findViewById(R.id.video_player_chapter_pop_recyclerView);

        // expandable item manager
        RecyclerViewExpandableItemManager mRecyclerViewExpandableItemManager = new RecyclerViewExpandableItemManager(null);
        final DLLinearLayoutManager manager = new DLLinearLayoutManager(rootView.getContext());
        recyclerView.setLayoutManager(manager);
        // A new adapter replaces the field each time, so setAdapterRefreshPlayState targets the
        // list opened most recently.
        chapterAdapter = new ScreenChapterRecyclerViewAdapter();
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);

        // The expandable manager wraps the chapter adapter and must be attached to the
        // RecyclerView before groups can be expanded or collapsed below.
        recyclerView.setAdapter(mRecyclerViewExpandableItemManager.createWrappedAdapter(chapterAdapter));

        mRecyclerViewExpandableItemManager.attachRecyclerView(recyclerView);

        // Collapses every other group whenever one expands, so at most one chapter is open at a
        // time, including the group expanded below.
        mRecyclerViewExpandableItemManager.setOnGroupExpandListener(new RecyclerViewExpandableItemManager.OnGroupExpandListener() {
            @Override
            public void onGroupExpand(int groupPosition, boolean expand, Object payload) {
                //非常重要：当打开一个项目时，将其他项目折叠起来。如果你允许多次展开任意数量的项，你就可以忽略这一步。
                for (int i = 0; i < mRecyclerViewExpandableItemManager.getGroupCount(); i++) {
                    if (i != groupPosition) {
                        mRecyclerViewExpandableItemManager.collapseGroup(i);
                    }
                }
            }
        });

        DLPopWindow popWindow = new DLPopWindow(courseChapterContentV, popWidth, popHeight);
        popWindow.showAtLocation(rootView, Gravity.TOP | Gravity.RIGHT, 0, 0);

        chapterAdapter.setChapters(courseCwareChapterBeanList);
        // Selection and auto-scroll only happen when a video is currently loaded; otherwise the
        // list opens with no group expanded.
        if (PlayerGlobalParames.getInstance().getPlayerEntity() != null) {
            chapterAdapter.setSelectedVideoId(String.valueOf(PlayerGlobalParames.getInstance().getPlayerEntity().getVideoId()));
            int oldGroup = 0;
            int oldChild = 0;
            // A null list ends the method here, before the child-click listener is attached.
            if (courseCwareChapterBeanList == null) {
                return;
            }
            // Searches every chapter without stopping early, so if a video id appears more than
            // once, the last match sets the group and child; with no match, group 0 and child 0
            // are used.
            for (int i = 0; i < courseCwareChapterBeanList.size(); i++) {
                CourseCwareChapterBean courseCwareChapterBean = courseCwareChapterBeanList.get(i);
                List<CourseWareVideoListBean> videoListBeans = courseCwareChapterBean.getVideoList();
                for (int j = 0; j < videoListBeans.size(); j++) {
                    CourseWareVideoListBean vodeoListBean = videoListBeans.get(j);
                    if (PlayerGlobalParames.getInstance().getPlayerEntity().getVideoId() == vodeoListBean.getVideoId()) {
                        oldGroup = i;
                        oldChild = j;
                    }
                }
            }
            int finalGroupPosition = oldGroup;
            //默认展开可以播放的课件
            mRecyclerViewExpandableItemManager.expandGroup(oldGroup);
            // Children up to index 2 scroll to the group header, and later ones step back by one.
            // For example, child 5 gives 4, and with 68 dp per step at density 3 the offset is
            // -(204 × 4) = -816 px.
            int finalChildPosition = oldChild > 2 ? oldChild - 1 : 0;
            //延迟200毫秒跳转到正在播放的位置
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The scroll is posted 200 ms later so the expanded group's rows exist when
                    // scrolling.
                    manager.scrollToPositionWithOffset(finalGroupPosition, -(CommonUtil.dp2px(getContext(), 68) * finalChildPosition));

                }
            }, 200);
        }

        //处理点击事件
        chapterAdapter.setClickListener(new ChapterItemClickListener() {
            @Override
            public void onChildClick(int groupPosition, int childPosition) {
                // Only a CourseVideoPlayerActivity host can play a chosen child; with any other
                // host the click does nothing and the popup stays open.
                if (mActivity instanceof CourseVideoPlayerActivity) {
                    ((CourseVideoPlayerActivity) mActivity).playChapterVideo(groupPosition, childPosition);
                    popWindow.dismiss();
                    int count = recyclerView.getChildCount();
                }
            }
        });
    }

    /**
     * 刷新Adapter选中的播放状态
     */
    public void setAdapterRefreshPlayState(int videoId) {
        // Re-marks the playing video in the chapter list opened most recently; it does nothing if
        // no chapter popup has been built.
        if (chapterAdapter != null) {
            chapterAdapter.setSelectedVideoId(String.valueOf(videoId));
        }
    }

    /**
     * 设置当前的视频来源
     */
    public void setVideoPlaySourceState(int videoPlaySourceState) {
        this.videoPlaySourceState = videoPlaySourceState;
    }

    @Override
    public boolean showNetWarning() {
        // When the source state equals 2 the network warning is never shown; any other value uses
        // the base decision.
        if (videoPlaySourceState == 2) {
            return false;
        }
        return super.showNetWarning();
    }

    /**
     * 展示播放设置Landscape
     */
    public void showPlaySettingsLandscape() {
        // Width is a third of rootView, or half in full screen, and passes through px2dp like the
        // other popups.
        if (mControlWrapper == null) {
            return;
        }
        mControlWrapper.toggleShowState();
        int width = rootView.getWidth() / 3;
        if (mControlWrapper.isFullScreen()) {
            width = rootView.getWidth() / 2;
        }

        View view = LayoutInflater.from(getContext()).inflate(R.layout.video_player_pop_window_play_setting_landscape_layout, rootView, false);

        RadioGroup speedRadioGroup = view.findViewById(R.id.video_player_setting_play_speed_radiogroup);
        RadioGroup screenSizeRadioGroup = view.findViewById(R.id.video_player_setting_screen_size_radiogroup);

        RadioButton playScreenSizeDefault = view.findViewById(R.id.video_player_setting_screen_size_default_radio);
        RadioButton playScreenSizeFull = view.findViewById(R.id.video_player_setting_screen_size_full_radio);

        SwitchCompat autoPlaySwitch = view.findViewById(R.id.video_player_setting_auto_play_switchcompat);
        SwitchCompat autoPlayNextSwitch = view.findViewById(R.id.video_player_setting_play_next_switchompat);
        SwitchCompat backPlaySwitch = view.findViewById(R.id.video_player_setting_play_background_switchompat);
        SwitchCompat playWhenExitPageSwitch = view.findViewById(R.id.video_player_setting_quit_page_play_switchompat);

        // All stored settings are applied to the switches and radios before any listener is
        // attached, so this setup does not fire the persist, toast or dismiss logic below.
        playWhenExitPageSwitch.setChecked(PageExtra.isPlayWhenExitPage());
        autoPlaySwitch.setChecked(PageExtra.isAutoPlay());
        autoPlayNextSwitch.setChecked(PageExtra.isContinuousPlay());
        backPlaySwitch.setChecked(PageExtra.isBackgroundPlay());

        int popWidth = (int) CommonUtil.px2dp(getContext(), width);

        DLPopWindow popWindow = new DLPopWindow(view, popWidth, true);

        popWindow.showAtLocation(rootView, Gravity.TOP | Gravity.RIGHT, 0, 0);
        //设置默认值
        //获取播放的倍速
        float playerSpeed = PageExtra.getPlayerSpeed();

        // Matches each radio's String tag against String.valueOf of the stored speed; 1.5f gives
        // "1.5" and 1.0f gives "1.0", so tags must use that exact form for a button to be
        // pre-checked.
        for (int i = 0; i < speedRadioGroup.getChildCount(); i++) {
            RadioButton radioButton = (RadioButton) speedRadioGroup.getChildAt(i);
            String radioButtonTag = (String) radioButton.getTag();
            if (String.valueOf(playerSpeed).equals(radioButtonTag)) {
                radioButton.setChecked(true);
            }
        }

        //获取原始播放大小
        int playerScale = PageExtra.getPlayerScale();
        // Only the center-crop and default scale types check a button; any other stored scale
        // leaves both unchecked.
        playScreenSizeFull.setChecked(playerScale == VideoView.SCREEN_SCALE_CENTER_CROP);
        playScreenSizeDefault.setChecked(playerScale == VideoView.SCREEN_SCALE_DEFAULT);

        //设置自动播放
        autoPlaySwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                PageExtra.setAutoPlay(b);
                SensorsDataAutoTrackHelper.trackViewOnClick(compoundButton);
            }
        });

        //设置连续播放
        autoPlayNextSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                PageExtra.setContinuousPlay(b);
                SensorsDataAutoTrackHelper.trackViewOnClick(compoundButton);
            }
        });
        //设置后台播放
        backPlaySwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                PageExtra.setBackgroundPlay(b);
                if (b){
                    StudyTracker.trackWatchOperation(false,"开启后台播放");
                }else {
                    StudyTracker.trackWatchOperation(false,"关闭后台播放");
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(compoundButton);
            }
        });
        //设置退出播放
        playWhenExitPageSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                PageExtra.setPlayWhenExitPage(b);
                SensorsDataAutoTrackHelper.trackViewOnClick(compoundButton);
            }
        });

        // Any checked id not listed falls back to 1.0. The speed is applied, confirmed by a toast
        // that reads it back from the wrapper, saved to PageExtra and tracked, and the popup
        // closes.
        speedRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                float speed = 1.0f;
                switch (checkedId) {
                    case R.id.video_player_setting_play_speed_radio1_25://1.25
                        speed = 1.25f;
                        break;
                    case R.id.video_player_setting_play_speed_radio1_5://1.5
                        speed = 1.5f;
                        break;
                    case R.id.video_player_setting_play_speed_radio1_75://1.75
                        speed = 1.75f;
                        break;
                    case R.id.video_player_setting_play_speed_radio2_0://2.0
                        speed = 2.0f;
                        break;
                }
                mControlWrapper.setSpeed(speed);

                String speedString = "已切换为" + mControlWrapper.getSpeed() + "倍速播放";
                ToastUtil.showToast(getContext(), speedString);

                // Dismissing before saving has no effect on the saved value; PageExtra still
                // receives the speed chosen here.
                popWindow.dismiss();
                //设置参数
                PageExtra.setPlayerSpeed(speed);
                StudyTracker.trackWatchOperation(false, StringBuilderUtil.getBuilder().appendStr("倍速").appendFloat(mControlWrapper.getSpeed()).appendStr("X").build());

                SensorsDataAutoTrackHelper.trackRadioGroup(group, checkedId);
            }
        });
        // Every id other than the full-screen radio maps to the default scale with the
        // original-size message; the choice is applied, saved and the popup closed.
        screenSizeRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                String sizeString = "原始大小";
                int screenSize = VideoView.SCREEN_SCALE_DEFAULT;
                switch (checkedId) {
                    case R.id.video_player_setting_screen_size_full_radio:
                        sizeString = "已放大到填满整个屏幕";
                        screenSize = VideoView.SCREEN_SCALE_CENTER_CROP;
                        break;
                }
                mControlWrapper.setScreenScaleType(screenSize);

                PageExtra.setPlayerScale(screenSize);
                popWindow.dismiss();
                ToastUtil.showToast(getContext(), sizeString);

                SensorsDataAutoTrackHelper.trackRadioGroup(group, checkedId);
            }
        });
    }

    /**
     * 展示播放设置Portrait
     */
    public void showPlaySettingsPortrait() {
        // A bottom sheet that does not check mControlWrapper first and does not toggle the
        // controls, unlike the landscape version.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_bottom_sheet_video_player_activity, rootView, false);

        RadioGroup speedRadioGroup = view.findViewById(R.id.video_player_setting_play_speed_radiogroup);

        SwitchCompat autoPlaySwitch = view.findViewById(R.id.video_player_setting_auto_play_switchcompat);
        SwitchCompat autoPlayNextSwitch = view.findViewById(R.id.video_player_setting_auto_play_next_switchcompat);
        SwitchCompat backPlaySwitch = view.findViewById(R.id.video_player_setting_play_background_switchcompat);
        SwitchCompat playWhenExitPageSwitch = view.findViewById(R.id.video_player_setting_play_when_exit_switchcompat);

        TextView cancelTv = view.findViewById(R.id.video_player_setting_portrait_cancel_tv);


        DLPopWindow popWindow = new DLPopWindow(view, 42);
        popWindow.setFocusable(true);
        popWindow.setOutsideTouchable(true);
        // An outside-touchable popup needs a background drawable set, so taps outside dismiss it.
        popWindow.setBackgroundDrawable(new BitmapDrawable());

        popWindow.setAnimationStyle(R.style.AnimBottomIn);
        popWindow.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
        // The window is dimmed to half alpha while the sheet is open; the dismiss listener below
        // restores full alpha on every dismiss path, including outside taps and the cancel text.
        WindowAlphaUtil.setBackgroundAlpha(getContext(), 0.5f);

        autoPlaySwitch.setChecked(PageExtra.isAutoPlay());
        autoPlayNextSwitch.setChecked(PageExtra.isContinuousPlay());
        backPlaySwitch.setChecked(PageExtra.isBackgroundPlay());
        playWhenExitPageSwitch.setChecked(PageExtra.isPlayWhenExitPage());
        popWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowAlphaUtil.setBackgroundAlpha(getContext(), 1.0f);
            }
        });

        //设置默认值
        //获取播放的倍速
        float playerSpeed = PageExtra.getPlayerSpeed();

        //条件相同设置
        for (int i = 0; i < speedRadioGroup.getChildCount(); i++) {
            RadioButton radioButton = (RadioButton) speedRadioGroup.getChildAt(i);
            String radioButtonTag = (String) radioButton.getTag();
            // Besides checking the matching radio, each button gets its text color here: white for
            // the stored speed, blue for the rest. Later checks do not recolor them, since the
            // popup closes on any speed change.
            if (String.valueOf(playerSpeed).equals(radioButtonTag)) {
                radioButton.setChecked(true);
                radioButton.setTextColor(getResources().getColor(R.color.color_ffffff));
            } else {
                radioButton.setTextColor(getResources().getColor(R.color.color_2F6AFF));
            }
        }

        //设置自动播放
        autoPlaySwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                PageExtra.setAutoPlay(b);
                SensorsDataAutoTrackHelper.trackViewOnClick(compoundButton);
            }
        });
        //设置连续播放
        autoPlayNextSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                PageExtra.setContinuousPlay(b);
                SensorsDataAutoTrackHelper.trackViewOnClick(compoundButton);
            }
        });

        //设置后台播放
        backPlaySwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                PageExtra.setBackgroundPlay(b);
                if (b){
                    StudyTracker.trackWatchOperation(false,"开启后台播放");
                }else {
                    StudyTracker.trackWatchOperation(false,"关闭后台播放");
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(compoundButton);
            }
        });

        playWhenExitPageSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                PageExtra.setPlayWhenExitPage(b);
                SensorsDataAutoTrackHelper.trackViewOnClick(compoundButton);
            }
        });

        // Same mapping and order as the landscape speed listener: apply, toast the speed read
        // back, dismiss, save, then track.
        speedRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                float speed = 1.0f;
                switch (checkedId) {
                    case R.id.video_player_setting_play_speed_radio1_25://1.25
                        speed = 1.25f;
                        break;
                    case R.id.video_player_setting_play_speed_radio1_5://1.5
                        speed = 1.5f;
                        break;
                    case R.id.video_player_setting_play_speed_radio1_75://1.75
                        speed = 1.75f;
                        break;
                    case R.id.video_player_setting_play_speed_radio2_0://2.0
                        speed = 2.0f;
                        break;
                }
                mControlWrapper.setSpeed(speed);

                String speedString = "已切换为" + mControlWrapper.getSpeed() + "倍速播放";
                ToastUtil.showToast(getContext(), speedString);

                popWindow.dismiss();

                //设置
                PageExtra.setPlayerSpeed(speed);
                StudyTracker.trackWatchOperation(false, StringBuilderUtil.getBuilder().appendStr("倍速").appendFloat(mControlWrapper.getSpeed()).appendStr("X").build());
                SensorsDataAutoTrackHelper.trackRadioGroup(group, checkedId);
            }
        });
        // The cancel text only dismisses, so the alpha is restored through the dismiss listener.
        cancelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popWindow.dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }

    /**
     * Forwards to the host only when it is a CourseVideoPlayerActivity; with any other host
     * nothing happens.
     */
    public void showCourseInfo() {
        if (mActivity instanceof CourseVideoPlayerActivity) {
            ((CourseVideoPlayerActivity) mActivity).showCourseInfo();
        }
    }
}
