/*
 * Stand-in for the CalendarView library (com.haibin.calendarview, not served by any registry):
 * the month grid (6 weeks from Sunday) whose subclass draws each day. onLoopStart(int, int) is
 * called before each cell and onPreviewHook() once the cell size is known.
 */
package com.haibin.calendarview;

import android.content.Context;
import android.graphics.Canvas;

public abstract class MonthView extends BaseView {

    public MonthView(Context context) {
        super(context);
    }

    @Override
    int getRowCount() {
        return 6;
    }

    protected void onLoopStart(int left, int top) {
    }

    /**
     * Draws the selected day's background; returning true also draws its scheme marks.
     */
    protected abstract boolean onDrawSelected(Canvas canvas, Calendar calendar, int left, int top, boolean hasScheme);

    protected abstract void onDrawScheme(Canvas canvas, Calendar calendar, int left, int top);

    protected abstract void onDrawText(Canvas canvas, Calendar calendar, int left, int top, boolean hasScheme, boolean isSelected);

    @Override
    protected void onDraw(Canvas canvas) {
        for (int index = 0; index < items.size(); index++) {
            int left = (index % 7) * mItemWidth;
            int top = (index / 7) * mItemHeight;
            onLoopStart(left, top);
            Calendar calendar = items.get(index);
            boolean selected = isSelected(calendar);
            boolean hasScheme = calendar.hasScheme();
            if (hasScheme) {
                if (!selected || onDrawSelected(canvas, calendar, left, top, true)) {
                    onDrawScheme(canvas, calendar, left, top);
                }
            } else if (selected) {
                onDrawSelected(canvas, calendar, left, top, false);
            }
            onDrawText(canvas, calendar, left, top, hasScheme, selected);
        }
    }
}
