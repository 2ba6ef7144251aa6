// Plain stand-in for Tencent Mars xlog com.tencent.mars.xlog (a native logger, not served on Maven Central): Log.
// Written from the project's callers.
package com.tencent.mars.xlog;

import android.os.Build;

public class Log {
    private Log() {
    }

    /** A line describing the device and system, for the head of a log. */
    public static String getSysInfo() {
        return "[" + Build.MANUFACTURER + " " + Build.MODEL + "] [Android " + Build.VERSION.RELEASE
                + " API " + Build.VERSION.SDK_INT + "] [" + Build.FINGERPRINT + "]";
    }
}
