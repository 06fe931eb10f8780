/*
 * Stand-in for the CalendarView library (com.haibin.calendarview, not served by any registry):
 * shows a month grid, or one week when the layout names only a week view, drawn by the
 * MonthView / WeekView subclass named in the layout attribute month_view / week_view. It keeps
 * the selected day, marks the days of the scheme-date map, turns pages on horizontal flings and
 * reports selection, month and week changes.
 */
package com.haibin.calendarview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Map;

public class CalendarView extends FrameLayout {

    private final BaseView dayView;
    private final boolean weekMode;
    /** A day of the page shown: the first of the month, or a day of the week. */
    private final GregorianCalendar page = new GregorianCalendar();
    private Calendar selected;
    private Map<String, Calendar> schemeDates = Collections.emptyMap();
    private OnCalendarSelectListener calendarSelectListener;
    private OnMonthChangeListener monthChangeListener;
    private OnWeekChangeListener weekChangeListener;

    public CalendarView(Context context) {
        this(context, null);
    }

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        String monthViewClass = attribute(attrs, "month_view");
        String weekViewClass = attribute(attrs, "week_view");
        weekMode = monthViewClass == null && weekViewClass != null;
        BaseView view = createView(context, weekMode ? weekViewClass : monthViewClass);
        dayView = view != null ? view : new PlainMonthView(context);
        dayView.calendarView = this;
        addView(dayView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        selected = toDay(new GregorianCalendar());
        showPage();
    }

    private static String attribute(AttributeSet attrs, String name) {
        if (attrs == null) {
            return null;
        }
        for (int index = 0; index < attrs.getAttributeCount(); index++) {
            if (name.equals(attrs.getAttributeName(index))) {
                return attrs.getAttributeValue(index);
            }
        }
        return null;
    }

    private static BaseView createView(Context context, String className) {
        if (className == null || className.isEmpty()) {
            return null;
        }
        if (className.startsWith(".")) {
            className = context.getPackageName() + className;
        }
        try {
            return (BaseView) Class.forName(className).getConstructor(Context.class).newInstance(context);
        } catch (Exception e) {
            throw new IllegalArgumentException("Cannot create calendar view " + className, e);
        }
    }

    private static Calendar toDay(GregorianCalendar date) {
        Calendar calendar = new Calendar();
        calendar.setYear(date.get(GregorianCalendar.YEAR));
        calendar.setMonth(date.get(GregorianCalendar.MONTH) + 1);
        calendar.setDay(date.get(GregorianCalendar.DAY_OF_MONTH));
        return calendar;
    }

    private static GregorianCalendar toDate(Calendar calendar) {
        return new GregorianCalendar(calendar.getYear(), calendar.getMonth() - 1, calendar.getDay());
    }

    /**
     * The days of the page: six weeks from the Sunday before the first of the month, or the
     * week (Sunday to Saturday) of the page day.
     */
    private List<Calendar> pageDays() {
        GregorianCalendar date = (GregorianCalendar) page.clone();
        if (!weekMode) {
            date.set(GregorianCalendar.DAY_OF_MONTH, 1);
        }
        date.add(GregorianCalendar.DAY_OF_MONTH, GregorianCalendar.SUNDAY - date.get(GregorianCalendar.DAY_OF_WEEK));
        String today = toDay(new GregorianCalendar()).toString();
        int shownMonth = weekMode ? selected.getMonth() : page.get(GregorianCalendar.MONTH) + 1;
        List<Calendar> days = new ArrayList<>();
        for (int index = 0; index < (weekMode ? 7 : 42); index++) {
            Calendar day = toDay(date);
            day.setState(today.equals(day.toString()), day.getMonth() == shownMonth, schemeDates.get(day.toString()));
            days.add(day);
            date.add(GregorianCalendar.DAY_OF_MONTH, 1);
        }
        return days;
    }

    private void showPage() {
        dayView.setItems(pageDays());
    }

    private boolean onPage(Calendar day) {
        for (Calendar shown : dayView.items) {
            if (shown.toString().equals(day.toString()) && (weekMode || shown.isCurrentMonth())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Selects a day, turning to its page first when it is not shown.
     */
    void selectDay(Calendar day, boolean isClick) {
        int oldMonth = selected.getMonth();
        int oldYear = selected.getYear();
        selected = toDay(toDate(day));
        boolean pageChanged = !onPage(selected);
        if (pageChanged) {
            page.setTime(toDate(selected).getTime());
        }
        showPage();
        if (pageChanged && weekMode && weekChangeListener != null) {
            weekChangeListener.onWeekChange(getCurrentWeekCalendars());
        }
        if ((oldMonth != selected.getMonth() || oldYear != selected.getYear()) && monthChangeListener != null) {
            monthChangeListener.onMonthChange(selected.getYear(), selected.getMonth());
        }
        if (calendarSelectListener != null) {
            calendarSelectListener.onCalendarSelect(selected, isClick);
        }
    }

    /**
     * Turns to the next (1) or previous (-1) month or week. A new week keeps the weekday
     * selected; a new month selects today when it holds today, else its first day.
     */
    void turnPage(int direction) {
        GregorianCalendar date = toDate(selected);
        if (weekMode) {
            date.add(GregorianCalendar.DAY_OF_MONTH, 7 * direction);
        } else {
            date = (GregorianCalendar) page.clone();
            date.set(GregorianCalendar.DAY_OF_MONTH, 1);
            date.add(GregorianCalendar.MONTH, direction);
            GregorianCalendar today = new GregorianCalendar();
            if (today.get(GregorianCalendar.YEAR) == date.get(GregorianCalendar.YEAR)
                    && today.get(GregorianCalendar.MONTH) == date.get(GregorianCalendar.MONTH)) {
                date = today;
            }
        }
        selectDay(toDay(date), false);
    }

    public void scrollToCurrent() {
        selectDay(toDay(new GregorianCalendar()), false);
    }

    public int getCurYear() {
        return new GregorianCalendar().get(GregorianCalendar.YEAR);
    }

    public int getCurMonth() {
        return new GregorianCalendar().get(GregorianCalendar.MONTH) + 1;
    }

    public int getCurDay() {
        return new GregorianCalendar().get(GregorianCalendar.DAY_OF_MONTH);
    }

    public Calendar getSelectedCalendar() {
        return selected;
    }

    /**
     * The week shown, or in month mode the week of the selected day.
     */
    public List<Calendar> getCurrentWeekCalendars() {
        if (weekMode) {
            return new ArrayList<>(dayView.items);
        }
        GregorianCalendar date = toDate(selected);
        date.add(GregorianCalendar.DAY_OF_MONTH, GregorianCalendar.SUNDAY - date.get(GregorianCalendar.DAY_OF_WEEK));
        List<Calendar> week = new ArrayList<>();
        for (int index = 0; index < 7; index++) {
            week.add(toDay(date));
            date.add(GregorianCalendar.DAY_OF_MONTH, 1);
        }
        return week;
    }

    /**
     * Marks the days whose key (Calendar.toString()) is in the map with that entry's schemes.
     */
    public void setSchemeDate(Map<String, Calendar> schemeDates) {
        this.schemeDates = schemeDates == null ? Collections.<String, Calendar>emptyMap() : schemeDates;
        showPage();
    }

    public void setOnCalendarSelectListener(OnCalendarSelectListener listener) {
        calendarSelectListener = listener;
    }

    public void setOnMonthChangeListener(OnMonthChangeListener listener) {
        monthChangeListener = listener;
    }

    public void setOnWeekChangeListener(OnWeekChangeListener listener) {
        weekChangeListener = listener;
    }

    public interface OnCalendarSelectListener {

        void onCalendarOutOfRange(Calendar calendar);

        void onCalendarSelect(Calendar calendar, boolean isClick);
    }

    public interface OnMonthChangeListener {

        void onMonthChange(int year, int month);
    }

    public interface OnWeekChangeListener {

        void onWeekChange(List<Calendar> weekCalendars);
    }

    /**
     * Used when the layout names no month or week view: the selected day on a circle, today in
     * the accent colour.
     */
    private static class PlainMonthView extends MonthView {

        PlainMonthView(Context context) {
            super(context);
        }

        @Override
        protected boolean onDrawSelected(Canvas canvas, Calendar calendar, int left, int top, boolean hasScheme) {
            canvas.drawCircle(left + mItemWidth / 2f, top + mItemHeight / 2f, Math.min(mItemWidth, mItemHeight) / 3f, mSelectedPaint);
            return true;
        }

        @Override
        protected void onDrawScheme(Canvas canvas, Calendar calendar, int left, int top) {
            canvas.drawCircle(left + mItemWidth / 2f, top + mItemHeight - mItemHeight / 6f, mItemHeight / 20f, mSchemePaint);
        }

        @Override
        protected void onDrawText(Canvas canvas, Calendar calendar, int left, int top, boolean hasScheme, boolean isSelected) {
            Paint paint = isSelected ? mSelectTextPaint : calendar.isCurrentDay() ? mCurDayTextPaint
                    : calendar.isCurrentMonth() ? mCurMonthTextPaint : mOtherMonthTextPaint;
            canvas.drawText(String.valueOf(calendar.getDay()), left + mItemWidth / 2f, top + mTextBaseLine, paint);
        }
    }
}
