/*
 * Progress bar that draws its own white percentage label at the end of the filled part.
 * setProgress computes the label and the fill ratio, and onDraw reads both and draws the label
 * over the bar.
 */
package com.talvivel.ruidaschool.mine.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ProgressBar;

import androidx.core.content.ContextCompat;

import com.talvivel.ruidaschool.R;

public class TextProgressBar extends ProgressBar {
    private Paint mPaint;
    private String text;
    private float rate;
    private Rect rect;

    public TextProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public TextProgressBar(Context context) {
        super(context);
        initView();
    }

    private void initView() {
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setColor(ContextCompat.getColor(getContext(),R.color.white));
    }
    @Override
    public synchronized void setProgress(int progress) {
        setText(progress);
        super.setProgress(progress);
    }

    private void setText(int progress) {
        rect = new Rect();
        // The percentage is truncated: progress 37 of max 200 gives rate 0.185 and the label
        // "18%".
        rate = 1.0f * progress / this.getMax();
        int percent = (int)(rate * 100);
        text = String.valueOf(percent) + "%";
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        this.mPaint.getTextBounds(text, 0, text.length(), rect);
        int x = (int)(getWidth() * rate);
        // keep the text inside the bar when full
        if (x == getWidth()) {
            x = getWidth() - rect.right;
        }
        // rect.top is negative above the baseline, so subtracting it moves the baseline down;
        // height 40 with top -16 gives y = 20 + 16 - 10 = 26.
        int y = getHeight() / 2 - rect.top - 10;
        mPaint.setTextSize(22);
        canvas.drawText(this.text, x, y, this.mPaint);
    }
}
