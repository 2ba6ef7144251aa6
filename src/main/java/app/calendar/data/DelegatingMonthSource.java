/*
 * Turns calendar dates into fractional month indexes and answers month requests by splitting an
 * index back into a year and month for an event provider.
 */
package app.calendar.data;

import java.util.Calendar;
import java.util.List;

public class DelegatingMonthSource implements MonthSource {

    public EventProvider delegate;

    public DelegatingMonthSource( EventProvider delegate) {
        this.delegate = delegate;
    }

    public EventProvider getDelegate() {
        return delegate;
    }

    @Override
    public double toMonthOffset( Calendar date) {
        // A year of 2000, MONTH 2 and DAY_OF_MONTH 16 give 24000 + 2 + 15/30 = 24002.5.
        return date.get( Calendar.YEAR) * 12 +date.get( Calendar.MONTH)
                + (double)(date.get( Calendar.DAY_OF_MONTH) - 1) / 30;
    }

    @Override
    public List<? extends CalendarEvent> getEventsForMonth( int month) {
        // An index of 24002 becomes year 2000 and month 3, because the zero-based month is shifted
        // to one-based.
        return delegate.getEvents( month / 12,month % 12 + 1);
    }
    public interface EventProvider {
        List<? extends CalendarEvent> getEvents( int year, int month);
    }
}
