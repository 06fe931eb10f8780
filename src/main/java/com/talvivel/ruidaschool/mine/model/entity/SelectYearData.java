/*
 * Mutable holder for one selectable year: a year, a tearData string and a selected flag, each with
 * a getter and a setter.
 */
package com.talvivel.ruidaschool.mine.model.entity;

public class SelectYearData {
    /**
     * Because this is a boxed Integer, it stays null until setYear is called, whereas select
     * starts as false.
     */
    private Integer year;
    private String tearData;
    private boolean select;

    public Integer getYear() {
        return year;
    }

    public void setYear(Integer year) {
        this.year = year;
    }

    public String getTearData() {
        return tearData;
    }

    public void setTearData(String tearData) {
        this.tearData = tearData;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
