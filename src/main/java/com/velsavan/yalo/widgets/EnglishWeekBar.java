/*
 * Week-day header for the haibin calendar view. It inflates its own layout, labels its columns
 * from a string array according to the week start, and keeps the column of the selected date
 * marked as selected.
 */
package com.velsavan.yalo.widgets;

import com.velsavan.yalo.R;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.TextView;

import com.haibin.calendarview.WeekBar;

import com.haibin.calendarview.Calendar;

public class EnglishWeekBar extends WeekBar {
    /**
     * Column currently marked as selected; it starts at 0, so the first selection clears column 0.
     */
    public int selectedIndex;

    public EnglishWeekBar(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.english_week_bar, this, true);
        setBackgroundColor(-1);
        int dpToPx = dpToPx(context, 10.0f);
        setPadding(dpToPx, 0, dpToPx, 0);
    }

    public static int dpToPx(Context context, float f) {
        // Adding 0.5 before truncating rounds the result: 10 dp at density 2.75 gives 27.5 + 0.5,
        // which is 28 px.
        return (int) ((f * context.getResources().getDisplayMetrics().density) + 0.5f);
    }

    // Maps the column index to a day name according to the first day of the week.
    private String getWeekName(int i, int i2) {
        String[] stringArray = getContext().getResources().getStringArray(R.array.english_week_bar_string_array);
        if (i2 == 1) {
            return stringArray[i];
        }
        if (i2 == 2) {
            // With start value 2, each column shows the next entry, and column 6 wraps to entry 0.
            // Any value other than 1 or 2 shifts the other way, so column 0 shows entry 6. Both
            // cases assume seven columns and seven entries.
            return stringArray[i == 6 ? 0 : i + 1];
        }
        return stringArray[i == 0 ? 6 : i - 1];
    }

    @Override // com.haibin.calendarview.WeekBar
    public void onDateSelected(Calendar calendar, int i, boolean z) {
        // The old column is cleared before the new one is set, so only one column is ever
        // selected, even when the index is unchanged.
        getChildAt(this.selectedIndex).setSelected(false);
        int index = getViewIndexByCalendar(calendar, i);
        getChildAt(index).setSelected(true);
        this.selectedIndex = index;
    }

    @Override // com.haibin.calendarview.WeekBar
    public void onWeekStartChange(int i) {
        for (int i2 = 0; i2 < getChildCount(); i2++) {
            ((TextView) getChildAt(i2)).setText(getWeekName(i2, i));
        }
    }
}
