/*
 * Stand-in for the CalendarView library (com.haibin.calendarview, not served by any registry):
 * one day of the calendar with its scheme marks. toString() is the day as yyyyMMdd, the key of
 * the scheme-date map.
 */
package com.haibin.calendarview;

import java.io.Serializable;
import java.util.List;

public class Calendar implements Serializable {

    private int year;
    private int month;
    private int day;
    private List<Scheme> schemes;
    private int schemeColor;
    private boolean currentDay;
    private boolean currentMonth;
    private boolean hasScheme;

    public int getYear() {
        return year;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public int getMonth() {
        return month;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public int getDay() {
        return day;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public List<Scheme> getSchemes() {
        return schemes;
    }

    public void setSchemes(List<Scheme> schemes) {
        this.schemes = schemes;
    }

    public int getSchemeColor() {
        return schemeColor;
    }

    public boolean isCurrentDay() {
        return currentDay;
    }

    public boolean isCurrentMonth() {
        return currentMonth;
    }

    /**
     * Fills the display state of a day that CalendarView lays out.
     */
    void setState(boolean currentDay, boolean currentMonth, Calendar schemeEntry) {
        this.currentDay = currentDay;
        this.currentMonth = currentMonth;
        hasScheme = schemeEntry != null;
        if (schemeEntry != null) {
            schemes = schemeEntry.schemes;
            schemeColor = schemeEntry.schemeColor;
        }
    }

    /**
     * true when the day has an entry in the scheme-date map.
     */
    boolean hasScheme() {
        return hasScheme;
    }

    @Override
    public String toString() {
        return year + (month < 10 ? "0" : "") + month + (day < 10 ? "0" : "") + day;
    }

    public static class Scheme implements Serializable {

        private final int shcemeColor;

        /**
         * A mark in the given colour; the app's day views draw marks as dots, so the text is
         * not kept.
         */
        public Scheme(int shcemeColor, String scheme) {
            this.shcemeColor = shcemeColor;
        }

        public int getShcemeColor() {
            return shcemeColor;
        }
    }
}
