package app.misc.ui;

import android.text.format.DateUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Time texts for lists, popups and log names. Points in time may come in seconds (server
 * timestamps) or in milliseconds (System.currentTimeMillis, File.lastModified): values below
 * 100000000000 are taken as seconds, since that many milliseconds is still 1973.
 */
public class TimeUtils {
    private static final long SECONDS_LIMIT = 100000000000L;
    /**
     * formatTime takes values below this (about three years in seconds) as a duration.
     */
    private static final long DURATION_LIMIT = 100000000L;

    /**
     * A duration in seconds as "mm:ss" ("h:mm:ss" from one hour), e.g. 65 gives "01:05"; a point in
     * time as formatDateTime does.
     */
    public static String formatTime(long time) {
        if (time >= 0 && time < DURATION_LIMIT) {
            long hours = time / 3600;
            long minutes = time % 3600 / 60;
            long seconds = time % 60;
            if (hours > 0) {
                return String.format(Locale.ENGLISH, "%d:%02d:%02d", hours, minutes, seconds);
            }
            return String.format(Locale.ENGLISH, "%02d:%02d", minutes, seconds);
        }
        return formatDateTime(time);
    }

    /**
     * The local calendar day as "yyyy-MM-dd", with English digits so stored days compare equal on
     * every device locale.
     */
    public static String formatDay(long time) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(new Date(toMillis(time)));
    }

    /**
     * Local date and time as "yyyy-MM-dd HH:mm".
     */
    public static String formatDateTime(long time) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(new Date(toMillis(time)));
    }

    /**
     * Relative to now in the device language, e.g. "5 minutes ago"; under a minute reads as
     * "0 minutes ago".
     */
    public static String formatTimeAgo(long time) {
        return DateUtils.getRelativeTimeSpanString(toMillis(time), System.currentTimeMillis(),
                DateUtils.MINUTE_IN_MILLIS).toString();
    }

    private static long toMillis(long time) {
        return time < SECONDS_LIMIT ? time * 1000 : time;
    }
}
