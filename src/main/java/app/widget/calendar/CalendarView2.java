package app.widget.calendar;

import android.content.Context;
import android.util.AttributeSet;

import com.haibin.calendarview.CalendarView;

/**
 * A CalendarView that tells its listener when it is attached to and detached from a window.
 */
public class CalendarView2 extends CalendarView {
    public CalendarViewListener listener;

    public CalendarView2(Context context) {
        super(context);
    }

    public CalendarView2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCalendarViewListener(CalendarViewListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (listener != null) {
            listener.onCalendarAttached(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (listener != null) {
            listener.onCalendarDetached(this);
        }
        super.onDetachedFromWindow();
    }

    public interface CalendarViewListener {
        void onCalendarAttached(CalendarView2 calendar);

        void onCalendarDetached(CalendarView2 calendar);
    }
}
