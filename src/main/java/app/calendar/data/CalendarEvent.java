package app.calendar.data;

import java.util.Calendar;

@SuppressWarnings("WeakerAccess")
public class CalendarEvent {
    public long id;
    public String title;
    public String description;
    public Calendar startDate;
    public Calendar endDate;
    public int slot;

    /**
     * Two events are equal when their ids match. Title, dates and slot are ignored, so sets and
     * maps keep one event per id.
     */
    @Override
    public boolean equals( Object o) {
        if (this == o) return true;
        // The exact class check means a subclass instance never equals a plain event.
        if (o == null || CalendarEvent.class != o.getClass()) return false;

        CalendarEvent that = ( CalendarEvent) o;

        return id == that.id;
    }

    @Override
    public int hashCode() {
        // Folds the 64-bit id into 32 bits, the same way Long.hashCode does.
        return ( int) (id ^ (id >>> 32));
    }

    public CalendarEvent() {
    }

    public CalendarEvent( long id, String title, String description,
                         Calendar startDate, Calendar endDate) {
        this.id = id;
        this.title = title;
        this.description = description;
        this.startDate = startDate;
        this.endDate = endDate;
    }

    /**
     * Leaves the description null.
     */
    public CalendarEvent( long id, String title, Calendar startDate, Calendar endDate) {
        this( id, title, null, startDate, endDate);
    }

    public long getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    //starting date
    public Calendar getStartDate() {
        return startDate;
    }

    //ending date
    public Calendar getEndDate() {
        return endDate;
    }

    /*
    * The slot to which this event is assigned to. When a day has multiple events, we assign a
    * different slot (which is the nth position) in which to place this event
    * */
    public int getSlot() {
        return slot;
    }

    public void setSlot( int slot) {
        this.slot = slot;
    }
}
