/*
 * Shows one image button and creates a ColorShowPop on the first tap, reusing that popup
 * afterwards. A listener or default colour given before the popup exists is stored and copied into
 * it on creation; given afterwards it is also pushed straight into it, so setter order does not
 * matter. A tap first notifies the ColorMenuClickListener, then drops the popup down below this
 * view.
 */
package com.tortavo.classcommonlib.menu.color;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.tortavo.classcommonlib.R;

/**
 * Pen button of the board menu: a tap selects the pen and opens the colour/thickness popup below
 * it; choices go to the ColorSelectListener.
 */
public class ColorMenu extends FrameLayout {

    private final ImageView colorMenuBtn;
    private ColorShowPop colorShowPop;
    private ColorMenuClickListener colorMenuClickListener;
    private ColorSelectListener colorSelectListener;
    /**
     * Colour handed to the popup when it is created; starts at 1 until setPaintDefaultColor
     * changes it.
     */
    private int defaultColor = 1;

    public ColorMenu(Context context) {
        this(context, null);
    }

    public ColorMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        colorMenuBtn = new ImageView(context);
        colorMenuBtn.setImageResource(R.drawable.thickness2);
        addView(colorMenuBtn, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        colorMenuBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (colorMenuClickListener != null) {
                    colorMenuClickListener.onColorMenuClick();
                }
                // Runs after the click callback, so the owner hears of the tap before the popup
                // opens.
                showColorMenu();
            }
        });
    }

    private void showColorMenu() {
        if (colorShowPop == null) {
            colorShowPop = new ColorShowPop(getContext());
            colorShowPop.setColorSelectListener(colorSelectListener);
            colorShowPop.setPaintDefaultColor(defaultColor);
        }
        colorShowPop.showAsDropDown(this);
    }

    /**
     * Does nothing when the popup was never created or is already closed.
     */
    public void disColorMenu() {
        if (colorShowPop != null && colorShowPop.isShowing()) {
            colorShowPop.dismiss();
        }
    }

    public View getColorMenuBtn() {
        return colorMenuBtn;
    }

    public void setPaintDefaultColor(int penColor) {
        defaultColor = penColor;
        if (colorShowPop != null) {
            colorShowPop.setPaintDefaultColor(penColor);
        }
    }

    public void setColorMenuClickListener(ColorMenuClickListener colorMenuClickListener) {
        this.colorMenuClickListener = colorMenuClickListener;
    }

    public void setColorSelectListener(ColorSelectListener colorSelectListener) {
        this.colorSelectListener = colorSelectListener;
        if (colorShowPop != null) {
            colorShowPop.setColorSelectListener(colorSelectListener);
        }
    }
}
