/*
 * Shows a host's income for one chosen day as three lists: big gifts, daily entries and weekly
 * entries. The "type" argument picks the header strings and which presenter call runs: 0 loads
 * general income and 1 loads call income. setupContent wires the views and listeners, stores
 * today's date in selectedDate, and then builds an IncomePresenter, which hands itself back
 * through setPresenter. loadData and calendar taps both go through fetchIncome. Results return
 * through showIncome or showError, and showIncome ignores any reply whose date no longer matches
 * selectedDate, so a late answer for an earlier tap cannot overwrite the day now shown.
 */
package app.income.mvp;

import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.haibin.calendarview.CalendarLayout;
import com.haibin.calendarview.CalendarView;
import com.velsavan.yalo.R;
import com.velsavan.yalo.model.beand.HostIncomeResponse;
import com.velsavan.yalo.uia.adapter.adapterf.IncomeAdapter;
import com.velsavan.yalo.uia.adapter.adapterf.IncomeGiftAdapter;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import app.ui.base.LazyFragment;
import app.ui.util.ToastUtils;

import com.haibin.calendarview.Calendar;

public class IncomeFragment extends LazyFragment implements IncomeView {

    /**
     * Assigned only when the IncomePresenter built at the end of setupContent calls setPresenter,
     * so it is null until then and fetchIncome must not run earlier.
     */
    public IncomePresenterContract presenter;

    public CalendarView calendarView;
    public IncomeGiftAdapter giftAdapter;
    public IncomeAdapter weekAdapter;
    public IncomeAdapter dayAdapter;
    public View emptyView;
    public String[] monthNames;
    /**
     * Value 0 means gift income and 1 means call income; any other value leaves the titles
     * unchanged and makes fetchIncome send nothing.
     */
    public int type;
    /**
     * The yyyy-MM-dd string of the day on screen; showIncome compares each reply's date against
     * it.
     */
    public String selectedDate;
    /**
     * Starts false, so the detail section is hidden until the arrow is first tapped.
     */
    public boolean expanded;
    public LinearLayout detailLayout;

    /**
     * Putting type in the arguments Bundle lets the value survive when the system re-creates the
     * fragment, because setupContent reads it back from there.
     */
    public static IncomeFragment newInstance(int type) {
        Bundle args = new Bundle();
        args.putInt("type", type);
        IncomeFragment fragment = new IncomeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The null check covers a fragment destroyed before setupContent created its presenter.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.onDestroy();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_host_income;
    }

    @Override
    public void setupContent() {
        Bundle args = getArguments();
        type = args.getInt("type");
        monthNames = getResources().getStringArray(R.array.months);
        calendarView = (CalendarView) findView(R.id.calendar_view);
        final CalendarLayout calendarLayout = (CalendarLayout) findView(R.id.calendar_layout);
        emptyView = findView(R.id.empty_income_layout);
        detailLayout = (LinearLayout) findView(R.id.income_scroll);
        TextView titleTip = (TextView) findView(R.id.income_title_des);
        TextView title2 = (TextView) findView(R.id.title_tip);
        titleView2 = (TextView) findView(R.id.title_tv);
        subtitleView = (TextView) findView(R.id.incomes);

        if (type == 0) {
            titleView2.setText(getString(R.string.total_gift_income));
            subtitleView.setText(getString(R.string.memu_income));

        } else if (type == 1) {
            titleView2.setText(getString(R.string.host_video_income));
            subtitleView.setText(getString(R.string.video_chat_income));
        }

        // Calendar months count from 1 here, so month 3 reads monthNames[2]; onMonthChange applies
        // the same shift.
        setTitle(monthNames[calendarView.getCurMonth() - 1] + " " + calendarView.getCurYear());

        RecyclerView dayIncomeList = (RecyclerView) findView(R.id.daily_income_list);
        dayAdapter = new IncomeAdapter();
        dayIncomeList.setAdapter(dayAdapter);
        dayIncomeList.setLayoutManager(new LinearLayoutManager(getContext()));

        RecyclerView weekIncomeList = (RecyclerView) findView(R.id.income_list);
        weekAdapter = new IncomeAdapter();
        weekIncomeList.setAdapter(weekAdapter);
        weekIncomeList.setLayoutManager(new LinearLayoutManager(getContext()));

        RecyclerView giftIncomeList = (RecyclerView) findView(R.id.income_list_2);
        giftAdapter = new IncomeGiftAdapter();
        giftIncomeList.setAdapter(giftAdapter);
        giftIncomeList.setLayoutManager(new LinearLayoutManager(getContext()));

        // Days for which onCalendarIntercept returns true, which here means every future day, are
        // intercepted by the calendar instead of being selected, so no request is made for them.
        calendarView.setOnCalendarInterceptListener(new CalendarView.OnCalendarInterceptListener() {
            @Override public boolean onCalendarIntercept(Calendar day) {
                return day.isFuture();
            }

            @Override public void onCalendarInterceptClick(Calendar cl, boolean isClick) {

            }
        });
        calendarView.setOnCalendarSelectListener(new CalendarView.OnCalendarSelectListener() {
            @Override public void onCalendarOutOfRange(Calendar calendar) {

            }

            @Override
            public void onCalendarSelect(Calendar calendar, boolean isClick) {
                // Only user taps fetch data; a selection with isClick false changes nothing, so
                // the first load comes from loadData alone.
                if (isClick) {
                    // The empty view is shown for today or for a day the calendar marks with a
                    // scheme, and hidden for every other day.
                    if (calendar.isCurrentDay() || calendar.hasScheme()) {
                        getEmptyView(IncomeFragment.this).setVisibility(View.VISIBLE);
                    } else {
                        getEmptyView(IncomeFragment.this).setVisibility(View.GONE);
                    }
                    // The selected day uses the same yyyy-MM-dd pattern as the initial date so that
                    // every request uses one date format.
                    setSelectedDate(IncomeFragment.this, String.format(Locale.ENGLISH, "%04d-%02d-%02d",
                            calendar.getYear(), calendar.getMonth(), calendar.getDay()));
                    // selectedDate is stored before the fetch so the reply's date matches it in
                    // showIncome; month 3 and day 7 become "03" and "07" through the %02d padding.
                    refreshIncome(IncomeFragment.this, getSelectedDate(IncomeFragment.this));
                }
            }
        });
        calendarView.setOnMonthChangeListener(new CalendarView.OnMonthChangeListener() {
            @Override
            public void onMonthChange(int year, int month) {
                setTitle(getMonthNames(IncomeFragment.this)[month - 1] + " " + year);
            }
        });

        final ImageView arrow = (ImageView) findView(R.id.income_scroll_arrow);
        arrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag flips first, and then it decides fillAfter: the arrow keeps its
                // 180-degree turn only while the section is expanded, and after a collapse it
                // returns to its start pose once the animation ends.
                setExpanded(IncomeFragment.this, !isExpanded(IncomeFragment.this));
                final Animation rotate =
                        AnimationUtils.loadAnimation(getContext(), R.anim.matrix_rotate_0to180);
                rotate.setInterpolator(new LinearInterpolator());
                rotate.setFillAfter(isExpanded(IncomeFragment.this));

                arrow.startAnimation(rotate);
                getDetailLayout(IncomeFragment.this)
                        .setVisibility(isExpanded(IncomeFragment.this) ? View.VISIBLE : View.GONE);
            }
        });

        // Applies the starting collapsed state before the first tap.
        detailLayout.setVisibility(expanded ? View.VISIBLE : View.GONE);
        // formatDate fixes the zone at GMT+5:30, so near midnight "today" can differ from the
        // device's local date.
        selectedDate = formatDate(new Date());
        // The constructor stores itself in presenter through setPresenter, so the new object needs
        // no other reference here.
        new IncomePresenter(this);
    }

    @Override public void loadData() {
        fetchIncome(selectedDate);
    }

    /**
     * Picks the presenter call by type and passes the date string through unchanged.
     */
    public final void fetchIncome(String date) {
        if (type == 0) {
            presenter.loadIncome(getContext(), date);

        } else if (type == 1) {
            presenter.loadCallIncome(getContext(), date);
        }
    }

    public TextView titleView2, subtitleView;

    /**
     * A null date is accepted as is; only a non-null date that differs from selectedDate is
     * dropped.
     */
    @Override public void showIncome(HostIncomeResponse response, String date) {
        if (date != null && !date.equals(selectedDate)) {
            return;
        }
        bindIncome(response);
    }

    /**
     * The list container is made visible on every bind, including the empty bind done by
     * showError.
     */
    public final void bindIncome(HostIncomeResponse response) {
        findView(R.id.host_income_list_layout).setVisibility(View.VISIBLE);
        giftAdapter.setNewData(response.big_gift_list);
        dayAdapter.setNewData(response.getDay());
        weekAdapter.setNewData(response.getWeek());
    }

    @Override public void showError(int errorCode, String errorMsg) {
        // Codes 10 and 7002 give a "no income" toast that names selectedDate; any other code shows
        // the server message as is.
        if (errorCode == 10 || errorCode == 7002) {
            if (selectedDate != null) {
                ToastUtils.postToastText(getString(R.string.havent_income, selectedDate));
            }
        } else {
            ToastUtils.postToastText(errorMsg);
        }
        // Binding a freshly built response replaces whatever the three lists showed before the
        // failure.
        bindIncome(new HostIncomeResponse());
    }

    @Override public void setPresenter(IncomePresenterContract presenter) {
        this.presenter = presenter;
    }

    /**
     * A new formatter is built on each call with a fixed English locale and a GMT+5:30 zone, so
     * the digits and the day boundary do not depend on device settings.
     */
    public static String formatDate(Date date) {
        SimpleDateFormat dateInstance =
                new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
        dateInstance.setTimeZone(TimeZone.getTimeZone("GMT+5:30"));
        return dateInstance.format(date);
    }

    /**
     * These static helpers let the anonymous listeners in setupContent read and write fields
     * through an explicit fragment reference; the setters return the value they store.
     */
    public static View getEmptyView(IncomeFragment fragment) {
        return fragment.emptyView;
    }

    public static String[] getMonthNames(IncomeFragment fragment) {
        return fragment.monthNames;
    }

    public static LinearLayout getDetailLayout(IncomeFragment fragment) {
        return fragment.detailLayout;
    }

    public static String getSelectedDate(IncomeFragment incomeFragment) {
        return incomeFragment.selectedDate;
    }

    public static void refreshIncome(IncomeFragment fragment, String selectedDate) {
        fragment.fetchIncome(selectedDate);
    }

    public static String setSelectedDate(IncomeFragment incomeFragment,
            String str) {
        incomeFragment.selectedDate = str;
        return str;
    }

    public static boolean setExpanded(IncomeFragment fragment, boolean expand) {
        fragment.expanded = expand;
        return expand;
    }

    public static boolean isExpanded(IncomeFragment incomeFragment) {
        return incomeFragment.expanded;
    }
}
