/*
 * Presents a TextView as always focused, so its marquee scrolling can run while input focus is on
 * another view.
 */
package com.talvivel.ruidaschool.app.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * 自定义文字跑马灯   在使用TextView来做跑马灯的时候，要保证一个TextView的isFocused方法返回为true才能实现跑马灯效果
 */

public class MarqueeTextView extends AppCompatTextView {
    public MarqueeTextView(Context context) {
        super(context);
    }
    public MarqueeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    public MarqueeTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
    /**
     * Returns true unconditionally, so any code that checks this view's focus sees it as focused
     * even when another view holds input focus.
     */
    @Override
    public boolean isFocused() {
        return true;
    }
}
