// Plain stand-in for the Facebook SDK com.facebook (login, Graph API and app events; there is no Facebook behind
// it): FacebookSdk, the
// SDK's settings. Written from the project's callers.
package com.facebook;

import java.util.Collections;
import java.util.EnumSet;
import java.util.Set;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public final class FacebookSdk {
    private static final Set<LoggingBehavior> LOGGING = Collections.synchronizedSet(EnumSet.noneOf(LoggingBehavior.class));
    private static volatile Executor executor;
    private static volatile boolean autoLogAppEventsEnabled = true;
    private static volatile boolean debugEnabled;

    private FacebookSdk() {
    }

    /** Where Graph requests and other background work run. */
    public static void setExecutor(Executor executor) {
        if (executor == null) {
            throw new NullPointerException("executor");
        }
        FacebookSdk.executor = executor;
    }

    public static synchronized Executor getExecutor() {
        if (executor == null) {
            executor = Executors.newCachedThreadPool();
        }
        return executor;
    }

    public static void setAutoLogAppEventsEnabled(boolean enabled) {
        autoLogAppEventsEnabled = enabled;
    }

    public static boolean getAutoLogAppEventsEnabled() {
        return autoLogAppEventsEnabled;
    }

    public static void setIsDebugEnabled(boolean enabled) {
        debugEnabled = enabled;
    }

    public static boolean isDebugEnabled() {
        return debugEnabled;
    }

    public static void addLoggingBehavior(LoggingBehavior behavior) {
        LOGGING.add(behavior);
    }

    /** A behaviour logs only while debug is on. */
    public static boolean isLoggingBehaviorEnabled(LoggingBehavior behavior) {
        return debugEnabled && LOGGING.contains(behavior);
    }
}
