/*
 * Creates the notification channel and builder used for pushes, and guesses whether the system
 * notification theme is dark. The guess inflates the platform's default notification layout. It
 * reads the title text color there, or the last non-white TextView color found by a breadth-first
 * walk, and compares it with black by RGB distance.
 */
package app.notify;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.RemoteViews;
import android.widget.TextView;

import androidx.core.app.NotificationCompat;

import com.velsavan.yalo.R;

import java.util.LinkedList;

public class NotificationUtils {

    public static NotificationCompat.Builder createBuilder(NotificationPayload payload, boolean autoCancel) {

        createChannel(payload.getContext());
        // The channel id must match the one registered in createChannel, which runs first so the
        // channel exists on Android 8 and later.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(payload.getContext(), "100034")
                .setAutoCancel(autoCancel)
                .setWhen(System.currentTimeMillis())
                .setSmallIcon(R.drawable.notify_small)
                .setContentTitle(payload.getTitle())
                .setDefaults(NotificationCompat.DEFAULT_ALL)
                .setContentText(payload.getBody());
        // Auto-cancel notifications show the body as ticker; the others are marked ongoing so the
        // user cannot swipe them away.
        if (autoCancel) {
            builder.setTicker(payload.getBody());
        } else {
            builder.setOngoing(true);
        }
        return builder;
    }


    /**
     * Any text color not close to black is read as a dark background, e.g. white text lies about
     * 441 from black, so the result is true.
     */
    public static boolean isDarkTheme(Context context) {
        return !isSimilarColor(Color.BLACK, getNotificationTextColor(context));
    }

    public static int getNotificationTextColor(Context context) {
        Notification notification = new Notification.Builder(context).build();
        // Falls back to bigContentView when there is no contentView, and to the notification's
        // color field when neither exists.
        if (notification.contentView == null) {
            notification.contentView = notification.bigContentView;
        }
        RemoteViews remoteViews = notification.contentView;
        if (remoteViews == null) {
            return notification.color;
        }
        int layoutId = remoteViews.getLayoutId();
        // Inflating the system layout exposes its actual default text color; the title view is
        // preferred when present.
        ViewGroup viewGroup = (ViewGroup) LayoutInflater.from(context).inflate(layoutId, null, false);
        if (viewGroup.findViewById(android.R.id.title) != null) {
            return ((TextView) viewGroup.findViewById(android.R.id.title)).getCurrentTextColor();
        }
        int color = findTextColor(viewGroup);
        return color;
    }

    public static boolean isSimilarColor(int baseColor, int color) {
        // Alpha is forced to opaque on both colors so only RGB counts; colors within Euclidean
        // distance 180 are similar, e.g. black against gray 0x888888 is about 236 apart, so not
        // similar.
        int simpleBaseColor = baseColor | 0xff000000;
        int simpleColor = color | 0xff000000;
        int baseRed = Color.red(simpleBaseColor) - Color.red(simpleColor);
        int baseGreen = Color.green(simpleBaseColor) - Color.green(simpleColor);
        int baseBlue = Color.blue(simpleBaseColor) - Color.blue(simpleColor);
        double value = Math.sqrt(baseRed * baseRed + baseGreen * baseGreen + baseBlue * baseBlue);
        if (value < 180.0f) {
            return true;
        }
        return false;
    }

    /**
     * Breadth-first walk over nested groups; a later non-white TextView overwrites an earlier one,
     * so the result is the last one visited, or 0 when there is no text or all of it is white.
     */
    public static int findTextColor(ViewGroup viewGroup) {
        LinkedList<ViewGroup> viewGroups = new LinkedList<>();
        viewGroups.add(viewGroup);
        int resultColor = 0;
        while (viewGroups.size() > 0) {
            ViewGroup first = viewGroups.getFirst();
            for (int index = 0; index < first.getChildCount(); index++) {
                if (first.getChildAt(index) instanceof ViewGroup) {
                    viewGroups.add((ViewGroup) first.getChildAt(index));
                } else if (first.getChildAt(index) instanceof TextView) {
                    if (((TextView) first.getChildAt(index)).getCurrentTextColor() != Color.WHITE) {
                        resultColor = ((TextView) first.getChildAt(index)).getCurrentTextColor();
                    }
                }
            }
            viewGroups.remove(first);
        }
        return resultColor;
    }

    /**
     * Runs on every builder creation; registering an existing channel id again does not reset
     * settings the user has changed, and the getAudioAttributes and shouldShowLights calls only
     * read values.
     */
    public static void createChannel(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel("100034", "Notify", NotificationManager.IMPORTANCE_DEFAULT);
            channel.enableLights(true);
            channel.enableVibration(true);
            channel.setBypassDnd(true);
            channel.setLockscreenVisibility(Notification.VISIBILITY_SECRET);
            channel.setLightColor(Color.RED);
            channel.getAudioAttributes();
            channel.setVibrationPattern(new long[]{100, 200, 100});
            channel.shouldShowLights();
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            if (manager != null) {
                manager.createNotificationChannel(channel);
            }
        }
    }
}
