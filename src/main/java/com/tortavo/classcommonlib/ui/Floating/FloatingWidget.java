package com.tortavo.classcommonlib.ui.Floating;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * Small window that floats over the class screen.
 */
public class FloatingWidget extends FrameLayout {

    public FloatingWidget(Context context) {
        super(context);
    }
}
