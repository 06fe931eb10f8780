/*
 * A floating mini player for recorded lessons, kept as one shared instance, that borrows a
 * VideoView from elsewhere and shows its cover, title and progress. setVideoView attaches the
 * player and starts a one-second Runnable that refreshes the progress text and passes the position
 * to LearningRecordManager. clearRelationWithPlayer detaches it and stops that loop, and both
 * closing and jumping to the full player call it. A state listener on the VideoView keeps the
 * play/pause icon and the spinning cover in sync. The view can be folded or unfolded by an
 * animation; mIsFold records which state it is in, and tapping the cover unfolds it or opens the
 * full player.
 */
package com.talvivel.ruidaschool.app.widget;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import io.reactivex.disposables.Disposable;

import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.analytics.StudyTracker;
import com.talvivel.ruidaschool.common.util.CommonUtil;
import com.talvivel.ruidaschool.common.util.GlideUtil;
import com.talvivel.ruidaschool.common.util.WindowAlphaUtil;
import com.talvivel.ruidaschool.login.model.entity.PageExtra;
import com.talvivel.ruidaschool.player.model.entity.PlayerEntity;
import com.talvivel.ruidaschool.player.model.entity.PlayerGlobalParames;
import com.talvivel.ruidaschool.player.pipmanager.FloatPlayerManager;
import com.talvivel.ruidaschool.player.pipmanager.PipCountdownManager;
import com.talvivel.ruidaschool.player.smallcontroller.PlayerStartListener;
import com.talvivel.ruidaschool.player.util.LearningRecordManager;
import com.talvivel.ruidaschool.player.util.PlayManager;
import com.talvivel.ruidaschool.player.util.PlayerUtils2;
import com.talvivel.ruidaschool.player.util.VideoEncryptUtil;
import com.talvivel.ruidaschool.study.views.CountDownListener;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import xyz.doikki.videoplayer.player.VideoView;

/**
 * 录播课程浮窗
 */
public class FloatPlayerView extends LinearLayout implements View.OnClickListener, PlayerStartListener {

    private ImageView mPlayPause;
    private ImageView mCover;
    private MarqueeTextView mTitle;
    private TextView mProgress;

    private ObjectAnimator rotation;
    private Disposable disposable;

    /**
     * Read from ViewConfiguration in init; a move smaller than this on both axes still counts as a
     * tap.
     */
    private int scaledTouchSlop; //最小移动距离
    private boolean mScrolling; //拖动状态中
    private float touchDownX, touchDownY; //按下时的坐标

    private static final String TAG = "FloaterView";
    private boolean isFirstAdd = true;
    /**
     * The single shared instance, built from the Context passed to the first getInstance call that
     * had a non-null Context.
     */
    private static FloatPlayerView floatPlayerView;
    private int defaultWidth = 189; // 默认宽度
    private int defaultHeight = 58; // 默认高度
    private float downX = 0.0f;
    private float downY = 0.0f;
    private int time = 0;
    private final boolean isLeft = false;
    /**
     * True means folded. It starts true, and animateRight sets it to the opposite of the direction
     * it was given.
     */
    private boolean mIsFold = true;

    // 浮窗上的播放器
    private VideoView videoView;
    //更新浮窗播放进度的定时器
    Handler handler = new Handler();

    /**
     * Self-rescheduling progress loop. Positions are converted from milliseconds to whole seconds,
     * so 65400 ms shows as formatTime(65). When there is no PlayerEntity the loop returns before
     * reposting, which ends it until something posts it again.
     */
    Runnable updatePlayProgress = new Runnable() {
        @Override
        public void run() {

            // The progress text is updated before the entity check, so it still refreshes on the
            // tick that ends the loop.
            if (mProgress != null) {
                mProgress.setText(PlayerUtils2.formatTime((int) (videoView.getCurrentPosition() / 1000)) + "/" + PlayerUtils2.formatTime((int) (videoView.getDuration() / 1000)));
            }

            if (PlayerGlobalParames.getInstance().getPlayerEntity() == null){
                return;
            }

            /*------------------------个人录播模块，记录学习记录start----------------------------*/
            LearningRecordManager.getInstance().startRecord((int) (videoView.getCurrentPosition() / 1000), PageExtra.getPlayerSpeed(), (int) (videoView.getDuration() / 1000),
                    PlayerGlobalParames.getInstance().getCwareId(),
                    String.valueOf(PlayerGlobalParames.getInstance().getPlayerEntity().getVideoId()));
            /*------------------------个人录播模块，记录学习记录end----------------------------*/

            handler.postDelayed(updatePlayProgress, 1000);
        }
    };
    /**
     * Holds the animator from the most recent animateRight call; each call replaces it.
     */
    ObjectAnimator x;

    /**
     * Returns null for a null Context. Otherwise it builds the instance once, and later calls
     * return that instance whatever Context they pass.
     */
    public static FloatPlayerView getInstance(Context context) {

        if (context == null) {
            return null;
        } else {
            if (floatPlayerView == null) {
                floatPlayerView = new FloatPlayerView(context);
            }
            return floatPlayerView;
        }
    }

    private FloatPlayerView(Context context) {
        super(context);
        init(context);
    }

    private FloatPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private FloatPlayerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }


    /**
     * Inflates app_float_view into this view, routes every tappable child to onClick, and prepares
     * the cover rotation. The view starts GONE until showView is called.
     */
    private void init(Context context) {
        scaledTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();

        LayoutInflater.from(context).inflate(R.layout.app_float_view, this, true);
        mPlayPause = findViewById(R.id.float_view_play_pause);
        mCover = findViewById(R.id.float_view_cover);
        ImageView mClose = findViewById(R.id.float_view_close);
        mTitle = findViewById(R.id.float_view_title);
        mProgress = findViewById(R.id.float_view_progress);

        // The pause icon is the initial image, and the state listener or changeUiToPause replaces
        // it later.
        mPlayPause.setImageResource(R.mipmap.icon_pause_14);
        mProgress.setOnClickListener(this);
        mTitle.setOnClickListener(this);
        mClose.setOnClickListener(this);
        mCover.setOnClickListener(this);
        mPlayPause.setOnClickListener(this);
        initRotateAnimation();
        Log.e(TAG, "");
        setVisibility(GONE);
    }

    /**
     * Each attach resets the layout params to the rectangular default size. getLayoutParams must
     * then be a FrameLayout.LayoutParams.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        Log.e(TAG, "onAttachedToWindow: ");
        changeFloatViewToRec();
        requestLayout();
    }

    /**
     * Detaching folds the view, so the next attach starts from the folded state.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        Log.e(TAG, "onDetachedFromWindow: ");
        closeAnimate();
        mIsFold = true;
    }

    /**
     * Uses the parent's size only when it is EXACTLY. In any other mode the size falls back to
     * defaultWidth by defaultHeight (189 by 58 dp), converted through CommonUtil.dp2px.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        int resultWidth = widthSize;
        int resultHeight = heightSize;

        if (widthMode != MeasureSpec.EXACTLY) {
            resultWidth = CommonUtil.dp2px(getContext(), defaultWidth);
        }

        if (heightMode != MeasureSpec.EXACTLY) {
            resultHeight = CommonUtil.dp2px(getContext(), defaultHeight);
        }

        Log.e(TAG, "onMeasure: resultWidth = " + resultWidth + "resultHeight = " + resultHeight);
        setMeasuredDimension(resultWidth, resultHeight);
    }

    /**
     * Taps go through to the children. Once a MOVE goes at least scaledTouchSlop away from the
     * DOWN point on either axis, the gesture is taken from them, so a drag does not also fire a
     * child's click.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        int action = ev.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                touchDownX = ev.getX();
                touchDownY = ev.getY();
                mScrolling = false;
                break;
            case MotionEvent.ACTION_MOVE:
                mScrolling = (Math.abs(touchDownX - ev.getX()) >= scaledTouchSlop
                        || Math.abs(touchDownY - ev.getY()) >= scaledTouchSlop);
                return mScrolling;
            case MotionEvent.ACTION_UP:
                mScrolling = false;
                break;
            default:
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }


    /**
     * Acts on the shared instance, not on this, and does nothing if that instance has not been
     * created.
     */
    public void hideView() {
        FloatPlayerView instance = floatPlayerView;
        if (instance != null) {
            instance.setVisibility(GONE);
        }
    }

    /**
     * When the user is not logged in, the player is torn down instead of shown. Otherwise the
     * cover loads, this view becomes the PlayManager controller, and the view is placed at two
     * thirds of the screen height. The product is computed before the division, so a height of
     * 1920 gives 1280.
     */
    public void showView() {

        FloatPlayerView instance = floatPlayerView;
        if (instance == null || !PageExtra.isLogin()) {
            closeFloatPlayerView();
            return;
        }
        instance.setVisibility(VISIBLE);


        GlideUtil.loadCenterCropImage(mCover.getContext(),mCover, PlayerGlobalParames.getInstance().getFloatPlayerCover(),  R.mipmap.fuchuang_icon_grey_18);


        // Folds right away. On the first show after creation or after closeFloatPlayerView, it
        // unfolds again 500 ms later.
        animateRight(false);
        PlayManager.getInstance().setController(this);
        setY(WindowAlphaUtil.getScreenHeight(getContext()) * 2/3);
        if (isFirstAdd) {
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    animateRight(true);
                }
            }, 500);

            isFirstAdd = false;
        }

        // The countdown listener is only set in audio mode while a countdown is running. When the
        // countdown finishes, playback pauses.
        if (PageExtra.isAudioPlay()) {
            if (PipCountdownManager.getInstance().isCounting()) {
                PipCountdownManager.getInstance().setTickListener(new CountDownListener() {
                    @Override
                    public void onTimeTick(int time) {

                    }

                    @Override
                    public void onTimeFinish() {
                        pausePlay();
                    }
                });
            }
        }

    }

    /**
     * Shrinks the view to a 46 dp square with an oval background and hides the play/pause button.
     */
    private void changeFloatViewToCircle() {
        mPlayPause.setVisibility(GONE);
        // The cast requires the parent to be a FrameLayout.
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) getLayoutParams();
        lp.width = CommonUtil.dp2px(getContext(), 46);
        lp.height = CommonUtil.dp2px(getContext(), 46);
        this.setBackground(getResources().getDrawable(R.drawable.shape_oval));
        this.setLayoutParams(lp);
    }

    private void changeFloatViewToRec() {
        mPlayPause.setVisibility(VISIBLE);
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) getLayoutParams();
        lp.width = CommonUtil.dp2px(getContext(), defaultWidth);
        lp.height = CommonUtil.dp2px(getContext(), defaultHeight);
        this.setLayoutParams(lp);
    }


    @Override
    public void onClick(final View v) {

        // Tapping the cover while folded only unfolds the view. Tapping it while unfolded, or
        // tapping the title or progress, opens the full player.
        switch (v.getId()) {
            case R.id.float_view_close://关闭
                closeFloatPlayerView();
                break;

            case R.id.float_view_cover:
                if (mIsFold) {
                    animateRight(true);
                } else {
                    jumpToPlayer();
                }
                break;
            case R.id.float_view_play_pause:
                clickPlayButton();
                break;
            case R.id.float_view_progress:
            case R.id.float_view_title:
                jumpToPlayer();
                break;
            default:
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * 浮窗播放按钮功能
     */
    private void clickPlayButton() {
        // Does nothing when no VideoView is attached. A finished video is replayed instead of
        // resumed.
        if (videoView != null) {
            if (videoView.getCurrentPlayState() == VideoView.STATE_PLAYBACK_COMPLETED) {
                playAgain();
                return;
            }
            if (videoView.isPlaying()) {
                videoView.pause();
                // Only the progress loop is stopped here. The icon change is left to the
                // STATE_PAUSED branch of onStateChangeListener.
                handler.removeCallbacks(updatePlayProgress);
                StudyTracker.trackWatchOperation(false, "");
            } else {
                videoView.start();
                // Removing before posting keeps a single progress loop running, even if the button
                // is tapped repeatedly.
                handler.removeCallbacks(updatePlayProgress);
                handler.postDelayed(updatePlayProgress, 1000);
                StudyTracker.trackWatchOperation(false, "");
            }
        }
    }

    /**
     * 暂停播放
     */
    public void pausePlay() {
        // Unlike the button path, this updates the UI directly, because the countdown can call it
        // at any time.
        if (videoView != null && videoView.isPlaying()) {
            videoView.pause();
            changeUiToPause();
            handler.removeCallbacks(updatePlayProgress);
            StudyTracker.trackWatchOperation(false, "");
        }
    }

    @Override
    public void startPlay(PlayerEntity playerEntity, int startPosition) {

        //只有音频模式才有倒计时
        if (PageExtra.isAudioPlay()) {
            if (PipCountdownManager.getInstance().isCounting()) {
                PipCountdownManager.getInstance().setTickListener(new CountDownListener() {
                    @Override
                    public void onTimeTick(int time) {

                    }

                    @Override
                    public void onTimeFinish() {
                        pausePlay();
                    }
                });
            }

        }


        // Progress is reported for the VideoView held now, before the global entity is replaced
        // with the new one.
        PlayManager.getInstance().reportPlayProgress(videoView);
        PlayerGlobalParames.getInstance().setPlayerEntity(playerEntity);
        FloatPlayerManager.getInstance().startPlay(floatPlayerView, playerEntity, startPosition);
    }

    /**
     * 连续播放
     */
    private void playNext() {
        if (PlayManager.getInstance().hasNext()) {
            PlayManager.getInstance().playNext();
        }
    }

    /**
     * 播放完成后再次播放
     */
    private void playAgain() {
        // Sets the index to one less than the current one before calling playNext, so index 3
        // becomes 2.
        PlayManager.getInstance().setCurrentIndex(PlayManager.getInstance().getCurrentIndex() - 1);
        PlayManager.getInstance().playNext();
    }


    /**
     * 关闭 回收视频
     */
    public void closeFloatPlayerView() {

        // Stops the countdown and the audio clock first. In audio mode, progress is reported while
        // videoView is still held.
        PipCountdownManager.getInstance().stopCountDown();
        PipCountdownManager.getInstance().clearAudioClock();
        if (PageExtra.isAudioPlay()) {
            PlayManager.getInstance().reportPlayProgress(videoView);
        }


        FloatPlayerManager.getInstance().detachFromView(floatPlayerView);

        PlayerGlobalParames.getInstance().setPlaying(false);
        if (PlayerGlobalParames.getInstance().getPlayerEntity() != null) {
            // Runs before the entity is set to null, because the entity's local file path is
            // needed here.
            VideoEncryptUtil.init(PlayerGlobalParames.getInstance().getPlayerEntity().getLocalFilePath());
        }
        PlayerGlobalParames.getInstance().setPlayerEntity(null);
        clearRelationWithPlayer();
        // Resetting this makes the next showView play the delayed unfold animation again.
        isFirstAdd = true;

        StudyTracker.trackEndWatch();


    }

    public boolean isFold() {
        return mIsFold;
    }

    /**
     * animateRight(false) already sets mIsFold to true, so the assignment after it changes
     * nothing.
     */
    public void closeAnimate() {
        animateRight(false);
        mIsFold = true;
    }

    /**
     * 增加展开折叠动画
     */
    private void animateRight(boolean right) {
        // Both directions move between two values: the screen width minus 58 dp, and the screen
        // width minus the current width. Unfolding goes from the first to the second, and folding
        // goes from the second to the first. On a screen 1080 px wide with a view 400 px wide,
        // unfolding ends at 680. The animation lasts 200 ms and slows down as it ends.
        mPlayPause.setVisibility(VISIBLE);
        if (right) {
            //右滑
            x = ObjectAnimator.ofFloat(this, "", WindowAlphaUtil.getScreenWidth(getContext()) - CommonUtil.dp2px(getContext(), 58), WindowAlphaUtil.getScreenWidth(getContext()) - getWidth());
        } else {
            //左滑
            x = ObjectAnimator.ofFloat(this, "", WindowAlphaUtil.getScreenWidth(getContext()) - getWidth(), WindowAlphaUtil.getScreenWidth(getContext()) - CommonUtil.dp2px(getContext(), 58));
        }
        x.setDuration(200);
        x.setInterpolator(new DecelerateInterpolator());
        x.start();
        mIsFold = !right;
    }

    /**
     * 初始化圆盘转动动画
     */
    private void initRotateAnimation() {

        // One full turn every 5000 ms, repeated without end. If mCover is null the animation is
        // not created, and the null checks in the UI methods skip it.
        if (mCover != null) {
            rotation = ObjectAnimator.ofFloat(mCover, "rotation", 0, 360);
            rotation.setRepeatCount(ValueAnimator.INFINITE);
            rotation.setDuration(5000);
            //圆盘匀速转动
            rotation.setInterpolator(new LinearInterpolator());
        }
    }

    /**
     * 跳转到播放器
     */
    public void jumpToPlayer() {


        // Marks the floating player manager inactive, then opens the audio or video player that
        // matches the current mode. Nothing opens when there is no PlayerEntity. Afterwards the
        // view lets go of the VideoView.
        FloatPlayerManager.getInstance().setActive(false);

        if (PageExtra.isAudioPlay()) {//音频模式
            if (PlayerGlobalParames.getInstance().getPlayerEntity() != null) {

                PlayerUtils2.startAudioPlayerWithName(getContext(), PlayerGlobalParames.getInstance().getPlayerEntity().getVideoId(), 5, PlayerGlobalParames.getInstance().getCwareName());
            }
        } else {//视频模式
            if (PlayerGlobalParames.getInstance().getPlayerEntity() != null) {

                PlayerUtils2.startVideoPlayerWithName(getContext(), PlayerGlobalParames.getInstance().getPlayerEntity().getVideoId(), 5, PlayerGlobalParames.getInstance().getCwareName());
            }
        }
        clearRelationWithPlayer();
    }

    /**
     * 不持有视频播放器对象
     */
    public void clearRelationWithPlayer() {

        // Stops the progress loop, unregisters the state listener, drops the reference, and pauses
        // the cover rotation so it can resume from the same angle.
        handler.removeCallbacks(updatePlayProgress);

        if (videoView != null) {

            videoView.removeOnStateChangeListener(onStateChangeListener);
            videoView = null;
        }
        rotation.pause();

    }

    public VideoView getVideoView() {
        return videoView;
    }

    /**
     * The argument must not be null. Removing the listener before adding it keeps it registered
     * only once, even when the same VideoView is set again.
     */
    public void setVideoView(VideoView videoView) {
        this.videoView = videoView;
        this.videoView.removeOnStateChangeListener(onStateChangeListener);
        this.videoView.addOnStateChangeListener(onStateChangeListener);


        // When playback is already running, the UI is synced now, because no PLAYING state change
        // may arrive.
        if (videoView.isPlaying()) {

            changeUIToPlay();
        }
        handler.postDelayed(updatePlayProgress, 1000);

    }

    /**
     * Resuming a paused rotation continues from its current angle instead of restarting at 0°.
     */
    private void changeUIToPlay() {

        mTitle.setText(PlayerGlobalParames.getInstance().getCwareName());

        mPlayPause.setImageResource(R.mipmap.icon_pause_14);

        if (rotation != null) {
            if (rotation.isPaused()) {
                rotation.resume();
            } else {
                rotation.start();
            }
        }
    }


    VideoView.OnStateChangeListener onStateChangeListener = new VideoView.OnStateChangeListener() {
        @Override
        public void onPlayerStateChanged(int playerState) {
        }

        @Override
        public void onPlayStateChanged(int playState) {
            // PREPARING, PREPARED and START_ABORT fall through to the paused UI, so the play icon
            // shows until PLAYING arrives.
            switch (playState) {
                case VideoView.STATE_PREPARED:

                case VideoView.STATE_START_ABORT:

                case VideoView.STATE_PREPARING:

                    changeUiToPause();
                    break;
                case VideoView.STATE_PLAYING:

                    changeUIToPlay();

                    break;
                case VideoView.STATE_PAUSED:

                case VideoView.STATE_ERROR:
                    changeUiToPause();

                    break;
                // On completion the watch session is closed, the UI switches to paused, and the
                // next item starts when continuous play is on.
                case VideoView.STATE_PLAYBACK_COMPLETED:
                    /*------------------------个人录播模块，接口打点start----------------------------*/
                    Log.e("TAG", "onPlayStateChanged: 悬浮窗播放完成");
                    StudyTracker.trackEndWatch();
                    /*------------------------个人录播模块，接口打点end----------------------------*/
                    changeUiToPause();
                    if (PageExtra.isContinuousPlay()) {
                        playNext();
                    }

                    break;
            }
        }


    };

    private void changeUiToPause() {

        mPlayPause.setImageResource(R.mipmap.icon_play_14);
        if (rotation != null) {
            rotation.pause();
        }
    }

}
