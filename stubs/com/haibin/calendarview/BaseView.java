/*
 * Stand-in for the CalendarView library (com.haibin.calendarview, not served by any registry):
 * what MonthView and WeekView share: the paints and cell sizes their subclasses draw with,
 * the days shown, and taps and horizontal flings handed to CalendarView.
 */
package com.haibin.calendarview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseView extends View {

    /** Text of a day in the shown month. */
    protected Paint mCurMonthTextPaint = textPaint(0xFF333333);
    /** Text of a day outside the shown month. */
    protected Paint mOtherMonthTextPaint = textPaint(0xFFC8C8C8);
    /** Scheme marks. */
    protected Paint mSchemePaint = fillPaint(0xFF2F6AFF);
    /** Background of the selected day. */
    protected Paint mSelectedPaint = fillPaint(0xFF2F6AFF);
    /** Text of a day with scheme marks. */
    protected Paint mSchemeTextPaint = textPaint(0xFF333333);
    /** Text of the selected day. */
    protected Paint mSelectTextPaint = textPaint(Color.WHITE);
    /** Text of today. */
    protected Paint mCurDayTextPaint = textPaint(0xFF2F6AFF);
    /** Cell height. */
    protected int mItemHeight;
    /** Cell width. */
    protected int mItemWidth;
    /** Text baseline from the top of a cell. */
    protected float mTextBaseLine;

    List<Calendar> items = new ArrayList<>();
    CalendarView calendarView;
    private final GestureDetector gestureDetector;

    public BaseView(Context context) {
        super(context);
        float textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 15,
                context.getResources().getDisplayMetrics());
        for (Paint paint : new Paint[]{mCurMonthTextPaint, mOtherMonthTextPaint, mSchemeTextPaint,
                mSelectTextPaint, mCurDayTextPaint}) {
            paint.setTextSize(textSize);
        }
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                if (mItemWidth <= 0 || mItemHeight <= 0) {
                    return false;
                }
                int index = (int) (e.getY() / mItemHeight) * 7 + Math.min(6, (int) (e.getX() / mItemWidth));
                if (calendarView != null && index >= 0 && index < items.size()) {
                    calendarView.selectDay(items.get(index), true);
                }
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                if (calendarView == null || Math.abs(velocityX) <= Math.abs(velocityY)) {
                    return false;
                }
                calendarView.turnPage(velocityX < 0 ? 1 : -1);
                return true;
            }
        });
    }

    private static Paint textPaint(int color) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(color);
        paint.setTextAlign(Paint.Align.CENTER);
        return paint;
    }

    private static Paint fillPaint(int color) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(color);
        paint.setStyle(Paint.Style.FILL);
        return paint;
    }

    /**
     * Called once the cell sizes are known, before drawing.
     */
    protected void onPreviewHook() {
    }

    abstract int getRowCount();

    void setItems(List<Calendar> items) {
        this.items = items;
        invalidate();
    }

    boolean isSelected(Calendar calendar) {
        return calendarView != null && calendarView.getSelectedCalendar() != null
                && calendar.toString().equals(calendarView.getSelectedCalendar().toString());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = MeasureSpec.getSize(heightMeasureSpec);
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            height = getRowCount() * (int) (56 * getResources().getDisplayMetrics().density);
        }
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), height);
    }

    @Override
    protected void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        super.onSizeChanged(width, height, oldWidth, oldHeight);
        mItemWidth = width / 7;
        mItemHeight = height / getRowCount();
        Paint.FontMetrics metrics = mCurMonthTextPaint.getFontMetrics();
        mTextBaseLine = mItemHeight / 2f - (metrics.ascent + metrics.descent) / 2f;
        onPreviewHook();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return gestureDetector.onTouchEvent(event) || super.onTouchEvent(event);
    }
}
