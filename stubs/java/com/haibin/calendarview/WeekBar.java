// Small replacement for CalendarView com.haibin.calendarview (not served on Maven Central): WeekBar, the row of
// weekday names above the month grid; a subclass may inflate its own labels. Written from the project's callers.
package com.haibin.calendarview;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.DateFormatSymbols;

public class WeekBar extends LinearLayout {

    public WeekBar(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
    }

    /** A day was selected (isClick: by the user). */
    protected void onDateSelected(Calendar calendar, int weekStart, boolean isClick) {
    }

    /** weekStart: 1 = Sunday, 2 = Monday, 7 = Saturday. Relabels TextView children in that order. */
    protected void onWeekStartChange(int weekStart) {
        String[] names = DateFormatSymbols.getInstance().getShortWeekdays();
        int first = weekStart == 2 ? 1 : weekStart == 7 ? 6 : 0;
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) instanceof TextView) {
                ((TextView) getChildAt(i)).setText(names[(first + i) % 7 + 1]);
            }
        }
    }

    /** The column of the calendar's weekday in a bar starting on weekStart. */
    protected int getViewIndexByCalendar(Calendar calendar, int weekStart) {
        int week = calendar.getWeek();
        if (weekStart == 2) {
            return (week + 6) % 7;
        }
        if (weekStart == 7) {
            return (week + 1) % 7;
        }
        return week;
    }
}
