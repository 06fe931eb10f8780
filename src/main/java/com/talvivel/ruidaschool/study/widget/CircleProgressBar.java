/*
 * Draws a ring progress indicator: a full circular track, with an arc on top that starts at twelve
 * o'clock and runs clockwise, its sweep equal to the progress value in degrees. onMeasure caches
 * the width and height that draw uses as the oval bounds. The setters store new values and call
 * invalidate to trigger a redraw.
 */
package com.talvivel.ruidaschool.study.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.common.util.CommonUtil;

public class CircleProgressBar  extends View{
    private Paint paint = new Paint();
    private int measuredHeight,measuredWidth;
    private int progressColor = getResources().getColor(R.color.color_505050);
    private int  trackColor = getResources().getColor(R.color.color_DCDCDC);
    /**
     * Sweep angle in degrees: 0 draws no arc and 360 closes the ring; the value is not clamped.
     */
    private float progress;
    public CircleProgressBar( Context context) {
        super(context);
    }
    public CircleProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    public CircleProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int specModeWidth = MeasureSpec.getMode(widthMeasureSpec);//模式
        int specSizeWidth = MeasureSpec.getSize(widthMeasureSpec);//尺寸
        int specModeHeight = MeasureSpec.getMode(heightMeasureSpec);//模式
        int specSizeHeight = MeasureSpec.getSize(heightMeasureSpec);//尺寸
        // An UNSPECIFIED width gives 0, which leaves nothing to draw.
        if (specModeWidth == MeasureSpec.EXACTLY || specModeWidth == MeasureSpec.AT_MOST) {
            //如果模式是精确的或者模糊的
            measuredWidth = specSizeWidth;
        } else {
            measuredWidth = 0;
        }

        // For any height that is not EXACTLY, the fallback is 15dp, even when the parent's AT_MOST
        // limit is larger.
        if (specModeHeight == MeasureSpec.AT_MOST  || specModeHeight == MeasureSpec.UNSPECIFIED) {
            measuredHeight = dpToPx(15);
        } else {
            //如果模式是精确的
            measuredHeight = specSizeHeight;
        }
        // The size super sets here is overwritten at once by the call below.
        super.onMeasure(widthMeasureSpec,heightMeasureSpec);
        setMeasuredDimension(measuredWidth, measuredHeight);//测量
    }
    private int dpToPx(int dp){
        // Rounds half away from zero: 15dp at density 1.5 gives 22.5 + 0.5 = 23 px.
        return (int)(dp * getContext().getResources().getDisplayMetrics().density + ((dp >=0)?1:-1) * 0.5F);
    }
    @Override
    public void draw(Canvas canvas)
    {
        // The paint is reset on each draw, so the stroke style and width stay the same for every
        // frame.
        initPaint();
        float arcProgress = progress;
        // The oval is inset 3 px at left and top and 4 px at right and bottom from the measured
        // size.
        RectF oval = new RectF(3,3, measuredWidth - 4, measuredHeight - 4);
        paint.setColor(trackColor);

        //圆的背景
        canvas.drawArc(oval,0, 360, false, paint);
        paint.setColor(progressColor);
        // -90 degrees is the top of the circle; a positive sweep runs clockwise.
        canvas.drawArc(oval, -90, arcProgress, false, paint);
        // super draws after the arcs, so anything it paints lies over them.
        super.draw(canvas);

    }
    private void initPaint(){
        paint.setColor(trackColor);
        paint.setStyle(Paint.Style.STROKE);//设置空心
        paint.setStrokeCap(Paint.Cap.ROUND);//边缘的半圆弧
        paint.setAntiAlias(true);
        float strokeW = CommonUtil.dp2px(getContext(), 2.0F);
        paint.setStrokeWidth(strokeW);
    }

    /**
     * Takes color resource ids, not color values, and resolves them at once.
     */
    public void setColors(int trackColorId,int progressColorId){
        trackColor = getResources().getColor(trackColorId);
        progressColor = getResources().getColor(progressColorId);
        invalidate();
    }

    public void setProgress(float progress) {
        this.progress = progress;
        invalidate();
    }

}
