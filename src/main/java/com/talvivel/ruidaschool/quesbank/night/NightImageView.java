/*
 * Swaps an image view's drawable between a day image and a night image read from XML attributes,
 * applying the mode from QuestionPageExtra right after the attributes are read. Only the
 * constructors given an AttributeSet read attributes and apply a mode.
 */
package com.talvivel.ruidaschool.quesbank.night;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.quesbank.mode.entity.QuestionPageExtra;

/**
 * @desc: 自定义图片
 */
public class NightImageView extends AppCompatImageView implements NightModeListener {

    private Drawable dayDrawable;
    private Drawable nightDrawable;

    public NightImageView(Context context) {
        super(context);
    }

    public NightImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        loadAttributes(context, attrs);
    }

    public NightImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        loadAttributes(context, attrs);
    }

    private void loadAttributes(Context context, AttributeSet attrs) {
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.NightImageView);
        // getDrawable returns null for an absent attribute, and a null drawable leaves the current
        // image in place when its mode is applied.
        dayDrawable = array.getDrawable(R.styleable.NightImageView_dayImg);
        nightDrawable = array.getDrawable(R.styleable.NightImageView_nightImg);
        array.recycle();

        // 根据用户模式初始化页面模式
        if (QuestionPageExtra.getNightMode()) onChangeNightMode();
        else onChangeDayMode();
    }

    /**
     * 设置白天drawable
     *
     * @param resId 白天drawable
     */
    public void setDayDrawable(Drawable resId) {
        // Only stores the drawable; the shown image changes at the next onChangeDayMode call, and
        // a null argument then keeps the current image.
        dayDrawable = resId;
    }

    /**
     * 设置黑夜drawable
     *
     * @param resId 黑夜drawable
     */
    public void setNightDrawable(Drawable resId) {
        // Stored only; it is applied by the next onChangeNightMode call.
        nightDrawable = resId;
    }

    @Override
    public void onChangeDayMode() {
        if (dayDrawable != null) setImageDrawable(dayDrawable);
    }

    @Override
    public void onChangeNightMode() {
        if (nightDrawable != null) setImageDrawable(nightDrawable);
    }
}
