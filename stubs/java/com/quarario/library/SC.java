// Plain stand-in for com.quarario.library.SC, the project's hidden-string class (not available). It decodes
// nothing: ᘖ(resId) returns the text of the string resource with that id as it stands (these resources ship as
// settings in res/values/strings.xml), ᘖ(resId, args) formats that text with the arguments. The member names are
// the ones the callers use.
package com.quarario.library;

import android.content.Context;

public final class SC {
    private static volatile Context context;

    private SC() {
    }

    /** Keeps the application context that the strings are read from. */
    public static void ᘖ(Context ctx) {
        context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
    }

    /** The text of the string resource, as it stands. */
    public static String ᘖ(int resId) {
        return context().getResources().getString(resId);
    }

    /** The text of the string resource, formatted with the arguments. */
    public static String ᘖ(int resId, Object... args) {
        return context().getResources().getString(resId, args);
    }

    private static Context context() {
        Context c = context;
        if (c == null) {
            // Not initialised yet (the application has not started it): read through the process's application.
            try {
                c = (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
            } catch (ReflectiveOperationException e) {
                c = null;
            }
            if (c == null) {
                throw new IllegalStateException("SC.ᘖ(Context) has not been called");
            }
            context = c;
        }
        return c;
    }
}
