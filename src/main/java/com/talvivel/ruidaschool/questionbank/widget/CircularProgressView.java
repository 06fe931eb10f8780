/*
 * Draws a ring-shaped progress indicator. It has a full background circle, a round-capped arc
 * starting at the top whose length is progress/max, and the percentage centred inside. The setters
 * keep the drawn progress within 0..max and call invalidate so onDraw repaints. The unclamped
 * request is kept so that a later setMax can clamp it again.
 */
package com.talvivel.ruidaschool.questionbank.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 环形进度：灰色底环上按 progress/max 画一段主题色圆弧，中间写百分比。
 */
public class CircularProgressView extends View {

    private final Paint backPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    /**
     * Clamped value that is actually drawn, always within 0..max.
     */
    private int progress;
    /**
     * Unclamped value from the last setProgress. For example, setProgress(150) with max 100 draws
     * 100, and a later setMax(200) draws 150.
     */
    private int requestedProgress;
    private int max = 100;

    public CircularProgressView(Context context) {
        this(context, null);
    }

    public CircularProgressView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircularProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = getResources().getDisplayMetrics().density;
        backPaint.setStyle(Paint.Style.STROKE);
        // Stroke widths are given in dp and converted to pixels with the display density.
        backPaint.setStrokeWidth(6 * density);
        backPaint.setColor(Color.parseColor("#EEEEEE"));
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(6 * density);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        progressPaint.setColor(Color.parseColor("#3D7BFF"));
        textPaint.setTextAlign(Paint.Align.CENTER);
        // Text size uses scaledDensity, so it follows the user's font-size setting.
        textPaint.setTextSize(16 * getResources().getDisplayMetrics().scaledDensity);
        textPaint.setColor(Color.parseColor("#282828"));
    }

    public void setProgress(int progress) {
        this.requestedProgress = progress;
        this.progress = Math.max(0, Math.min(max, progress));
        invalidate();
    }

    public int getProgress() {
        return progress;
    }

    public void setMax(int max) {
        // A max of zero or less falls back to 100, which keeps the divisions in onDraw from
        // dividing by zero.
        this.max = max <= 0 ? 100 : max;
        this.progress = Math.max(0, Math.min(this.max, requestedProgress));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float stroke = progressPaint.getStrokeWidth();
        // The ring uses the largest square that fits inside the padding, and that square is
        // centred along the longer side.
        float size = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(),
                getHeight() - getPaddingTop() - getPaddingBottom());
        float left = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - size) / 2f;
        float top = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom() - size) / 2f;
        // The oval is inset by half the stroke width so the outer half of the stroke stays inside
        // the square.
        oval.set(left + stroke / 2, top + stroke / 2, left + size - stroke / 2, top + size - stroke / 2);
        canvas.drawArc(oval, 0, 360, false, backPaint);
        // A start angle of -90 puts the arc's start at twelve o'clock and it sweeps clockwise.
        // With progress 37 and max 50 the sweep is 360*37/50 = 266.4 degrees.
        canvas.drawArc(oval, -90, 360f * progress / max, false, progressPaint);
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        // Ascent is negative, so subtracting half of ascent plus descent moves the baseline down
        // until the glyphs sit centred on the ring.
        float baseline = oval.centerY() - (fm.ascent + fm.descent) / 2;
        // Integer division truncates: 37 of max 50 shows 74%, and 1 of max 3 shows 33%.
        canvas.drawText(progress * 100 / max + "%", oval.centerX(), baseline, textPaint);
    }
}
