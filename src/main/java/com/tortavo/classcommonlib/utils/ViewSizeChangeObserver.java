/*
 * One shared instance adds a global-layout listener to a view and passes the width and height to a
 * callback only when they differ from the last pair passed on.
 */
package com.tortavo.classcommonlib.utils;

import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Reports a view's size each time its layout gives it a new one.
 */
public class ViewSizeChangeObserver {

    public interface ViewSizeChangeListener {
        void viewSize(int width, int height);
    }

    private static final ViewSizeChangeObserver INSTANCE = new ViewSizeChangeObserver();

    public static ViewSizeChangeObserver getInstance() {
        return INSTANCE;
    }

    public void listener(final View view, final ViewSizeChangeListener listener) {
        // Each call registers a separate listener that keeps its own last size.
        view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            // Starting both values at -1 makes the first layout report, even a 0×0 size.
            private int lastWidth = -1;
            private int lastHeight = -1;

            @Override
            public void onGlobalLayout() {
                int w = view.getWidth();
                int h = view.getHeight();
                // A change in either dimension is reported; a layout that leaves both unchanged is
                // ignored.
                if (w != lastWidth || h != lastHeight) {
                    lastWidth = w;
                    lastHeight = h;
                    listener.viewSize(w, h);
                }
            }
        });
    }
}
