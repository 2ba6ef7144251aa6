/*
 * Holds a month and year plus diff and count values, filled in through setters and kept
 * serializable; diff and count have no getters and are read through their public fields.
 */
package app.calendar.adapter;

import java.io.Serializable;

//month and year info with diff and count
@SuppressWarnings("WeakerAccess")
public final class MonthInfo implements Serializable {

    public int month;
    public int year;
    public int diff;
    public int count;
    public void setCount(int count) {
        this.count = count;
    }
    public int getMonth() {
        return month;
    }
    public int getYear() {
        return year;
    }
    public void setMonth(int month) {
        this.month = month;
    }
    public void setYear(int year) {
        this.year = year;
    }
    public void setDiff(int diff) {
        this.diff = diff;
    }
}
