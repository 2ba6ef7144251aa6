// Small replacement for CalendarView com.haibin.calendarview (not served on Maven Central): CalendarView, a
// week bar over a pager of month grids; it reports day clicks (with an intercept hook) and month changes.
// Written from the project's callers.
package com.haibin.calendarview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

public class CalendarView extends LinearLayout {
    /** Months before and after the current one that the pager offers. */
    private static final int MONTH_RANGE = 12 * 50;
    /**
     * Weeks always start on Sunday here, while the library lets the week start be set.
     */
    private static final int WEEK_START = 1;

    private final WeekBar weekBar;
    private final ViewPager monthPager;
    private final Calendar today = Calendar.today();
    private Calendar selected = today;
    private OnCalendarInterceptListener interceptListener;
    private OnCalendarSelectListener selectListener;
    private OnMonthChangeListener monthChangeListener;

    public CalendarView(Context context) {
        this(context, null);
    }

    /**
     * The attrs are only passed on to LinearLayout, while the library reads its XML attributes,
     * such as the week start and the year range, from them.
     */
    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        weekBar = new WeekBar(context);
        for (int i = 0; i < 7; i++) {
            TextView label = new TextView(context);
            label.setGravity(Gravity.CENTER);
            weekBar.addView(label, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        }
        weekBar.onWeekStartChange(WEEK_START);
        addView(weekBar, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        monthPager = new ViewPager(context);
        int rowHeight = (int) (44 * context.getResources().getDisplayMetrics().density);
        addView(monthPager, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, rowHeight * 6));
        monthPager.setAdapter(new MonthAdapter());
        monthPager.setCurrentItem(MONTH_RANGE, false);
        monthPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (monthChangeListener != null) {
                    int[] ym = yearMonthAt(position);
                    monthChangeListener.onMonthChange(ym[0], ym[1]);
                }
            }
        });
    }

    public int getCurYear() {
        return today.getYear();
    }

    public int getCurMonth() {
        return today.getMonth();
    }

    public void setOnCalendarInterceptListener(OnCalendarInterceptListener listener) {
        this.interceptListener = listener;
    }

    public void setOnCalendarSelectListener(OnCalendarSelectListener listener) {
        this.selectListener = listener;
    }

    public void setOnMonthChangeListener(OnMonthChangeListener listener) {
        this.monthChangeListener = listener;
    }

    /** {year, month (1-based)} of a pager position. */
    private int[] yearMonthAt(int position) {
        int index = today.getYear() * 12 + (today.getMonth() - 1) + (position - MONTH_RANGE);
        return new int[]{index / 12, index % 12 + 1};
    }

    private void onDayClick(Calendar day) {
        if (interceptListener != null && interceptListener.onCalendarIntercept(day)) {
            interceptListener.onCalendarInterceptClick(day, true);
            return;
        }
        selected = day;
        weekBar.onDateSelected(day, WEEK_START, true);
        monthPager.getAdapter().notifyDataSetChanged();
        if (selectListener != null) {
            selectListener.onCalendarSelect(day, true);
        }
    }

    private View buildMonth(int position) {
        Context context = getContext();
        int[] ym = yearMonthAt(position);
        java.util.Calendar first = java.util.Calendar.getInstance();
        first.clear();
        first.set(ym[0], ym[1] - 1, 1);
        int lead = (first.get(java.util.Calendar.DAY_OF_WEEK) - 1 - (WEEK_START - 1) + 7) % 7;
        first.add(java.util.Calendar.DAY_OF_MONTH, -lead);
        LinearLayout grid = new LinearLayout(context);
        grid.setOrientation(VERTICAL);
        for (int row = 0; row < 6; row++) {
            LinearLayout week = new LinearLayout(context);
            week.setOrientation(HORIZONTAL);
            for (int col = 0; col < 7; col++) {
                final Calendar day = new Calendar(first.get(java.util.Calendar.YEAR),
                        first.get(java.util.Calendar.MONTH) + 1, first.get(java.util.Calendar.DAY_OF_MONTH),
                        first.get(java.util.Calendar.MONTH) + 1 == ym[1]);
                TextView cell = new TextView(context);
                cell.setGravity(Gravity.CENTER);
                cell.setText(String.valueOf(day.getDay()));
                boolean blocked = interceptListener != null && interceptListener.onCalendarIntercept(day);
                cell.setTextColor(!day.isCurrentMonth() || blocked ? Color.LTGRAY : Color.DKGRAY);
                if (day.equals(selected)) {
                    GradientDrawable mark = new GradientDrawable();
                    mark.setShape(GradientDrawable.OVAL);
                    mark.setColor(0x3300A0FF);
                    cell.setBackground(mark);
                }
                cell.setOnClickListener(v -> onDayClick(day));
                week.addView(cell, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f));
                first.add(java.util.Calendar.DAY_OF_MONTH, 1);
            }
            grid.addView(week, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        }
        return grid;
    }

    private final class MonthAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            // The range is fixed at fifty years either side of today's month, not taken from the
            // library's minimum and maximum year settings.
            return MONTH_RANGE * 2 + 1;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View page = buildMonth(position);
            container.addView(page);
            return page;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }
    }

    public interface OnCalendarInterceptListener {
        /** true: the day cannot be selected. */
        boolean onCalendarIntercept(Calendar calendar);

        void onCalendarInterceptClick(Calendar calendar, boolean isClick);
    }

    public interface OnCalendarSelectListener {
        /**
         * This stub never calls onCalendarOutOfRange, because it has no selectable range to leave.
         */
        void onCalendarOutOfRange(Calendar calendar);

        void onCalendarSelect(Calendar calendar, boolean isClick);
    }

    public interface OnMonthChangeListener {
        /** month is 1-based. */
        void onMonthChange(int year, int month);
    }
}
