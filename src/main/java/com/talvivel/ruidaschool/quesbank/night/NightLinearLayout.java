/*
 * Gives a linear layout a day and a night background, each either a drawable or a color, read from
 * XML attributes with color defaults. After reading them, loadAttributes applies the mode from
 * QuestionPageExtra; the one-argument constructor reads nothing and applies no mode. In each mode
 * a non-null drawable wins over the color.
 */
package com.talvivel.ruidaschool.quesbank.night;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.quesbank.mode.entity.QuestionPageExtra;

/**
 * @desc: 自定义线性布局
 */
public class NightLinearLayout extends LinearLayout implements NightModeListener {

    /**
     * Stored as resolved color ints, not resource IDs, and passed straight to setBackgroundColor.
     */
    private int dayColor = ContextCompat.getColor(getContext(), R.color.color_ffffff);
    private int nightColor = ContextCompat.getColor(getContext(), R.color.color_0A0A0A);
    private Drawable dayDrawable;
    private Drawable nightDrawable;

    public NightLinearLayout(Context context) {
        super(context);
    }

    public NightLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        loadAttributes(context, attrs);
    }

    public NightLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        loadAttributes(context, attrs);
    }

    private void loadAttributes(Context context, AttributeSet attrs) {
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.NightLinearLayout);
        // The XML color overrides the default only when the attribute is present; absent drawable
        // attributes give null, which makes that mode fall back to the color.
        dayColor = array.getColor(R.styleable.NightLinearLayout_dayColor, dayColor);
        nightColor = array.getColor(R.styleable.NightLinearLayout_nightColor, nightColor);
        dayDrawable = array.getDrawable(R.styleable.NightLinearLayout_dayDrawable);
        nightDrawable = array.getDrawable(R.styleable.NightLinearLayout_nightDrawable);
        array.recycle();

        // 根据用户模式初始化页面模式
        if (QuestionPageExtra.getNightMode()) onChangeNightMode();
        else onChangeDayMode();
    }

    /**
     * 设置白天模式背景色
     *
     * @param colorRes 背景色
     */
    public void setDatModeColor(int colorRes) {
        // The argument is used as a color int, and it has no effect while a day drawable is set;
        // the view repaints only at the next onChangeDayMode.
        dayColor = colorRes;
    }

    /**
     * 设置夜间模式背景色
     *
     * @param colorRes 背景色
     */
    public void setNightModeColor(int colorRes) {
        nightColor = colorRes;
    }

    @Override
    public void onChangeDayMode() {
        if (dayDrawable != null) setBackground(dayDrawable);
        else setBackgroundColor(dayColor);
    }

    @Override
    public void onChangeNightMode() {
        if (nightDrawable != null) setBackground(nightDrawable);
        else setBackgroundColor(nightColor);
    }
}
