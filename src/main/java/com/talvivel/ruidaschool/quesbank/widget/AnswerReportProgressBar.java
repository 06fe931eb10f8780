/*
 * Draws a circular progress ring: a full track circle and, over it, an arc that starts at the top
 * and sweeps by the progress value in degrees. Callers set the colors and stroke width with
 * setColors, optionally set padding and round caps, then set or animate the progress. Each change
 * invalidates the view so that draw runs again.
 */
package com.talvivel.ruidaschool.quesbank.widget;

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
 * 答题报告圆弧进度条
 */

public class AnswerReportProgressBar extends View {

    /**
     * Cached by onMeasure and read by draw to size the arc's bounds.
     */
    private int measuredWidth;
    private int measuredHeight;
    private int progressColor;
    private int trackColor;
    /**
     * Stroke width in dp; converted to pixels on each draw.
     */
    private int strokeWidthDp;
    /**
     * Sweep angle in degrees, not a percentage; 360 draws a full ring.
     */
    private float progress;
    private boolean roundCap;
    private Paint paint = new Paint();

    /**
     * Default inset of 10 dp on all four sides of the arc bounds; setPaddingAndCap replaces it
     * with its argument as given, without dp conversion.
     */
    int padding = CommonUtil.dp2px(getContext(), 10.0F);

    public AnswerReportProgressBar(Context context) {
        super(context);
    }

    public AnswerReportProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AnswerReportProgressBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Arguments are color resource ids resolved here; until this is called, both colors and the
     * stroke width are 0.
     */
    public void setColors(int backgroundColor, int progressBarColor, int strokeWidth) {
        this.progressColor = ContextCompat.getColor(getContext(), progressBarColor);
        this.trackColor = ContextCompat.getColor(getContext(), backgroundColor);
        this.strokeWidthDp = strokeWidth;
    }

    public void setPaddingAndCap(int padding, boolean roundCap) {
        this.padding = padding;
        this.roundCap = roundCap;
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);

        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        // Width follows the parent's limit in EXACTLY or AT_MOST mode and is 0 when unspecified.
        if (widthMode == MeasureSpec.EXACTLY || widthMode == MeasureSpec.AT_MOST) {
            measuredWidth = widthSize;
        } else {
            measuredWidth = 0;
        }

        // Height is fixed at 15 dp unless the parent gives an exact size; e.g. wrap_content yields
        // dpToPx(15).
        if (heightMode == MeasureSpec.AT_MOST || heightMode == MeasureSpec.UNSPECIFIED) {
            measuredHeight = dpToPx(15);
        } else {
            measuredHeight = heightSize;
        }
        setMeasuredDimension(measuredWidth, measuredHeight);
    }

    @Override
    public void draw(Canvas canvas) {

        applyPaint();
        float angle = progress;

        // Bounds are inset by padding on every side; with a 200 px square and padding 30, the ring
        // spans 30 to 170, and half the stroke reaches outside that box.
        RectF rectF = new RectF(padding, padding, measuredWidth - padding, measuredHeight - padding);
        //画灰色的圆
        canvas.drawArc(rectF, 0, 360, false, paint);

        //画进度圆弧
        paint.setColor(progressColor);
        // Starts at -90 degrees, the top, and sweeps clockwise by the progress angle; this color
        // stays on the paint until applyPaint resets it on the next draw.
        canvas.drawArc(rectF, -90, angle, false, paint);
        super.draw(canvas);
    }


    private void applyPaint() {
        paint.setColor(trackColor);
        paint.setStyle(Paint.Style.STROKE);
        // The cap is only ever set to ROUND here and never reset, so once it is enabled it stays
        // on the shared paint.
        if (roundCap) {
            paint.setStrokeCap(Paint.Cap.ROUND);
        }
        paint.setAntiAlias(true);
        paint.setStrokeWidth(CommonUtil.dp2px(getContext(), strokeWidthDp));
    }

    private int dpToPx(int dp){
        // Rounds half away from zero; e.g. 15 dp at density 2.75 gives 41.25 + 0.5 = 41.75,
        // truncated to 41.
        return (int) (dp * getContext().getResources().getDisplayMetrics().density + (dp >= 0 ? 1 : -1) * 0.5F);
    }

    /**
     * Set the progress to a specific value
     */
    public void setProgress(float progressValue) {
        this.progress = progressValue;
        invalidate();
    }

    /**
     * 进度改变
     * @param progressValue 实际角度的值
     * @param durationMillis 动画时长，不大于0时直接设置进度
     */
    public void animateProgress(float progressValue, int durationMillis) {
        // A duration of 0 or less sets the value at once; otherwise an overshoot animator runs
        // from the stored progress to the target, so the arc briefly sweeps past progressValue
        // before settling.
        if (durationMillis <=0){
            setProgress(progressValue);
        }else {
            // 创建一个ValueAnimator，从当前进度开始动画
            ValueAnimator animator = ValueAnimator.ofFloat(this.progress, progressValue);

            // 设置动画监听器，以便在动画期间更新进度
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    // 获取当前动画值
                    float animatedValue = (float) animation.getAnimatedValue();

                    // 更新进度值
                    AnswerReportProgressBar.this.progress = animatedValue;

                    // 触发重绘
                    invalidate();
                }
            });
            // 设置动画插值器
            animator.setInterpolator(new OvershootInterpolator());
            // 设置动画的持续时间
            animator.setDuration(durationMillis);

            // 启动动画
            animator.start();

            invalidate();
        }

    }
}
