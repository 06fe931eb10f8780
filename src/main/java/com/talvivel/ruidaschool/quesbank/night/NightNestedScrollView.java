/*
 * Paints a nested scroll view's background for day or night mode, using a drawable when one was
 * given in XML and a color otherwise. The constructors taking an AttributeSet read the attributes
 * and then apply the mode from QuestionPageExtra. There are no setters, so colors and drawables
 * come only from XML or the defaults.
 */
package com.talvivel.ruidaschool.quesbank.night;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;

import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.quesbank.mode.entity.QuestionPageExtra;

/**
 * @desc: 自定义ScrollView
 */
public class NightNestedScrollView extends NestedScrollView implements NightModeListener {

    /**
     * These are the defaults used when the dayColor or nightColor attribute is absent;
     * getContext() works here because field initializers run after the superclass constructor.
     */
    private int dayColor = ContextCompat.getColor(getContext(), R.color.color_ffffff);
    private int nightColor = ContextCompat.getColor(getContext(), R.color.color_0A0A0A);
    private Drawable dayDrawable;
    private Drawable nightDrawable;

    public NightNestedScrollView(Context context) {
        super(context);
    }

    public NightNestedScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        loadAttributes(context, attrs);
    }

    public NightNestedScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        loadAttributes(context, attrs);
    }

    private void loadAttributes(Context context, AttributeSet attrs) {
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.NightNestedScrollView);
        dayColor = array.getColor(R.styleable.NightNestedScrollView_dayColor, dayColor);
        nightColor = array.getColor(R.styleable.NightNestedScrollView_nightColor, nightColor);
        dayDrawable = array.getDrawable(R.styleable.NightNestedScrollView_dayDrawable);
        nightDrawable = array.getDrawable(R.styleable.NightNestedScrollView_nightDrawable);
        array.recycle();

        // 根据用户模式初始化页面模式
        if (QuestionPageExtra.getNightMode()) onChangeNightMode();
        else onChangeDayMode();
    }

    @Override
    public void onChangeDayMode() {
        // A non-null day drawable replaces the background, and dayColor applies only when there is
        // none, so setting dayColor in XML has no effect next to dayDrawable.
        if (dayDrawable != null) setBackground(dayDrawable);
        else setBackgroundColor(dayColor);
    }

    @Override
    public void onChangeNightMode() {
        if (nightDrawable != null) setBackground(nightDrawable);
        else setBackgroundColor(nightColor);
    }
}
