/*
 * Rounded text button whose background and text colour follow the selected state. applyColors
 * builds both from two colour pairs; subclasses call it again with their own pairs, replacing
 * these defaults.
 */
package com.tortavo.classcommonlib.ui.button;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * Option button of the setting panels (line, speed): blue when selected, light grey otherwise.
 */
public class CommonButton extends AppCompatTextView {

    public CommonButton(Context context) {
        this(context, null);
    }

    public CommonButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        applyColors(Color.parseColor("#2F6AFF"), Color.WHITE, Color.parseColor("#F0F0F0"), Color.parseColor("#282828"));
    }

    protected void applyColors(int selectedBg, int selectedText, int normalBg, int normalText) {
        StateListDrawable background = new StateListDrawable();
        // The selected entry is added before the empty state set, because a StateListDrawable uses
        // the first entry that matches and the empty set matches every state.
        background.addState(new int[]{android.R.attr.state_selected}, round(selectedBg));
        background.addState(new int[]{}, round(normalBg));
        setBackground(background);
        setTextColor(new android.content.res.ColorStateList(
                new int[][]{{android.R.attr.state_selected}, {}}, new int[]{selectedText, normalText}));
    }

    private GradientDrawable round(int color) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color);
        // An 8 dp corner radius in pixels: at density 2 it is 16 px.
        drawable.setCornerRadius(8 * getResources().getDisplayMetrics().density);
        return drawable;
    }
}
