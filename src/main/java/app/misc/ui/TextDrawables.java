/*
 * Sets compound drawables on a TextView according to layout direction. Each method loads drawables
 * by resource id, sizes them to their minimum width and height, and places start and end images on
 * the left and right, swapping sides when DeviceInfo.isArabic() is true. A start id of -1 sets the
 * slots to null instead.
 */
package app.misc.ui;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.graphics.drawable.Drawable;
import android.widget.TextView;

import app.ui.util.DeviceInfo;
import app.ui.util.ScreenUtils;

public class TextDrawables {
    /**
     * paddingDp is converted to pixels and applied only when a drawable is loaded; with -1 the
     * existing padding stays.
     */
    public static void setStartDrawableWithPadding(TextView textView, int drawableId, int paddingDp) {
        Drawable drawable;
        if (drawableId == -1) {
            drawable = null;
        } else {
            Drawable loaded = textView.getResources().getDrawable(drawableId);
            textView.setCompoundDrawablePadding(ScreenUtils.dpToPx(paddingDp));
            // setCompoundDrawables uses the bounds as given, so without this setBounds the
            // drawable would keep empty bounds.
            loaded.setBounds(0, 0, loaded.getMinimumWidth(), loaded.getMinimumHeight());
            drawable = loaded;
        }
        if (!DeviceInfo.isArabic()) {
            // Every call sets all four slots, so any top or bottom drawable set earlier is
            // cleared.
            textView.setCompoundDrawables(drawable, null, null, null);
        } else {
            textView.setCompoundDrawables(null, null, drawable, null);
        }
    }

    /**
     * Mirror of setStartDrawables: the drawable goes on the right normally and on the left when
     * isArabic() is true, with a fixed 10 dp gap.
     */
    public static void setEndDrawable(TextView textView, int drawableId) {
        Drawable drawable;
        if (drawableId == -1) {
            drawable = null;
        } else {
            Drawable loaded = textView.getResources().getDrawable(drawableId);
            textView.setCompoundDrawablePadding(ScreenUtils.dpToPx(10.0f));
            loaded.setBounds(0, 0, loaded.getMinimumWidth(), loaded.getMinimumHeight());
            drawable = loaded;
        }
        if (!DeviceInfo.isArabic()) {
            textView.setCompoundDrawables(null, null, drawable, null);
        } else {
            textView.setCompoundDrawables(drawable, null, null, null);
        }
    }

    public static void setStartEndDrawables(TextView textView, int startId, int endId) {
        Drawable startDrawable = null;
        Drawable endDrawable = null;
        // endId is only loaded when startId is not -1, so an end drawable cannot be shown without
        // a start one.
        if (startId != -1) {
            startDrawable = textView.getResources().getDrawable(startId);
            Drawable loadedEnd = textView.getResources().getDrawable(endId);
            int minimumWidth = loadedEnd.getMinimumWidth();
            loadedEnd.setBounds(0, 0, minimumWidth, loadedEnd.getMinimumHeight());
            int startWidth = startDrawable.getMinimumWidth();
            startDrawable.setBounds(0, 0, startWidth, startDrawable.getMinimumHeight());
            endDrawable = loadedEnd;
        }
        if (!DeviceInfo.isArabic()) {
            textView.setCompoundDrawables(startDrawable, null, endDrawable, null);
        } else {
            textView.setCompoundDrawables(endDrawable, null, startDrawable, null);
        }
    }

    public static void setStartEndDrawablesWithPadding(TextView textView, int startId, int endId, int padding) {
        Drawable startDrawable = null;
        Drawable endDrawable = null;
        if (startId != -1) {
            // Unlike the other setters, padding is passed as raw pixels without dpToPx.
            textView.setCompoundDrawablePadding(padding);
            startDrawable = textView.getResources().getDrawable(startId);
            Drawable loadedEnd = textView.getResources().getDrawable(endId);
            int minimumWidth = loadedEnd.getMinimumWidth();
            loadedEnd.setBounds(0, 0, minimumWidth, loadedEnd.getMinimumHeight());
            int startWidth = startDrawable.getMinimumWidth();
            startDrawable.setBounds(0, 0, startWidth, startDrawable.getMinimumHeight());
            endDrawable = loadedEnd;
        }
        if (!DeviceInfo.isArabic()) {
            textView.setCompoundDrawables(startDrawable, null, endDrawable, null);
        } else {
            textView.setCompoundDrawables(endDrawable, null, startDrawable, null);
        }
    }

    /**
     * Places the drawable on the start side with a fixed 10 dp gap, as setStartDrawableWithPadding
     * does with its own padding.
     */
    public static void setStartDrawables(TextView textView, int drawableId) {
        Drawable drawable;
        if (drawableId == -1) {
            drawable = null;
        } else {
            Drawable loaded = textView.getResources().getDrawable(drawableId);
            textView.setCompoundDrawablePadding(ScreenUtils.dpToPx(10.0f));
            loaded.setBounds(0, 0, loaded.getMinimumWidth(), loaded.getMinimumHeight());
            drawable = loaded;
        }
        if (!DeviceInfo.isArabic()) {
            textView.setCompoundDrawables(drawable, null, null, null);
        } else {
            textView.setCompoundDrawables(null, null, drawable, null);
        }
    }

    /**
     * Looks up a drawable resource by name in the app's own package. Resources.getIdentifier
     * returns 0 when no such name exists, which differs from the -1 the setters treat as none.
     */
    public static int getDrawableIdByName(Context context, String name) {
        ApplicationInfo applicationInfo = context.getApplicationInfo();
        return context.getResources().getIdentifier(name, "drawable", applicationInfo.packageName);
    }
}
