/*
 * Draws each day cell of the calendar library's week row in the same style as SimpleMonthView. The
 * selected day gets a 14dp circle and today gets a tinted circle. Up to three scheme dots sit 19dp
 * below the centre, with the day number on top. The draw callbacks take no y, so every vertical
 * position comes from mItemHeight and mTextBaseLine alone. Unlike the month view, days outside the
 * current month get the same text paints as days inside it.
 */
package com.talvivel.ruidaschool.study.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.haibin.calendarview.WeekView;
import com.haibin.calendarview.Calendar;
import com.talvivel.ruidaschool.R;

import java.util.List;

public class SimpleWeekView extends WeekView {

    /**
     * Read by onDrawSelected and onDrawScheme for both circle sizes.
     */
    private int selectedRadius;

    public SimpleWeekView(Context context) {
        super(context);
    }

    @Override
    protected void onPreviewHook() {
        // Converted once from 14dp; it stays 0 until onPreviewHook() runs, and is shared by the selected
        // circle and the current-day circle.
        selectedRadius = dpToPx(getContext(), 14);
        // FILL_AND_STROKE makes the scheme dots solid; their radius is a raw 4 px.
        mSchemePaint.setStyle(Paint.Style.FILL_AND_STROKE);

    }

    @Override
    protected boolean onDrawSelected(Canvas canvas, Calendar calendar, int x, boolean hasScheme) {
        // Adding half of mItemWidth to x centres the circle; for example, x 300 with a width of
        // 100 gives cx 350.
        int cx = x + mItemWidth / 2;
        // No row offset is added here: the vertical centre is mItemHeight / 2 for every cell.
        int cy = mItemHeight / 2;
        canvas.drawCircle(cx, cy, selectedRadius, mSelectedPaint);

        List<Calendar.Scheme> schemes = calendar.getSchemes();

        // Dot placement depends on the count. One dot sits at cx, two at cx ± 4dp, and three or
        // more at -8dp, 0 and +8dp via 8dp * (i - 1), each 19dp below cy. A null or empty list
        // draws nothing.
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
    protected void onDrawScheme(Canvas canvas, Calendar calendar, int x) {
        int cx = x + mItemWidth / 2;
        int cy = mItemHeight / 2;
        // Unlike the month view, mSchemePaint gets no calendar-wide colour here; each dot sets its
        // own colour before it is drawn.
        List<Calendar.Scheme> schemes = calendar.getSchemes();
        if (calendar.isCurrentDay()) {
            // Colour is set before the circle because onDrawText gives mCurDayTextPaint another colour for text.
            mCurDayTextPaint.setColor(getResources().getColor(R.color.color_262F6AFF));
            canvas.drawCircle(cx, cy, selectedRadius, mCurDayTextPaint);

        }
        // A null list draws no dots; an empty list reaches the default branch, whose loop runs
        // zero times.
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
    protected void onDrawText(Canvas canvas, Calendar calendar, int x, boolean hasScheme, boolean isSelected) {
        // No vertical offset is added to mTextBaseLine.
        float baselineY = mTextBaseLine;
        int cx = x + mItemWidth / 2;

        // Must be reset each call, since onDrawScheme leaves mCurDayTextPaint with its circle colour.
        mCurDayTextPaint.setColor(getResources().getColor(R.color.color_2F6AFF));

        // A selected day always uses mSelectTextPaint, whatever its scheme or current-day state.
        if (isSelected) {
            canvas.drawText(String.valueOf(calendar.getDay()),
                    cx,
                    baselineY,
                    mSelectTextPaint);
        } else if (hasScheme) {
            // Both month branches choose mSchemeTextPaint, so only the current-day check changes the paint.
            canvas.drawText(String.valueOf(calendar.getDay()), cx, baselineY,
                    calendar.isCurrentDay() ? mCurDayTextPaint : calendar.isCurrentMonth() ? mSchemeTextPaint : mSchemeTextPaint);
        } else {
            canvas.drawText(String.valueOf(calendar.getDay()), cx,
                    baselineY, calendar.isCurrentDay() ? mCurDayTextPaint : calendar.isCurrentMonth() ? mCurMonthTextPaint : mCurMonthTextPaint);
        }
    }

    private static int dpToPx(Context context, float dp) {
        // Rounds to the nearest pixel for positive dp; for example, 8dp at density 3 is 24 + 0.5,
        // truncated to 24 px.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
