/*
 * Switches the layout background between a day and a night color resource when the mode callbacks
 * run. No constructor applies a mode, so the background stays as inflated until onChangeDayMode or
 * onChangeNightMode is called.
 */
package com.talvivel.ruidaschool.quesbank.night;

import android.content.Context;
import android.util.AttributeSet;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.talvivel.ruidaschool.R;

/**
 * @desc: 自定义约束布局，支持日夜间模式背景色
 */
public class NightConstraintLayout extends ConstraintLayout implements NightModeListener {

    private int dayColorRes = R.color.white;
    private int nightColorRes = R.color.color_282828;

    public NightConstraintLayout(Context context) {
        super(context);
    }

    public NightConstraintLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NightConstraintLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Takes a color resource ID, which is resolved through ContextCompat at the next mode
     * callback; storing it does not repaint the view.
     */
    public void setDatModeColor(int colorRes) {
        dayColorRes = colorRes;
    }

    public void setNightModeColor(int colorRes) {
        nightColorRes = colorRes;
    }

    @Override
    public void onChangeDayMode() {
        setBackgroundColor(ContextCompat.getColor(getContext(), dayColorRes));
    }

    @Override
    public void onChangeNightMode() {
        setBackgroundColor(ContextCompat.getColor(getContext(), nightColorRes));
    }
}
