package com.tortavo.classcommonlib.ui.button;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;

/**
 * CommonButton for the dark side panels: blue when selected, dark grey otherwise.
 */
public class CommonBlackButton extends CommonButton {

    public CommonBlackButton(Context context) {
        this(context, null);
    }

    public CommonBlackButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyColors(Color.parseColor("#2F6AFF"), Color.WHITE, Color.parseColor("#424242"), Color.WHITE);
    }
}
