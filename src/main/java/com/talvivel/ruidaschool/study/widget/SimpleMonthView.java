/*
 * Draws each day cell of the calendar library's month grid. The selected day gets a filled 14dp
 * circle and today gets a tinted circle of the same size. Up to three coloured scheme dots sit
 * 19dp below the cell centre, with the day number on top. onPreviewHook sets selectedRadius and
 * the scheme paint style that the draw methods read. onDrawScheme and onDrawText share
 * mCurDayTextPaint, and each sets its colour just before use, so neither depends on what the other
 * left behind.
 */
package com.talvivel.ruidaschool.study.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.haibin.calendarview.MonthView;
import com.haibin.calendarview.Calendar;
import com.talvivel.ruidaschool.R;

import java.util.List;

public class SimpleMonthView extends MonthView {

    /**
     * Set from 14dp in onPreviewHook() and reused for both the selected circle and the current-day circle; it
     * stays 0 until onPreviewHook() has run.
     */
    private int selectedRadius;

    public SimpleMonthView(Context context) {
        super(context);
    }

    @Override
    protected void onPreviewHook() {
        // dpToPx rounds to the nearest pixel: at density 2.75, 14dp gives 38.5 + 0.5, truncated to
        // 39 px.
        selectedRadius = dpToPx(getContext(), 14);
        // FILL_AND_STROKE makes the scheme dots solid. Their radius is a raw 4 px, not converted
        // from dp.
        mSchemePaint.setStyle(Paint.Style.FILL_AND_STROKE);
    }

    @Override
    protected boolean onDrawSelected(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme) {
        // The cell position is offset by half the cell size; for example, x 200 and y 240 with a
        // 100 by 120 cell give a centre of (250, 300).
        int cx = x + mItemWidth / 2;
        int cy = y + mItemHeight / 2;

        canvas.drawCircle(cx, cy, selectedRadius, mSelectedPaint);

        List<Calendar.Scheme> schemes = calendar.getSchemes();
        // Dot placement depends on the count. One dot sits at cx, and two sit 4dp either side.
        // Three or more use cx + 8dp * (i - 1), which places them at -8dp, 0 and +8dp, all 19dp
        // below the centre. At density 2 that is 38 px down and 16 px apart.
        if (schemes != null && schemes.size() > 0) {
            switch (schemes.size()) {
                case 1:
                    mSchemePaint.setColor(schemes.get(0).getShcemeColor());
                    canvas.drawCircle(cx, cy + dpToPx(getContext(), 19), 4, mSchemePaint);
                    break;
                case 2:
                    mSchemePaint.setColor(schemes.get(0).getShcemeColor());
                    canvas.drawCircle(cx - dpToPx(getContext(), 4), cy + dpToPx(getContext(), 19), 4, mSchemePaint);
                    mSchemePaint.setColor(schemes.get(1).getShcemeColor());
                    canvas.drawCircle(cx + dpToPx(getContext(), 4), cy + dpToPx(getContext(), 19), 4, mSchemePaint);
                    break;
                default:
                    // 最多绘制三个标记点
                    for (int i = 0; i < schemes.size(); i++) {
                        if (i > 2) {
                            break;
                        }
                        Calendar.Scheme scheme = schemes.get(i);
                        mSchemePaint.setColor(scheme.getShcemeColor());
                        canvas.drawCircle(cx + dpToPx(getContext(), 8) * (i - 1), cy + dpToPx(getContext(), 19), 4, mSchemePaint);
                    }
                    break;
            }
        }
        return false;
    }

    @Override
    protected void onDrawScheme(Canvas canvas, Calendar calendar, int x, int y) {
        int cx = x + mItemWidth / 2;
        int cy = y + mItemHeight / 2;
        // Every branch that draws replaces this colour before drawing, so no dot is drawn with it.
        mSchemePaint.setColor(calendar.getSchemeColor());
        List<Calendar.Scheme> schemes = calendar.getSchemes();
        if (calendar.isCurrentDay()) {
            // The colour is set right before drawing because onDrawText recolours the same paint mCurDayTextPaint
            // for text.
            mCurDayTextPaint.setColor(getResources().getColor(R.color.color_262F6AFF));
            canvas.drawCircle(cx, cy, selectedRadius, mCurDayTextPaint);
        }
        // A null list skips the dots. Unlike onDrawSelected, an empty list still enters the switch
        // and reaches the default branch, whose loop then runs zero times.
        if (schemes != null) {
            switch (schemes.size()) {
                case 1:
                    mSchemePaint.setColor(schemes.get(0).getShcemeColor());
                    canvas.drawCircle(cx, cy + dpToPx(getContext(), 19), 4, mSchemePaint);
                    break;
                case 2:
                    mSchemePaint.setColor(schemes.get(0).getShcemeColor());
                    canvas.drawCircle(cx - dpToPx(getContext(), 4), cy + dpToPx(getContext(), 19), 4, mSchemePaint);
                    mSchemePaint.setColor(schemes.get(1).getShcemeColor());
                    canvas.drawCircle(cx + dpToPx(getContext(), 4), cy + dpToPx(getContext(), 19), 4, mSchemePaint);
                    break;
                default:
                    // 最多绘制三个标记点
                    for (int i = 0; i < schemes.size(); i++) {
                        if (i > 2) {
                            break;
                        }
                        Calendar.Scheme scheme = schemes.get(i);
                        mSchemePaint.setColor(scheme.getShcemeColor());
                        canvas.drawCircle(cx + dpToPx(getContext(), 8) * (i - 1), cy + dpToPx(getContext(), 19), 4, mSchemePaint);
                    }
                    break;
            }
        }
    }

    @Override
    protected void onDrawText(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme, boolean isSelected) {
        // The parameter x is used only for cx.
        float baselineY = mTextBaseLine + y;
        int cx = x + mItemWidth / 2;
        // Reset on every call because onDrawScheme gives mCurDayTextPaint a different colour.
        mCurDayTextPaint.setColor(getResources().getColor(R.color.color_2F6AFF));
        // Selection wins over scheme and current-day styling, so a selected day always uses
        // mSelectTextPaint.
        if (isSelected) {
            canvas.drawText(String.valueOf(calendar.getDay()),
                    cx,
                    baselineY,
                    mSelectTextPaint);
        } else if (hasScheme) {
            // The current-day check wins over the month check; days outside the current month use
            // mOtherMonthTextPaint.
            canvas.drawText(String.valueOf(calendar.getDay()), cx, baselineY,
                    calendar.isCurrentDay() ? mCurDayTextPaint : calendar.isCurrentMonth() ? mSchemeTextPaint : mOtherMonthTextPaint);

        } else {
            canvas.drawText(String.valueOf(calendar.getDay()), cx,
                    baselineY, calendar.isCurrentDay() ? mCurDayTextPaint : calendar.isCurrentMonth() ? mCurMonthTextPaint : mOtherMonthTextPaint);
        }
    }

    private static int dpToPx(Context context, float dp) {
        // Adding 0.5f before truncating rounds positive values half up; for example, 19dp at
        // density 1.5 gives 28.5 + 0.5 = 29 px.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * Overridden with an empty body, so nothing runs at the start of each drawing loop.
     */
    @Override
    protected void onLoopStart(int x, int y) {
    }
}
