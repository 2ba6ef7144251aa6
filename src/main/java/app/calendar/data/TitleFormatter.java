package app.calendar.data;

import java.util.Calendar;

/**
 * Turns month numbers and calendar dates into display titles.
 */
public interface TitleFormatter {
    //desire for pure month number
    String getMonthTitle( int month);
    //getting the current string month item for calendar
    String getDateTitle( Calendar calendar);
}
