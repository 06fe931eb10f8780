/*
 * Image view for one pen thickness; select changes its selected state and its background together.
 */
package com.tortavo.classcommonlib.menu.color;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * Pen thickness choice: its thickness image, framed while selected.
 */
public class ThickNessButton extends AppCompatImageView {

    public ThickNessButton(Context context) {
        super(context);
    }

    public ThickNessButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setThicknessImg(int resId) {
        setImageResource(resId);
    }

    public void select(boolean selected) {
        setSelected(selected);
        // Unselecting sets the background back to transparent, so each button shows its choice
        // only while select(true) holds.
        setBackgroundColor(selected ? Color.parseColor("#FFD6E2FF") : Color.TRANSPARENT);
    }
}
