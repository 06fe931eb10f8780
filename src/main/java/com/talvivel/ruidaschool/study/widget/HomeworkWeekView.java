/*
 * Draws each day cell of a calendar week row: a circle behind the selected day, a tinted circle
 * behind today, the day number, and one small colored dot per scheme about 22 dp below the cell
 * center. onPreviewHook sets the circle radius and the dot paint style once. The drawing hooks
 * then reuse the library's shared paints: mSchemePaint is recolored before every dot, and
 * mCurDayTextPaint serves both today's circle and today's number. Each hook must therefore set a
 * paint's color before using it.
 */
package com.talvivel.ruidaschool.study.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.WeekView;
import com.talvivel.ruidaschool.R;

import java.util.List;

/**
 * 作业模块的WeekView
 */
public class HomeworkWeekView extends WeekView {

    /**
     * Radius of the selection and today circles, set to 16 dp in onPreviewHook().
     */
    private int radius;

    public HomeworkWeekView(Context context) {
        super(context);
    }

    /**
     * One-time setup: the radius in pixels and the fill style on mSchemePaint. The color of
     * mSchemePaint is reassigned before every dot.
     */
    @Override
    protected void onPreviewHook() {
        radius = dpToPx(getContext(), 16);
        mSchemePaint.setStyle(Paint.Style.FILL_AND_STROKE); //设置画笔样式
    }

    @Override
    protected boolean onDrawSelected(Canvas canvas, Calendar calendar, int x, boolean hasScheme) {
        // x is the left edge of the cell, so cx is its horizontal center; cy is measured from the
        // top of the row.
        int cx = x + mItemWidth / 2;
        int cy = mItemHeight / 2;
        // Draws the selection circle at the cell center, then the same dot layout as onDrawScheme.
        // A null or empty scheme list draws only the circle.
        canvas.drawCircle(cx, cy, radius, mSelectedPaint);
        List<Calendar.Scheme> schemes = calendar.getSchemes();
        if (schemes != null && schemes.size() > 0) {
            // Although default is listed first, it runs only for four or more schemes. Dots sit 22
            // dp below the center with a radius of 4 raw pixels. One dot is centered; two sit at
            // -3 and +3 dp; three at -6, 0 and +6 dp; four at -8, -2, +4 and +10 dp. A fifth or
            // later scheme is drawn at +10 dp over the fourth.
            switch (schemes.size()) {
                default:
                    for (int i = 0; i < schemes.size(); i++) {
                        Calendar.Scheme scheme = schemes.get(i);
                        mSchemePaint.setColor(scheme.getShcemeColor());
                        if (i == 0) {
                            canvas.drawCircle(cx - dpToPx(getContext(), 8), dpToPx(getContext(), 22) + cy, 4, mSchemePaint);
                        } else if (i == 1) {
                            canvas.drawCircle(cx - dpToPx(getContext(), 2), dpToPx(getContext(), 22) + cy, 4, mSchemePaint);
                        } else if (i == 2) {
                            canvas.drawCircle(cx + dpToPx(getContext(), 4), dpToPx(getContext(), 22) + cy, 4, mSchemePaint);
                        } else {
                            canvas.drawCircle(cx + dpToPx(getContext(), 10), dpToPx(getContext(), 22) + cy, 4, mSchemePaint);
                        }
                    }
                    break;
                case 1:
                    mSchemePaint.setColor(schemes.get(0).getShcemeColor());
                    canvas.drawCircle(cx, cy + dpToPx(getContext(), 22), 4, mSchemePaint);
                    break;
                case 2:
                    mSchemePaint.setColor(schemes.get(0).getShcemeColor());
                    canvas.drawCircle(cx - dpToPx(getContext(), 3), dpToPx(getContext(), 22) + cy, 4, mSchemePaint);
                    mSchemePaint.setColor(schemes.get(1).getShcemeColor());
                    canvas.drawCircle(cx + dpToPx(getContext(), 3), cy + dpToPx(getContext(), 22), 4, mSchemePaint);
                    break;
                case 3:
                    for (int i = 0; i < schemes.size(); i++) {
                        if (i > 2) {
                            break;
                        }
                        Calendar.Scheme scheme = schemes.get(i);
                        mSchemePaint.setColor(scheme.getShcemeColor());
                        // (i - 1) gives offsets of -1, 0 and +1 times 6 dp, so at density 3 the
                        // dots land 18 px left, centered, and 18 px right.
                        canvas.drawCircle(cx + dpToPx(getContext(), 6) * (i - 1), dpToPx(getContext(), 22) + cy, 4, mSchemePaint);
                    }
                    break;
            }
        }
        return false;
    }

    @Override
    protected void onDrawScheme(Canvas canvas, Calendar calendar, int x) {
        int cx = x + mItemWidth / 2;
        int cy = mItemHeight / 2;
        List<Calendar.Scheme> schemes = calendar.getSchemes();
        // Today gets a tinted circle under its dots. mCurDayTextPaint is recolored in onDrawText before it draws
        // the day number.
        if (calendar.isCurrentDay()) {
            mCurDayTextPaint.setColor(getResources().getColor(R.color.color_262F6AFF));
            canvas.drawCircle(cx, cy, radius, mCurDayTextPaint);
        }
        // Only null is filtered here; an empty list reaches default, whose loop draws nothing.
        if (schemes != null) {
            switch (schemes.size()) {
                default:
                    for (int i = 0; i < schemes.size(); i++) {
                        Calendar.Scheme scheme = schemes.get(i);
                        mSchemePaint.setColor(scheme.getShcemeColor());
                        if (i == 0) {
                            canvas.drawCircle(cx - dpToPx(getContext(), 8), dpToPx(getContext(), 22) + cy, 4, mSchemePaint);
                        } else if (i == 1) {
                            canvas.drawCircle(cx - dpToPx(getContext(), 2), dpToPx(getContext(), 22) + cy, 4, mSchemePaint);
                        } else if (i == 2) {
                            canvas.drawCircle(cx + dpToPx(getContext(), 4), dpToPx(getContext(), 22) + cy, 4, mSchemePaint);
                        } else {
                            canvas.drawCircle(cx + dpToPx(getContext(), 10), dpToPx(getContext(), 22) + cy, 4, mSchemePaint);
                        }
                    }
                    break;
                case 1:
                    mSchemePaint.setColor(schemes.get(0).getShcemeColor());
                    canvas.drawCircle(cx, cy + dpToPx(getContext(), 22), 4, mSchemePaint);
                    break;
                case 2:
                    mSchemePaint.setColor(schemes.get(0).getShcemeColor());
                    canvas.drawCircle(cx - dpToPx(getContext(), 3), dpToPx(getContext(), 22) + cy, 4, mSchemePaint);
                    mSchemePaint.setColor(schemes.get(1).getShcemeColor());
                    canvas.drawCircle(cx + dpToPx(getContext(), 3), cy + dpToPx(getContext(), 22), 4, mSchemePaint);
                    break;
                case 3:
                    for (int i = 0; i < schemes.size(); i++) {
                        if (i > 2) {
                            break;
                        }
                        Calendar.Scheme scheme = schemes.get(i);
                        mSchemePaint.setColor(scheme.getShcemeColor());
                        canvas.drawCircle(cx + dpToPx(getContext(), 6) * (i - 1), dpToPx(getContext(), 22) + cy, 4, mSchemePaint);
                    }
                    break;
            }
        }
    }

    @Override
    protected void onDrawText(Canvas canvas, Calendar calendar, int x, boolean hasScheme, boolean isSelected) {
        // The parameter x is used only for the horizontal position.
        float baselineY = mTextBaseLine;
        int cx = x + mItemWidth / 2;
        // mCurDayTextPaint is shared with onDrawScheme's today circle, so its color must be reset here before
        // today's number is drawn.
        mCurDayTextPaint.setColor(getResources().getColor(R.color.color_2F6AFF));
        // Paint priority: selected wins, then today's paint for today, then the scheme paint for
        // other days with schemes, and the current-month paint for the rest.
        if (isSelected) {
            canvas.drawText(String.valueOf(calendar.getDay()), cx, baselineY, mSelectTextPaint);
        } else if (hasScheme) {
            // For today, mCurDayTextPaint carries the color reset above, not the tint used for the
            // circle.
            canvas.drawText(String.valueOf(calendar.getDay()), cx, baselineY, calendar.isCurrentDay() ? mCurDayTextPaint : mSchemeTextPaint);
        } else {
            canvas.drawText(String.valueOf(calendar.getDay()), cx, baselineY, calendar.isCurrentDay() ? mCurDayTextPaint : mCurMonthTextPaint);
        }
    }

    /**
     * Rounds to the nearest pixel by adding 0.5 before truncating. At density 2.75, 22 dp is 60.5
     * + 0.5 = 61 px, and 16 dp is 44 + 0.5 = 44 px.
     */
    private static int dpToPx(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
