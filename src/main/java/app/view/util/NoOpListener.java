/*
 * A CalendarView2 listener whose attach and detach callbacks do nothing, for use where a listener
 * is required.
 */
package app.view.util;

import app.widget.calendar.CalendarView2;

//calendar listener that ignores all callbacks
public class NoOpListener implements CalendarView2.CalendarViewListener {

    @Override
    public void onCalendarAttached(CalendarView2 calendar) {

    }

    @Override
    public void onCalendarDetached(CalendarView2 calendar) {

    }
}
