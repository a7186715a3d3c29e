package com.solrevik.comlib.android.widget.datetime;

/**
 * One calendar day as the date pickers hold it: year, month and day of month, with the day of
 * the week it was created with.
 */
public class DateObject {
    /**
     * Fields are stored as passed, with no check that they form a real date or that week matches
     * it.
     */
    private int year;
    private int month;
    private int day;
    private int week;

    public DateObject(int year, int month, int day, int week) {
        this.year = year;
        this.month = month;
        this.day = day;
        this.week = week;
    }

    public int getYear() {
        return year;
    }

    public int getMonth() {
        return month;
    }

    public int getDay() {
        return day;
    }
}
