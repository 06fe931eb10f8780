package com.talvivel.ruidaschool.questionbank.widget;

import android.app.Activity;
import android.view.OrientationEventListener;
import android.view.View;

import java.util.List;

/**
 * Keeps the hint views of the photo-search screen upright while the phone is turned: the screen is
 * locked to portrait, so the views are rotated by the device orientation instead.
 */
public class TakePhotoHelper {

    private final List<View> views;
    private OrientationEventListener orientationListener;
    private int currentRotation = 0;

    public TakePhotoHelper(Activity activity, List<View> views) {
        this.views = views;
        orientationListener = new OrientationEventListener(activity) {
            @Override
            public void onOrientationChanged(int orientation) {
                if (orientation == ORIENTATION_UNKNOWN) {
                    return;
                }
                // Snap to the nearest quarter turn; the views turn the other way to stay upright.
                int rotation = ((orientation + 45) / 90 * 90) % 360;
                if (rotation != currentRotation) {
                    currentRotation = rotation;
                    rotateViews(-rotation);
                }
            }
        };
        if (orientationListener.canDetectOrientation()) {
            orientationListener.enable();
        }
    }

    private void rotateViews(int degrees) {
        for (View view : views) {
            if (view != null) {
                view.animate().rotation(degrees).setDuration(200).start();
            }
        }
    }

    public void release() {
        if (orientationListener != null) {
            orientationListener.disable();
            orientationListener = null;
        }
    }
}
