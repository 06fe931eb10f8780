// Stand-in for the base controller class of the replay SDK's video player, absent from the
// project: the overlay of a player view, with the hooks the player calls on it. The player itself
// (video decoding) is part of the live-class media host, which this machine does not have.
package com.tortavo.xyandroidplayskd.controller;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.ImageView;

public abstract class AbsVideoPlayerController extends FrameLayout {

    public AbsVideoPlayerController(Context context) {
        super(context);
    }

    protected abstract void hideChangePosition();

    protected abstract void hideChangeBrightness();

    protected abstract void hideChangeVolume();

    protected abstract void showChangePosition(long duration, int newPositionProgress);

    protected abstract void showChangeVolume(int newVolumeProgress);

    protected abstract void showChangeBrightness(int newBrightnessProgress);

    public abstract void destroy();

    protected abstract void updateProgress();

    protected abstract void updateNetSpeedProgress();

    public abstract void showComplete();

    public abstract long getDuration();

    public abstract void setLoadingType(int loadingType);

    public abstract void setTopPadding(float topPadding);

    public abstract void onPlayStateChanged(int playState);

    public abstract void setTvAndAudioVisibility(boolean b, boolean b1);

    public abstract void onPlayModeChanged(int playMode);

    public abstract void setCenterPlayer(boolean isCustom, int maxSeek);

    public abstract void setTopVisibility(boolean b);

    public abstract void setLength(long length);

    public abstract void setLength(String timeText);

    public abstract void reset();

    public abstract ImageView imageView();

    public abstract void setImage(int id);

    public abstract void setTitle(String title);

    public abstract void setHideTime(long duration);

    public abstract boolean getLock();
}
