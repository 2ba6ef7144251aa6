package app.calendar.data;

import java.util.Calendar;
import java.util.List;

/**
 * Maps dates to month positions and supplies each month's events.
 */
public interface MonthSource {

    //retrieve the double value of current month that set to calendar
     double toMonthOffset( Calendar date);

    List<? extends CalendarEvent> getEventsForMonth( int month);

}
