/*
 * Holds the values of one calendar day cell, all fixed at construction and read only through
 * getters. The six-argument constructor delegates with reported set to "".
 */
package com.example.tjhd.progress_fill.model;

/** One day of a task calendar grid: day of month, status, weekday, date, today flag, type and reported mark. */
public class GridItem {
    private String day;
    private String status;
    private String week;
    private String date;
    private boolean today;
    private String type;
    /**
     * progtess_plan_Adapter treats the day as reported only when this is exactly "1".
     */
    private String reported;

    public GridItem(String day, String status, String week, String date, boolean today, String type) {
        // Days built this way get "", which isReported treats as not reported.
        this(day, status, week, date, today, type, "");
    }

    public GridItem(String day, String status, String week, String date, boolean today, String type, String reported) {
        this.day = day;
        this.status = status;
        this.week = week;
        this.date = date;
        this.today = today;
        this.type = type;
        this.reported = reported;
    }

    public String getDay() {
        return day;
    }

    public String getStatus() {
        return status;
    }

    public String getWeek() {
        return week;
    }

    public String getDate() {
        return date;
    }

    public boolean isToday() {
        return today;
    }

    public String getType() {
        return type;
    }

    public String getReported() {
        return reported;
    }
}
