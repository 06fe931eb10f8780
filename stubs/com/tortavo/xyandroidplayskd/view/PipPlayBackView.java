// Stand-in for the replay SDK's picture-in-picture player view, absent from the project. Playing
// the replay (video decoding) is part of the live-class media host, which this machine does not
// have: the view shows the project's PipPlayBackController over a black frame; its close button
// (and exit()) report onClose, its play button only switches the play icon.
package com.tortavo.xyandroidplayskd.view;

import android.content.Context;
import android.graphics.Color;
import android.widget.FrameLayout;

import com.tortavo.xyandroidplayskd.controller.PipPlayBackController;

public class PipPlayBackView extends FrameLayout {

    public interface OnPipPlayBackViewListener {
        void onClose();

        void onSize(int w, int h);
    }

    private OnPipPlayBackViewListener onPipPlayBackViewListener;
    private boolean playing;

    public PipPlayBackView(Context context) {
        super(context);
        setBackgroundColor(Color.BLACK);
        final PipPlayBackController controller = new PipPlayBackController(context);
        controller.updatePlayBtn(false);
        controller.setOnPipPlayBackControllerListener(new PipPlayBackController.OnPipPlayBackControllerListener() {
            @Override
            public void onFullScreenClick() {
            }

            @Override
            public void onCloseClick() {
                exit();
            }

            @Override
            public void onPlayClick() {
                playing = !playing;
                controller.updatePlayBtn(playing);
            }

            @Override
            public void onKuaiTui(int time) {
            }

            @Override
            public void onKuaiJin(int time) {
            }
        });
        addView(controller, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setOnPipPlayBackViewListener(OnPipPlayBackViewListener listener) {
        this.onPipPlayBackViewListener = listener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (onPipPlayBackViewListener != null) {
            onPipPlayBackViewListener.onSize(w, h);
        }
    }

    public void exit() {
        if (onPipPlayBackViewListener != null) {
            onPipPlayBackViewListener.onClose();
        }
    }
}
