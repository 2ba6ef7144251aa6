// Small replacement for CalendarView com.haibin.calendarview (not served on Maven Central): Calendar, one day
// of the month grid. Written from the project's callers.
package com.haibin.calendarview;

import java.io.Serializable;

/**
 * The library's Calendar is a mutable bean whose fields, the week and the current-day flag
 * included, are set through setters; this stub fixes the date in the constructor and works out the
 * week and isCurrentDay from it on each call.
 */
public final class Calendar implements Serializable, Comparable<Calendar> {
    private final int year;
    private final int month;
    private final int day;
    private final boolean currentMonth;
    private String scheme;

    /** month is 1-based; currentMonth: the day belongs to the month page it is shown on. */
    public Calendar(int year, int month, int day, boolean currentMonth) {
        this.year = year;
        this.month = month;
        this.day = day;
        this.currentMonth = currentMonth;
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

    /** 0 = Sunday ... 6 = Saturday. */
    public int getWeek() {
        return toJava().get(java.util.Calendar.DAY_OF_WEEK) - 1;
    }

    /** Local midnight at the start of the day. */
    public long getTimeInMillis() {
        return toJava().getTimeInMillis();
    }

    public boolean isCurrentMonth() {
        return currentMonth;
    }

    public boolean isCurrentDay() {
        return compareTo(today()) == 0;
    }

    /** After today. */
    public boolean isFuture() {
        return compareTo(today()) > 0;
    }

    public boolean hasScheme() {
        return scheme != null && scheme.length() > 0;
    }

    public String getScheme() {
        return scheme;
    }

    public void setScheme(String scheme) {
        this.scheme = scheme;
    }

    static Calendar today() {
        java.util.Calendar now = java.util.Calendar.getInstance();
        return new Calendar(now.get(java.util.Calendar.YEAR), now.get(java.util.Calendar.MONTH) + 1,
                now.get(java.util.Calendar.DAY_OF_MONTH), true);
    }

    private java.util.Calendar toJava() {
        java.util.Calendar calendar = java.util.Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month - 1, day);
        return calendar;
    }

    @Override
    public int compareTo(Calendar other) {
        if (year != other.year) {
            return year < other.year ? -1 : 1;
        }
        if (month != other.month) {
            return month < other.month ? -1 : 1;
        }
        return Integer.compare(day, other.day);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Calendar && compareTo((Calendar) o) == 0;
    }

    @Override
    public int hashCode() {
        return (year * 13 + month) * 32 + day;
    }

    @Override
    public String toString() {
        return year + "" + (month < 10 ? "0" + month : month) + (day < 10 ? "0" + day : day);
    }
}
