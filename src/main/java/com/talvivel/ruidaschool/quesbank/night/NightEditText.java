/*
 * Sets an edit box's text and hint colors for day or night mode, reading them from XML attributes
 * with built-in defaults. The current mode from QuestionPageExtra is applied as soon as the
 * attributes are read. Only the constructors that receive an AttributeSet read attributes and
 * apply a mode; the one-argument constructor keeps the field defaults and leaves the colors
 * untouched.
 */
package com.talvivel.ruidaschool.quesbank.night;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.content.ContextCompat;

import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.quesbank.mode.entity.QuestionPageExtra;

/**
 * @desc: 自定义编辑框
 */
public class NightEditText extends AppCompatEditText implements NightModeListener {

    /**
     * Field initializers run after the superclass constructor, so getContext() already returns the
     * view's context here.
     */
    private int dayTextColor = ContextCompat.getColor(getContext(), R.color.color_282828);
    private int nightTextColor = ContextCompat.getColor(getContext(), R.color.color_ffffff);
    private int dayHintColor = ContextCompat.getColor(getContext(), R.color.color_a0a0a0);
    private int nightHintColor = ContextCompat.getColor(getContext(), R.color.color_787878);

    public NightEditText(Context context) {
        super(context);
    }

    public NightEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        loadAttributes(context, attrs);
    }

    public NightEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        loadAttributes(context, attrs);
    }

    private void loadAttributes(Context context, AttributeSet attrs) {
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.NightEditText);
        dayTextColor = array.getColor(R.styleable.NightEditText_dayTextColor, dayTextColor);
        nightTextColor = array.getColor(R.styleable.NightEditText_nightTextColor, nightTextColor);
        // Hint colors default to -1 rather than to the field values, so without the attribute the
        // hint color is left as it is. An attribute equal to opaque white, 0xFFFFFFFF, is also -1
        // and is treated the same way.
        dayHintColor = array.getColor(R.styleable.NightEditText_dayHintColor, -1);
        nightHintColor = array.getColor(R.styleable.NightEditText_nightHintColor, -1);
        array.recycle();

        // 根据用户模式初始化页面模式
        if (QuestionPageExtra.getNightMode()) onChangeNightMode();
        else onChangeDayMode();
    }

    @Override
    public void onChangeDayMode() {
        if (dayHintColor != -1) setHintTextColor(dayHintColor);
        setTextColor(dayTextColor);
    }

    @Override
    public void onChangeNightMode() {
        if (nightHintColor != -1) setHintTextColor(nightHintColor);
        setTextColor(nightTextColor);
    }
}
