package com.tortavo.classcommonlib.ui.button;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.util.AttributeSet;

import androidx.appcompat.widget.SwitchCompat;

/**
 * On/off switch of the class setting panels.
 */
public class QXCSwitchButton extends SwitchCompat {

    private static final int[][] STATES = {{android.R.attr.state_checked}, {}};

    public QXCSwitchButton(Context context) {
        super(context);
    }

    public QXCSwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Tints the track blue when on, grey when off.
     */
    public void setBlueTrackTint() {
        setTrackTintList(new ColorStateList(STATES, new int[]{Color.parseColor("#2F6AFF"), Color.parseColor("#BDBDBD")}));
    }
}
