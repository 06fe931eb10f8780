/*
 * Stand-in for the CalendarView library (com.haibin.calendarview, not served by any registry):
 * one week row (Sunday to Saturday) whose subclass draws each day. onPreviewHook() is called
 * once the cell size is known.
 */
package com.haibin.calendarview;

import android.content.Context;
import android.graphics.Canvas;

public abstract class WeekView extends BaseView {

    public WeekView(Context context) {
        super(context);
    }

    @Override
    int getRowCount() {
        return 1;
    }

    /**
     * Draws the selected day's background; returning true also draws its scheme marks.
     */
    protected abstract boolean onDrawSelected(Canvas canvas, Calendar calendar, int left, boolean hasScheme);

    protected abstract void onDrawScheme(Canvas canvas, Calendar calendar, int left);

    protected abstract void onDrawText(Canvas canvas, Calendar calendar, int left, boolean hasScheme, boolean isSelected);

    @Override
    protected void onDraw(Canvas canvas) {
        for (int index = 0; index < items.size(); index++) {
            int left = index * mItemWidth;
            Calendar calendar = items.get(index);
            boolean selected = isSelected(calendar);
            boolean hasScheme = calendar.hasScheme();
            if (hasScheme) {
                if (!selected || onDrawSelected(canvas, calendar, left, true)) {
                    onDrawScheme(canvas, calendar, left);
                }
            } else if (selected) {
                onDrawSelected(canvas, calendar, left, false);
            }
            onDrawText(canvas, calendar, left, hasScheme, selected);
        }
    }
}
