// Stand-in for the live-class SDK's RTMP live player view (qxcclasslivepluginsdk.view.liveplayer),
// absent from the project. Decoding the live stream is the live-class media host's work, which
// this machine does not have: the view shows the name of the user on air and the pull address it
// was asked to play, reports onError for each play request, and has no frames and no buffer
// (all statistics are 0).
package com.tortavo.qxcclasslivepluginsdk.view.liveplayer;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

public class LivePlayerView extends FrameLayout {

    public interface OnLivePlayerViewListener {
        void onHasVideo(boolean hasVideo);

        void onClick();

        void onSuccess();

        void onError();
    }

    private final TextView nameView;
    private final TextView stateView;
    private OnLivePlayerViewListener onLivePlayerViewListener;

    public LivePlayerView(Context context) {
        this(context, null);
    }

    public LivePlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
        nameView = new TextView(context);
        nameView.setTextColor(Color.WHITE);
        addView(nameView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.START));
        stateView = new TextView(context);
        stateView.setTextColor(Color.LTGRAY);
        addView(stateView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onLivePlayerViewListener != null) {
                    onLivePlayerViewListener.onClick();
                }
            }
        });
    }

    public void setOnLivePlayerViewListener(OnLivePlayerViewListener listener) {
        this.onLivePlayerViewListener = listener;
    }

    public void setLivePlayerInfo(int mediaType, int width, int height) {
    }

    public void setName(String name) {
        nameView.setText(name == null ? "" : name);
    }

    public void play(String url, boolean hasVideo) {
        stateView.setText("无法播放 " + url);
        if (onLivePlayerViewListener != null) {
            onLivePlayerViewListener.onError();
        }
    }

    public void stop() {
        stateView.setText("");
    }

    public void setSpeed(float speed) {
    }

    public long getFrameTs() {
        return 0;
    }

    public long getAudioBufferDuration() {
        return 0;
    }

    public long getVideoBufferDuration() {
        return 0;
    }

    public long getVideoCachedBytes() {
        return 0;
    }

    public long getAudioCachedBytes() {
        return 0;
    }

    public long getVideoCachedPackets() {
        return 0;
    }

    public long getAudioCachedPackets() {
        return 0;
    }
}
