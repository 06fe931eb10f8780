/*
 * Stand-in for the CalendarView library (com.haibin.calendarview, not served by any registry):
 * what MonthView and WeekView share: the paints and cell sizes their subclasses draw with
 * (kept under the obfuscated field names the subclasses use), the days shown, and taps and
 * horizontal flings handed to CalendarView.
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
    protected Paint h = textPaint(0xFF333333);
    /** Text of a day outside the shown month. */
    protected Paint i = textPaint(0xFFC8C8C8);
    /** Scheme marks. */
    protected Paint n = fillPaint(0xFF2F6AFF);
    /** Background of the selected day. */
    protected Paint o = fillPaint(0xFF2F6AFF);
    /** Text of a day with scheme marks. */
    protected Paint p = textPaint(0xFF333333);
    /** Text of the selected day. */
    protected Paint q = textPaint(Color.WHITE);
    /** Text of today. */
    protected Paint r = textPaint(0xFF2F6AFF);
    /** Cell height. */
    protected int v;
    /** Cell width. */
    protected int w;
    /** Text baseline from the top of a cell. */
    protected float x;

    List<Calendar> items = new ArrayList<>();
    CalendarView calendarView;
    private final GestureDetector gestureDetector;

    public BaseView(Context context) {
        super(context);
        float textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 15,
                context.getResources().getDisplayMetrics());
        for (Paint paint : new Paint[]{h, i, p, q, r}) {
            paint.setTextSize(textSize);
        }
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                if (w <= 0 || v <= 0) {
                    return false;
                }
                int index = (int) (e.getY() / v) * 7 + Math.min(6, (int) (e.getX() / w));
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
    protected void e() {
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
        w = width / 7;
        v = height / getRowCount();
        Paint.FontMetrics metrics = h.getFontMetrics();
        x = v / 2f - (metrics.ascent + metrics.descent) / 2f;
        e();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return gestureDetector.onTouchEvent(event) || super.onTouchEvent(event);
    }
}
