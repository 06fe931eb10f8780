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
     * Set from 14dp in e() and reused for both the selected circle and the current-day circle; it
     * stays 0 until e() has run.
     */
    private int selectedRadius;

    public SimpleMonthView(Context context) {
        super(context);
    }

    @Override
    protected void e() {
        selectedRadius = dpToPx(getContext(), 14);
        n.setStyle(Paint.Style.FILL_AND_STROKE);
    }

    @Override
    protected boolean onDrawSelected(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme) {
        int cx = x + w / 2;
        int cy = y + v / 2;

        // Drawn before the dots so that the dots land on top of the circle.
        canvas.drawCircle(cx, cy, selectedRadius, o);

        List<Calendar.Scheme> schemes = calendar.getSchemes();
        // An empty or null list draws no dots.
        if (schemes != null && schemes.size() > 0) {
            switch (schemes.size()) {
                case 1:
                    n.setColor(schemes.get(0).getShcemeColor());
                    // The dot sits 19dp below the centre. Its radius of 4 is in raw pixels, not dp
                    // like the offsets.
                    canvas.drawCircle(cx, cy + dpToPx(getContext(), 19), 4, n);
                    break;
                case 2:
                    n.setColor(schemes.get(0).getShcemeColor());
                    // Two dots are placed 4dp either side of the centre, so they are 8dp apart.
                    canvas.drawCircle(cx - dpToPx(getContext(), 4), cy + dpToPx(getContext(), 19), 4, n);
                    n.setColor(schemes.get(1).getShcemeColor());
                    canvas.drawCircle(cx + dpToPx(getContext(), 4), cy + dpToPx(getContext(), 19), 4, n);
                    break;
                default:
                    // 最多绘制三个标记点
                    for (int i = 0; i < schemes.size(); i++) {
                        if (i > 2) {
                            break;
                        }
                        Calendar.Scheme scheme = schemes.get(i);
                        n.setColor(scheme.getShcemeColor());
                        // (i - 1) puts the first three dots at -8dp, 0 and +8dp from the centre;
                        // any later schemes are not drawn.
                        canvas.drawCircle(cx + dpToPx(getContext(), 8) * (i - 1), cy + dpToPx(getContext(), 19), 4, n);
                    }
                    break;
            }
        }
        return false;
    }

    @Override
    protected void onDrawScheme(Canvas canvas, Calendar calendar, int x, int y) {
        int cx = x + w / 2;
        int cy = y + v / 2;
        n.setColor(calendar.getSchemeColor());
        List<Calendar.Scheme> schemes = calendar.getSchemes();
        if (calendar.isCurrentDay()) {
            // The colour is set right before drawing because onDrawText recolours the same paint r
            // for text.
            r.setColor(getResources().getColor(R.color.color_262F6AFF));
            canvas.drawCircle(cx, cy, selectedRadius, r);
        }
        if (schemes != null) {
            // Unlike onDrawSelected, an empty list reaches the default branch here, and its loop
            // draws nothing.
            switch (schemes.size()) {
                case 1:
                    n.setColor(schemes.get(0).getShcemeColor());
                    canvas.drawCircle(cx, cy + dpToPx(getContext(), 19), 4, n);
                    break;
                case 2:
                    n.setColor(schemes.get(0).getShcemeColor());
                    canvas.drawCircle(cx - dpToPx(getContext(), 4), cy + dpToPx(getContext(), 19), 4, n);
                    n.setColor(schemes.get(1).getShcemeColor());
                    canvas.drawCircle(cx + dpToPx(getContext(), 4), cy + dpToPx(getContext(), 19), 4, n);
                    break;
                default:
                    // 最多绘制三个标记点
                    for (int i = 0; i < schemes.size(); i++) {
                        if (i > 2) {
                            break;
                        }
                        Calendar.Scheme scheme = schemes.get(i);
                        n.setColor(scheme.getShcemeColor());
                        canvas.drawCircle(cx + dpToPx(getContext(), 8) * (i - 1), cy + dpToPx(getContext(), 19), 4, n);
                    }
                    break;
            }
        }
    }

    @Override
    protected void onDrawText(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme, boolean isSelected) {
        // this.x is the field. The parameter x shadows it and is used only for cx.
        float baselineY = this.x + y;
        int cx = x + w / 2;
        // Reset on every call because onDrawScheme gives r a different colour.
        r.setColor(getResources().getColor(R.color.color_2F6AFF));
        if (isSelected) {
            canvas.drawText(String.valueOf(calendar.getDay()),
                    cx,
                    baselineY,
                    q);
        } else if (hasScheme) {
            // The current-day check wins over the month check; days outside the current month use
            // this.i.
            canvas.drawText(String.valueOf(calendar.getDay()), cx, baselineY,
                    calendar.isCurrentDay() ? r : calendar.isCurrentMonth() ? p : this.i);

        } else {
            canvas.drawText(String.valueOf(calendar.getDay()), cx,
                    baselineY, calendar.isCurrentDay() ? r : calendar.isCurrentMonth() ? h : this.i);
        }
    }

    private static int dpToPx(Context context, float dp) {
        // Adding 0.5f rounds to the nearest pixel: 14dp at density 2.75 gives 38.5 + 0.5 = 39 px.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    @Override
    protected void b(int x, int y) {
    }
}
