/*
 * Extends the library VideoView so that, when it leaves full screen, it first passes the player
 * container to FloatPlayerManager's removeFromParent and then lets the base class finish.
 */
package com.talvivel.ruidaschool.player.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.talvivel.ruidaschool.player.pipmanager.FloatPlayerManager;

import xyz.doikki.videoplayer.player.VideoView;

public class RDVideoView extends VideoView {

    public RDVideoView(@NonNull Context context) {
        super(context);
    }

    public RDVideoView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public RDVideoView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void stopFullScreen() {
        // When not in full screen, it returns without reaching the base class.
        if (!mIsFullScreen) return;
        FloatPlayerManager.getInstance().removeFromParent(mPlayerContainer);
        super.stopFullScreen();
    }
}
