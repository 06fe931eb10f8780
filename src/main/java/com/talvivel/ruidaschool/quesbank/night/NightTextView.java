/*
 * Restyles a text view for day or night mode: the compound drawable, background, and text and hint
 * colors each have a day and a night value read from XML attributes. The constructors with an
 * AttributeSet read these values and immediately apply the mode from QuestionPageExtra; the
 * one-argument constructor reads nothing and applies no mode. Each mode callback applies its
 * changes in a fixed order, and a text color state list, when present, replaces the single text
 * and hint colors.
 */
package com.talvivel.ruidaschool.quesbank.night;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.common.util.CommonUtil;
import com.talvivel.ruidaschool.quesbank.mode.entity.QuestionPageExtra;

/**
 * @desc: 自定义文本
 */
public class NightTextView extends AppCompatTextView implements NightModeListener {

    private int dayTextColor = ContextCompat.getColor(getContext(), R.color.color_282828);
    private int nightTextColor = ContextCompat.getColor(getContext(), R.color.color_ffffff);
    private int dayHintColor = ContextCompat.getColor(getContext(), R.color.color_a0a0a0);
    private int nightHintColor = ContextCompat.getColor(getContext(), R.color.color_787878);
    private Drawable dayDrawable;
    private Drawable nightDrawable;
    /**
     * Gravity values default to 1 and are passed unchanged to CommonUtil.setDrawable together with
     * the drawable.
     */
    private int dayDrawableGravity;
    private int nightDrawableGravity;
    /**
     * Drawable sizes are in dp, default to 4, and are converted with CommonUtil.dp2px before use;
     * the XML value overwrites this initializer.
     */
    private int dayDrawableSize = 4;
    private Drawable dayBackground;
    private Drawable nightBackground;
    private int nightDrawableSize = 4;
    private ColorStateList dayTextColorList;
    private ColorStateList nightTextColorList;

    public NightTextView(Context context) {
        super(context);
    }

    public NightTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        loadAttributes(context, attrs);
    }

    public NightTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        loadAttributes(context, attrs);
    }

    private void loadAttributes(Context context, AttributeSet attrs) {
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.NightTextView);
        dayTextColorList = array.getColorStateList(R.styleable.NightTextView_dayTextColorList);
        nightTextColorList = array.getColorStateList(R.styleable.NightTextView_nightTextColorList);
        dayTextColor = array.getColor(R.styleable.NightTextView_dayTextColor, dayTextColor);
        nightTextColor = array.getColor(R.styleable.NightTextView_nightTextColor, nightTextColor);
        // Hint colors default to -1, which means the hint color is left alone; a hint attribute of
        // opaque white, 0xFFFFFFFF, equals -1 and is skipped as well.
        dayHintColor = array.getColor(R.styleable.NightTextView_dayHintColor, -1);
        nightHintColor = array.getColor(R.styleable.NightTextView_nightHintColor, -1);
        dayDrawable = array.getDrawable(R.styleable.NightTextView_dayDrawable);
        nightDrawable = array.getDrawable(R.styleable.NightTextView_nightDrawable);
        dayDrawableGravity = array.getInt(R.styleable.NightTextView_dayDrawableGravity, 1);
        nightDrawableGravity = array.getInt(R.styleable.NightTextView_nightDrawableGravity, 1);
        dayBackground = array.getDrawable(R.styleable.NightTextView_dayBackground);
        nightBackground = array.getDrawable(R.styleable.NightTextView_nightBackground);
        dayDrawableSize = array.getInt(R.styleable.NightTextView_dayDrawableSize, 4);
        nightDrawableSize = array.getInt(R.styleable.NightTextView_nightDrawableSize, 4);
        array.recycle();

        // 根据用户模式初始化页面模式
        if (QuestionPageExtra.getNightMode()) onChangeNightMode();
        else onChangeDayMode();
    }

    /**
     * 设置白天模式文字色
     *
     * @param colorRes 文字色
     */
    public void setDayModeColor(int colorRes) {
        // Has no visible effect while a day text color state list is set, because onChangeDayMode
        // returns before it uses dayTextColor; otherwise the color applies at the next
        // onChangeDayMode.
        dayTextColor = colorRes;
    }

    /**
     * 设置夜间模式文字色
     *
     * @param colorRes 文字色
     */
    public void setNightModeColor(int colorRes) {
        nightTextColor = colorRes;
    }

    @Override
    public void onChangeDayMode() {
        // Each part is applied only when it is set; a null drawable or background keeps whatever
        // the view already shows from the previous mode.
        if (dayDrawable != null) {
            CommonUtil.setDrawable(getContext(), dayDrawable, dayDrawableGravity, this,CommonUtil.dp2px(getContext(), dayDrawableSize));
        }
        if (dayBackground != null){
            setBackground(dayBackground);
        }
        // A color state list takes precedence: the early return skips both the hint color and the
        // single text color.
        if (dayTextColorList != null){
            setTextColor(dayTextColorList);
            return;
        }
        if (dayHintColor != -1) setHintTextColor(dayHintColor);
        setTextColor(dayTextColor);
    }

    @Override
    public void onChangeNightMode() {
        if (nightDrawable != null) {
            CommonUtil.setDrawable(getContext(), nightDrawable, nightDrawableGravity, this,CommonUtil.dp2px(getContext(), nightDrawableSize));
        }
        if (nightBackground != null){
            setBackground(nightBackground);
        }
        // Same precedence as in day mode: with nightTextColorList and nightHintColor both set,
        // only the list is applied and the hint keeps its previous color.
        if (nightTextColorList != null){
            setTextColor(nightTextColorList);
            return;
        }
        if (nightHintColor != -1) setHintTextColor(nightHintColor);
        setTextColor(nightTextColor);
    }
}
