/*
 * Keeps one app-wide video player and one audio player and moves them between an in-page
 * FloatPlayerView and a system overlay FloatView. Both players are built once and registered with
 * VideoViewManager under the keys "" and "audio", which detachFromView uses to find them again.
 * The floatShowing flag gates pause, resume, release and back handling, so while the overlay is up
 * the in-page lifecycle cannot stop playback. Because releaseVideo returns early while floating,
 * callers must run hideFloat first, as onCwareChanged does.
 */
package com.talvivel.ruidaschool.player.pipmanager;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.talvivel.ruidaschool.app.widget.FloatPlayerView;
import com.talvivel.ruidaschool.common.mvp.ModelApplication;
import com.talvivel.ruidaschool.login.model.entity.PageExtra;
import com.talvivel.ruidaschool.analytics.StudyTracker;
import com.talvivel.ruidaschool.player.controller.RDAudioPlayerController;
import com.talvivel.ruidaschool.player.controller.RDVideoPlayerContainer;
import com.talvivel.ruidaschool.player.model.entity.PlayerEntity;
import com.talvivel.ruidaschool.player.model.entity.PlayerGlobalParames;
import com.talvivel.ruidaschool.player.util.PlayManager;
import com.talvivel.ruidaschool.player.util.PlaybackProgressSaver;
import com.talvivel.ruidaschool.player.widget.RDVideoView;

import xyz.doikki.videocontroller.StandardVideoController;
import xyz.doikki.videoplayer.player.VideoView;
import xyz.doikki.videoplayer.player.VideoViewManager;

/**
 * Singleton reached through getInstance; it also remembers the activity to reopen from the overlay
 * and the saved resume second.
 */
public class FloatPlayerManager {
    private static FloatPlayerManager mInstance;
    private RDVideoPlayerContainer videoPlayerContainer;
    private RDAudioPlayerController audioPlayerController;

    private boolean active = false;
    private RDVideoView videoView;
    private final VideoView audioView;
    private FloatController floatController;
    private FloatView floatView;
    /**
     * -1 means no saved position; each release path resets it to -1.
     */
    private int savedSeconds = -1;
    private Class targetActivity;
    private boolean floatShowing;
    /**
     * Courseware id captured when the overlay opens, compared in onCwareChanged.
     */
    private String cwareId;
    /**
     * True only during showFloat's move of the player into the overlay; read through isSwitching.
     */
    private boolean switching;

    private FloatPlayerManager() {
        // Players and the overlay are created once with the ModelApplication context and reused
        // for the life of the singleton.
        videoView = new RDVideoView(ModelApplication.getModelInstance());
        VideoViewManager.instance().add(videoView, "");
        audioView = new VideoView(ModelApplication.getModelInstance());
        VideoViewManager.instance().add(audioView, "audio");

        floatView = new FloatView(ModelApplication.getModelInstance() , 0, 0);
    }

    public static FloatPlayerManager getInstance() {
        if (mInstance == null) {
            // Checks again under the class lock so two threads racing the first call build a
            // single instance.
            synchronized (FloatPlayerManager.class) {
                if (mInstance == null) {
                    mInstance = new FloatPlayerManager();
                }
            }
        }
        return mInstance;
    }

    public void setVideoPlayerContainer(RDVideoPlayerContainer videoPlayerContainer) {
        this.videoPlayerContainer = videoPlayerContainer;
    }
    public void setAudioPlayerController(RDAudioPlayerController audioPlayerController) {
        this.audioPlayerController = audioPlayerController;
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }


    //切换前台播放页面
    public void startPlay(FloatPlayerView view, PlayerEntity entity, int startPosition) {

        // Attaches the player first so the chosen controller starts playback in a view that is
        // already on screen.
        attachToView(view);

        // 2 表示音频播放
        if (PlayManager.getInstance().getPlayType() == 2) {
            if (audioPlayerController != null) {
                audioPlayerController.startPlayback(entity, startPosition);
            }
        } else {
            if (videoPlayerContainer != null) {
                videoPlayerContainer.playEntity(entity, startPosition);
            }
        }
    }

    public void attachToView(FloatPlayerView view) {
        active = true;

        // Which player gets attached follows PageExtra.isAudioPlay(), independent of PlayManager's
        // play type used in startPlay.
        if (PageExtra.isAudioPlay()) {
            StandardVideoController controller = new StandardVideoController(ModelApplication.getModelInstance());
            audioView.setVideoController(controller);

            view.setVideoView(audioView);

            // The new controller starts blank, so it is synced to the player's current state; a
            // paused player keeps showing as paused instead of idle.
            controller.setPlayerState(audioView.getCurrentPlayerState());
            controller.setPlayState(audioView.getCurrentPlayState());
        } else {
            StandardVideoController controller = new StandardVideoController(ModelApplication.getModelInstance());
            videoView.setVideoController(controller);
            view.setVideoView(videoView);

            controller.setPlayerState(videoView.getCurrentPlayerState());
            controller.setPlayState(videoView.getCurrentPlayState());

        }
    }

    //重置播放器释放播放器
    public void detachFromView(FloatPlayerView view) {
        active = false;

        VideoView player;
        if (PageExtra.isAudioPlay()) {
            // Keys match the registrations made in the constructor.
            player = VideoViewManager.instance().get("audio");
        } else {
            player = VideoViewManager.instance().get("");
        }

        if (audioPlayerController != null) {
            audioPlayerController.releasePlayer();
            // Both references are dropped, so the page must set them again before the next
            // startPlay can reach them.
            audioPlayerController = null;
        }
        if (videoPlayerContainer != null) {
            videoPlayerContainer.releasePlayer();
            videoPlayerContainer = null;
        }

        // Detaching the controller before releaseView stops it from receiving further state
        // callbacks.
        player.setVideoController(null);


        ViewParent parent = view.getParent();
        if (parent != null) {
            ((ViewGroup) parent).removeView(view);
        }

        releaseView(player);
    }


    /**
     * show float window
     */
    public void showFloat() {
        if (floatShowing) {
            return;
        }
        // The float controller is built lazily and dropped on release, so each show after a
        // release gets a fresh one with a new control view.
        if (floatController == null && videoView != null) {
            floatController = new FloatController(ModelApplication.getModelInstance(), videoView);
        }
        if (videoView != null) {
            switching = true;
            videoView.setVideoController(floatController);
            // The overlay controller is told the player is playing rather than reading the play
            // state, while the player state is copied from the view.
            floatController.setPlayState(VideoView.STATE_PLAYING);
            floatController.setPlayerState(videoView.getCurrentPlayerState());
            // An Android view can have only one parent, so the player must leave the page layout
            // before the overlay adds it.
            removeFromParent(videoView);
            floatView.addView(videoView);
            floatView.addToWindow();
            floatShowing = true;
            // Remembered so onCwareChanged can tell whether a new courseware replaces the one
            // playing in the overlay.
            cwareId = PlayerGlobalParames.getInstance().getCwareId();
            switching = false;
        }

    }

    public void onCwareChanged(String cwareId) {
        // Same id (TextUtils.equals also treats two nulls as equal) keeps the overlay running.
        if (TextUtils.equals(this.cwareId, cwareId)) {
            return;
        }
        // hideFloat must come first; releaseVideo returns early while the overlay is showing.
        hideFloat();
        releaseVideo();
        PlaybackProgressSaver.getInstance().release();
    }

    /**
     * hide float window
     */
    public void hideFloat() {
        if (!floatShowing) {
            return;
        }
        floatView.removeFromWindow();
        // Takes the player out of the overlay but does not release it, so a page can re-attach it
        // and continue.
        removeFromParent(videoView);
        floatShowing = false;
        PlayerGlobalParames.getInstance().setPlaying(false);
        StudyTracker.trackEndWatch();
    }

    public void setSavedSeconds(int savedSeconds) {
        this.savedSeconds = savedSeconds;
    }

    public int getSavedSeconds() {
        return savedSeconds;
    }

    public void pauseVideo() {
        if (floatShowing) {
            // Leaving a page calls this, and the overlay keeps playing instead of pausing.
            return;//浮窗在播放 所以不暂停
        }
        videoView.pause();
    }

    public void resumeVideo() {
        if (floatShowing) {
            return;//浮窗在播放
        }
        videoView.resume();

    }

    /**
     * release video player
     */
    public void releaseVideo() {
        // Release is refused while floating, so a page being destroyed does not kill overlay
        // playback.
        if (floatShowing) {
            return;
        }

        removeFromParent(videoView);
        videoView.pause();
        videoView.release();
        videoView.setVideoController(null);
        savedSeconds = -1;
        targetActivity = null;
        if (floatController != null) {
            // Unregisters the control view's EventBus subscription before the controller is
            // dropped.
            floatController.releaseControlView();
            floatController = null;
        }
    }

    public boolean onBackPressed() {
        if (floatShowing) {
            // While floating, back is not consumed by the player and goes to the page.
            return false;
        }
        return videoView.onBackPressed();
    }

    /**
     * 播放器正在移入浮窗
     */
    public boolean isSwitching() {
        return switching;
    }

    public boolean isFloatShowing() {
        return floatShowing;
    }

    public void restoreFloat() {
        // Only acts while the overlay is up; it resumes playback and shows the overlay view.
        if (!floatShowing) return;
        videoView.resume();
        floatView.setVisibility(View.VISIBLE);
    }

    public void setTargetActivity(Class targetActivity) {
        this.targetActivity = targetActivity;
    }

    public Class getTargetActivity() {
        return targetActivity;
    }


    /**
     * Same cleanup as releaseVideo but for any given view and without the floatShowing guard,
     * which is why detachFromView uses it.
     */
    public void releaseView(VideoView view) {
        removeFromParent(view);
        view.pause();
        view.release();
        view.setVideoController(null);
        savedSeconds = -1;
        targetActivity = null;
        if (floatController != null) {
            floatController.releaseControlView();
            floatController = null;
        }
    }

    public void removeFromParent(View view) {
        if (view == null) {
            return;
        }
        ViewParent parent = view.getParent();
        if (parent != null) {
            ((ViewGroup) parent).removeView(view);
        }
    }

}
