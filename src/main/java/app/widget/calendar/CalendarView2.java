package app.widget.calendar;

import android.content.Context;
import android.util.AttributeSet;

import com.haibin.calendarview.CalendarView;

/**
 * A CalendarView, with the listener type for its attach and detach.
 */
public class CalendarView2 extends CalendarView {

    public CalendarView2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public interface CalendarViewListener {
        void onCalendarAttached(CalendarView2 calendar);

        void onCalendarDetached(CalendarView2 calendar);
    }
}
