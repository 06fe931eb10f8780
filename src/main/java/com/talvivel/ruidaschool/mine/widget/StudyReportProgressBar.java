/*
 * Draws a progress ring. A full circle is drawn in bgColor, then an arc in circleColor starts at
 * twelve o'clock and sweeps clockwise by mProgress, which is in degrees, so 360 fills the ring.
 * setCircleColor should be called before drawing, because colors and stroke width otherwise stay
 * 0. setProgress either redraws at once or animates from the current value with an overshoot.
 */
package com.talvivel.ruidaschool.mine.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.OvershootInterpolator;

import androidx.core.content.ContextCompat;

import com.talvivel.ruidaschool.common.util.CommonUtil;

/**
 * 类说明：百分比加载条
 */
public class StudyReportProgressBar extends View {
    /**
     * One Paint is shared by both arcs. initPaint resets it on each draw because the second arc
     * changes its color.
     */
    private Paint mPaint = new Paint();
    private int mWidth;
    private int mHeight;
    private float mProgress;
    private int circleColor;
    private int bgColor;
    private int paintWidth;

    public StudyReportProgressBar(Context context) {
        super(context);
    }

    public StudyReportProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StudyReportProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Takes color resource IDs and resolves them now. paintWidth is in dp and is converted when
     * drawing.
     */
    public void setCircleColor(int bgColor, int circleColor, int paintWidth) {
        this.circleColor = ContextCompat.getColor(getContext(), circleColor);
        this.bgColor = ContextCompat.getColor(getContext(), bgColor);
        this.paintWidth = paintWidth;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSpecSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSpecSize = MeasureSpec.getSize(heightMeasureSpec);
        // Width is the spec size for EXACTLY and AT_MOST, and 0 when unspecified. Height defaults
        // to 15 dp unless the spec is EXACTLY.
        if (widthSpecMode == MeasureSpec.EXACTLY
                || widthSpecMode == MeasureSpec.AT_MOST) {
            mWidth = widthSpecSize;
        } else {
            mWidth = 0;
        }

        if (heightSpecMode == MeasureSpec.AT_MOST
                || heightSpecMode == MeasureSpec.UNSPECIFIED) {

            mHeight = dipToPx(15);
        } else {
            mHeight = heightSpecSize;
        }

        setMeasuredDimension(mWidth, mHeight);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void draw(Canvas canvas) {
        initPaint();
        float progress = mProgress;
        // Insets the ring by half the stroke so the stroke stays inside the bounds. Integer
        // division applies, so a paintWidth of 5 insets by 2 dp, not 2.5.
        int padding = CommonUtil.dp2px(getContext(), (paintWidth / 2));
        RectF rectF = new RectF(padding, padding, mWidth - padding, mHeight - padding);
        // 绘制圆弧
        canvas.drawArc(rectF, 0, 360, false, mPaint);

        mPaint.setColor(circleColor);
        // A sweep of 180, for example, draws the right half of the ring from top to bottom.
        canvas.drawArc(rectF, -90, progress, false, mPaint);
        super.draw(canvas);
    }

    //重新设置画笔
    private void initPaint() {
        mPaint.setColor(bgColor);
        mPaint.setStyle(Paint.Style.STROKE); // 空心圆环
        mPaint.setStrokeCap(Paint.Cap.ROUND); // 圆角
        mPaint.setAntiAlias(true); // 抗锯齿
        mPaint.setStrokeWidth(CommonUtil.dp2px(getContext(), paintWidth)); //设置圆环宽度
    }

    private int dipToPx(int dip) {
        float density = getContext().getResources().getDisplayMetrics().density;
        // Rounds half away from zero. For example, 15 dp at density 2.75 gives 41.25 + 0.5, which
        // is truncated to 41 px.
        return (int) (dip * density + 0.5f * (dip >= 0 ? 1 : -1));
    }

    public void setProgress(float progress) {
        this.mProgress = progress;
        invalidate();
    }

    public void setProgress(float progress, int duration) {
        // A duration of zero or less sets the value directly with no animation.
        if (duration <= 0) {
            setProgress(progress);
            return;
        }
        // Starts from the value currently shown, so a new animation continues from where the last
        // one left off.
        final ValueAnimator animator = ValueAnimator.ofFloat(mProgress, progress);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mProgress = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        // Overshoot makes the sweep briefly pass the target before it settles on it.
        animator.setInterpolator(new OvershootInterpolator());
        animator.setDuration(duration);
        animator.start();
        invalidate();
    }
}
