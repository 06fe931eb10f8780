// Stand-in for the live-class SDK's RTC camera view of the small merged class, absent from the
// project. Receiving and drawing a user's camera stream is part of the live-class media host,
// which this machine does not have: the view is a black frame for one user (id and type) and has
// nothing to draw.
package com.tortavo.qxcclasslivepluginsdk.view.smallmerge;

import android.content.Context;
import android.graphics.Color;
import android.widget.FrameLayout;

public class RTCVideoPlayerView extends FrameLayout {

    private final String userId;
    private final int userType;

    public RTCVideoPlayerView(Context context, String userId, int userType) {
        super(context);
        this.userId = userId;
        this.userType = userType;
        setBackgroundColor(Color.BLACK);
    }

    public String getUserId() {
        return userId;
    }

    public int getUserType() {
        return userType;
    }

    public void updateSurfaceView() {
    }

    public void updateSurfaceSize() {
    }

    public void updateWatch() {
    }
}
