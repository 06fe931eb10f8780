// Stand-in for the live-class SDK's courseware media player view (xyandroidplayskd.view.playmedia),
// absent from the project. Decoding the teacher's audio/video files is the live-class media
// host's work, which this machine does not have: the view keeps the media it is asked to play and
// reports start, pause and stop to its listener; it shows itself only when setShowView(true).
package com.tortavo.xyandroidplayskd.view.playmedia;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Plays nothing: start, pause and stop only pass the values stored by setPlayUrl to the listener.
 * Start and stop also show or hide the view, which stays GONE while setShowView(false) is set, and
 * onVisibilityChange fires only when the visibility really changes.
 */
public class PlayMediaView extends FrameLayout {

    public interface OnPlayMediaViewListener {
        void onStart(String mediaType, String mediaList, long lon, long duration, String mediaName);

        void onPause(String mediaType, String mediaList, long lon, long duration, String mediaName);

        void onStop(String mediaName, long ts);

        void onClick();

        long delayTime();

        void onVisibilityChange(int visibility);
    }

    private OnPlayMediaViewListener onPlayMediaViewListener;
    private boolean showView = true;
    private String mediaList;
    private String mediaType;
    private long duration;

    public PlayMediaView(Context context) {
        this(context, null);
    }

    public PlayMediaView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
        setVisibility(GONE);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onPlayMediaViewListener != null) {
                    onPlayMediaViewListener.onClick();
                }
            }
        });
    }

    public void setOnPlayMediaViewListener(OnPlayMediaViewListener listener) {
        this.onPlayMediaViewListener = listener;
    }

    public void setShowView(boolean showView) {
        this.showView = showView;
    }

    public void setMarginTop(int marginTop) {
        setPadding(getPaddingLeft(), marginTop, getPaddingRight(), getPaddingBottom());
    }

    public void setPlayUrl(String mediaList, String mediaType, long duration) {
        this.mediaList = mediaList;
        this.mediaType = mediaType;
        this.duration = duration;
    }

    public void start(long position) {
        show(VISIBLE);
        if (onPlayMediaViewListener != null) {
            onPlayMediaViewListener.onStart(mediaType, mediaList, position, duration, mediaList);
        }
    }

    public void pause(long position) {
        if (onPlayMediaViewListener != null) {
            onPlayMediaViewListener.onPause(mediaType, mediaList, position, duration, mediaList);
        }
    }

    public void stop(long ts) {
        show(GONE);
        if (onPlayMediaViewListener != null) {
            onPlayMediaViewListener.onStop(mediaList, ts);
        }
    }

    private void show(int visibility) {
        int target = showView ? visibility : GONE;
        if (getVisibility() != target) {
            setVisibility(target);
            if (onPlayMediaViewListener != null) {
                onPlayMediaViewListener.onVisibilityChange(target);
            }
        }
    }
}
