/*
 * Hosts one video view inside a FrameLayout and drives it for small-screen playback. initPlayer
 * builds a controller with complete, error, title, portrait control, gesture and prepare
 * components and installs an Exo-backed player. The controller is attached only in play, which
 * releases the old source, sets the title and URL and starts. A state listener applies the stored
 * speed once a source is prepared and forwards the playing and completed states to the registered
 * callback. release detaches and releases the video view and unsets the controller.
 */
package com.talvivel.ruidaschool.player.smallcontroller;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewParent;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.talvivel.ruidaschool.login.model.entity.PageExtra;
import com.talvivel.ruidaschool.player.controller.RDPlayerGestureView;
import com.talvivel.ruidaschool.player.controller.RDPlayerPrepareView;
import com.talvivel.ruidaschool.player.controller.RDVideoPlayerTitleView;
import com.talvivel.ruidaschool.player.controller.RDVideoPlayErrorView;
import com.talvivel.ruidaschool.player.model.entity.PlayerEntity;
import com.talvivel.ruidaschool.player.widget.RDVideoView;

import xyz.doikki.videoplayer.exo.ExoMediaPlayerFactory;
import xyz.doikki.videoplayer.player.VideoView;

public class RDSmallScreenPlayerContainer extends FrameLayout {

    private RDVideoView videoView;

    /**
     * Attached to videoView in play and detached again in release.
     */
    private RDSmallPlayController playController;
    private RDVideoPlayerTitleView titleView;
    private RDSmallPorTraitVodControlView controlView;
    /**
     * Null until setOnPlayStateChanged is called; while it is null, state changes are simply not
     * forwarded.
     */
    private PlayStateCallback stateCallback;

    public RDSmallScreenPlayerContainer(@NonNull Context context) {
        super(context);
        initPlayer(context);
    }

    public RDSmallScreenPlayerContainer(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initPlayer(context);
    }

    public RDSmallScreenPlayerContainer(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPlayer(context);
    }

    /**
     * Every constructor runs this after super. The stateChangeListener field initializer has
     * already run by then, so the listener added below is non-null.
     */
    private void initPlayer(Context context) {
        playController = new RDSmallPlayController(context);
        RDSmallCompleteView completeView = new RDSmallCompleteView(context);
        RDVideoPlayErrorView errorView = new RDVideoPlayErrorView(context);
        RDPlayerPrepareView prepareView = new RDPlayerPrepareView(context);
        titleView = new RDVideoPlayerTitleView(context);
        controlView = new RDSmallPorTraitVodControlView(context);

        playController.setEnableInNormal(true);

        RDPlayerGestureView gestureView = new RDPlayerGestureView(context);
        playController.addControlComponent(completeView, errorView, titleView, controlView, gestureView, prepareView);

        videoView = new RDVideoView(context);
        videoView.setPlayerFactory(ExoMediaPlayerFactory.create());
        addView(videoView);

        // Clearing first leaves stateChangeListener as the only registered listener.
        videoView.clearOnStateChangeListeners();
        videoView.addOnStateChangeListener(stateChangeListener);

    }

    public void setOnPlayStateChanged(PlayStateCallback callback) {
        this.stateCallback = callback;
    }

    /**
     * entity must be non-null, since its title and URL are read directly.
     */
    public void play(PlayerEntity entity) {
        // Stops any previous source so the new URL starts on a fresh player.
        videoView.release();
        titleView.setTitle(entity.getPlayTitle());
        // Re-attached on every play because release sets the controller to null.
        videoView.setVideoController(playController);
        videoView.setUrl(entity.getPlayUrl());
        videoView.start();

        playController.toggleShow();
    }

    VideoView.SimpleOnStateChangeListener stateChangeListener = new VideoView.SimpleOnStateChangeListener() {
        @Override
        public void onPlayStateChanged(int playState) {
            super.onPlayStateChanged(playState);
            switch (playState){
                case VideoView.STATE_PREPARED:
                    // Applied on each preparation, so every new source plays at the speed that
                    // PageExtra stores.
                    videoView.setSpeed(PageExtra.getPlayerSpeed());
                    break;
                // Only these two states reach the callback; all other states, prepared included,
                // are not forwarded.
                case VideoView.STATE_PLAYING:
                case VideoView.STATE_PLAYBACK_COMPLETED:
                    if (stateCallback != null) {
                        stateCallback.onStateChanged(playState);
                    }
                    break;
            }
        }
    };

    public void pause() {
        videoView.pause();
    }

    public void resume() {
        videoView.resume();
    }

    /**
     * Steps run in this order: detach from the parent, pause, release the player, then unset the
     * controller. A later play re-attaches the controller.
     */
    public void release() {
        removeFromParent(videoView);
        videoView.pause();
        videoView.release();
        videoView.setVideoController(null);
    }

    //处理返回按键
    public boolean onVideoBackPressed() {
        return videoView.onBackPressed();
    }

    /**
     * Hands the back press to the controller alone, without going through the video view.
     */
    public boolean onControllerBackPressed() {
        return playController.onBackPressed();
    }

    /**
     * 从父容器中移除View
     */
    public void removeFromParent(View view) {
        if (view == null) return;
        ViewParent parent = view.getParent();
        // Only a FrameLayout parent is handled; a view inside another kind of parent stays
        // attached.
        if (parent instanceof FrameLayout) {
            ((FrameLayout)parent).removeView(view);
        }
    }

    /**
     * Hides the fullscreen button of the portrait control component created in initPlayer.
     */
    public void refreshControls() {
        if (controlView != null) {
            controlView.hideFullscreenButton();
        }
    }
}
