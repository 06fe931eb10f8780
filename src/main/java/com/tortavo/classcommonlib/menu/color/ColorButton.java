/*
 * Draws a radio button as a colored dot whose radius, fill color and ring width come from the
 * ColorButton XML attributes, and adds a white ring around the dot while the button is checked.
 * The button's own checked-change listener copies the state into ischecked and redraws, and onDraw
 * learns the state only from that field.
 */
package com.tortavo.classcommonlib.menu.color;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.CompoundButton;
import android.widget.RadioButton;

import com.tortavo.classcommonlib.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

/**
 * 颜色选择按钮
 */

public class ColorButton extends RadioButton{
    private Paint fillPaint;
    private Paint whitePaint;
    /**
     * Kept only so init can read the styled attributes; mAttrs stays null when the one-argument
     * constructor is used.
     */
    private Context context;
    /**
     * 半径
     */
    private float radios;
    /**
     * 颜色
     */
    private int ovalColor;
    /**
     * 边框宽度
     */
    private float whiteLineWidth;
    /**
     * 选择状态
     */
    private boolean ischecked = false;
    /**
     * 属性
     */
    private AttributeSet mAttrs;

    public ColorButton(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public ColorButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        mAttrs = attrs;
        init();
    }

    public ColorButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        mAttrs = attrs;
        init();
    }

    /**
     * Reads context and mAttrs, so each constructor must set them before calling it; the ring
     * width default of 6 is taken as raw pixels, not dp.
     */
    private void init() {
        fillPaint = new Paint();
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setStrokeWidth(1.0f);
        fillPaint.setAntiAlias(true);
        TypedArray array = context.obtainStyledAttributes(mAttrs, R.styleable.ColorButton);
        radios = array.getDimension(R.styleable.ColorButton_circle_radios, 0);
        ovalColor = array.getColor(R.styleable.ColorButton_circle_color, Color.BLACK);
        whiteLineWidth = array.getDimension(R.styleable.ColorButton_circle_linewidth, 6);
        fillPaint.setColor(ovalColor);



        whitePaint = new Paint();
        whitePaint.setStyle(Paint.Style.STROKE);
        whitePaint.setStrokeWidth(whiteLineWidth);
        whitePaint.setAntiAlias(true);
        whitePaint.setColor(Color.parseColor("#FFFFFF"));

        // Installing the listener here means any later setOnCheckedChangeListener call from
        // outside replaces it, and ischecked would then stop following the checked state.
        setOnCheckedChangeListener(new OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                ischecked = isChecked;
                postInvalidate();
                SensorsDataAutoTrackHelper.trackViewOnClick(buttonView);
            }
        });
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawColor(Color.TRANSPARENT);
        if (ischecked) {
            // Offsetting by half the stroke keeps the ring inside the view: with radios 30 and
            // width 6 the stroke spans radius 24 to 30 around the center (30, 30).
            canvas.drawCircle(radios, radios, radios - whiteLineWidth / 2, whitePaint);
        }

        // The fill sits 10 px inside the ring's center line, so with the numbers above its radius
        // is 17, leaving a 7 px gap before the ring's inner edge.
        canvas.drawCircle(radios, radios, radios - whiteLineWidth / 2 - 10, fillPaint);
    }
}
