package app.util;

import android.os.SystemClock;

/**
 * Rate limit for SMS code requests: after a code has been sent, the next request is allowed only
 * once the 60 seconds the captcha screen counts down have passed. The time lives in memory, so a
 * new process starts unlimited.
 */
public class CaptchaLimiter {
    public static final long INTERVAL_MILLIS = 60 * 1000L;

    // 0 means no code sent yet in this process.
    private static long lastAttemptTime = 0L;

    public static synchronized boolean checkCaptchaAllowed() {
        return lastAttemptTime == 0L
                || SystemClock.elapsedRealtime() - lastAttemptTime >= INTERVAL_MILLIS;
    }

    public static synchronized void recordCaptchaAttempt() {
        lastAttemptTime = SystemClock.elapsedRealtime();
    }
}
