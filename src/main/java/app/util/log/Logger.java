/*
 * Logs to logcat and, once a directory is set, appends the same lines to size-capped files.
 * Settings live in static fields: init(context) returns a Logger that stages new values, and
 * apply() copies them into the statics under the class lock. Every level method funnels into
 * print, which filters by level, builds the text with format, an optional thread name and
 * call-site frames, then hands it to Log and to write. write, flush, close and getLogFiles share
 * the current file and writer under the same lock.
 */
package app.util.log;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * App-wide log. Every line goes to android.util.Log; after init(context).apply() the lines are also
 * appended to files under files/log (a new file once logSize bytes are reached), which
 * getLogFiles() lists for upload.
 */
public class Logger {

    public static String defaultTag = "Logger";
    /**
     * When false, print drops VERBOSE and DEBUG lines; INFO and above still go out.
     */
    public static boolean debug = true;
    public static int methodCount;
    public static int methodOffset;
    public static boolean showThreadInfo;
    public static boolean showBorder;
    /**
     * Size in bytes at which write starts a new file; it is checked before each line, so a file
     * can exceed it by one line.
     */
    public static long logSize = 40 * 1024L;
    /**
     * Null until apply finds a files directory; while null, write does nothing.
     */
    public static File logDir;
    /**
     * Current file and its writer; both are null until the first write and after close, which
     * makes the next write open a new file.
     */
    public static File logFile;
    public static Writer writer;

    // settings collected by init(context) until apply()
    public final Context context;
    /**
     * pendingTag and pendingLogSize start from the current statics, but the others start at fixed
     * defaults, so apply resets debug, method count, offset, thread info and border unless they
     * were set.
     */
    public boolean pendingDebug = true;
    public String pendingTag = defaultTag;
    public int pendingMethodCount;
    public int pendingMethodOffset;
    public boolean pendingShowThreadInfo;
    public boolean pendingShowBorder;
    public long pendingLogSize = logSize;

    public Logger(Context context) {
        this.context = context;
    }

    public static Logger init(Context context) {
        return new Logger(context);
    }

    public void setDebug(boolean debug) {
        pendingDebug = debug;
    }

    public void setTag(String tag) {
        pendingTag = tag;
    }

    public void setMethodCount(int count) {
        pendingMethodCount = count;
    }

    public void setMethodOffset(int offset) {
        pendingMethodOffset = offset;
    }

    public void setShowThreadInfo(boolean show) {
        pendingShowThreadInfo = show;
    }

    public void setLogSize(long size) {
        pendingLogSize = size;
    }

    public void setShowBorder(boolean show) {
        pendingShowBorder = show;
    }

    public void apply() {
        synchronized (Logger.class) {
            debug = pendingDebug;
            // A null tag keeps the previous default, so apply never sets defaultTag to null.
            if (pendingTag != null) {
                defaultTag = pendingTag;
            }
            methodCount = pendingMethodCount;
            methodOffset = pendingMethodOffset;
            showThreadInfo = pendingShowThreadInfo;
            showBorder = pendingShowBorder;
            logSize = pendingLogSize;
            // Without a files directory logDir keeps its earlier value, so file logging stays off
            // after a first apply.
            if (context != null && context.getFilesDir() != null) {
                logDir = new File(context.getFilesDir(), "log");
            }
        }
    }

    // ---- debug level ----

    public static void log(Object message) {
        // One message becomes a one-element array, so format returns String.valueOf of it, e.g. a
        // null message prints "null".
        print(Log.DEBUG, defaultTag, message);
    }

    public static void log(String tag, Object... args) {
        // Tagged variants pass the varargs array through, e.g. log("T", "x=%d", 3) prints "x=3"
        // under tag T; a null tag falls back to defaultTag in print.
        print(Log.DEBUG, tag, args);
    }

    public static void d(Object message) {
        print(Log.DEBUG, defaultTag, message);
    }

    public static void d(String tag, Object... args) {
        print(Log.DEBUG, tag, args);
    }

    public static void debug(Object message) {
        print(Log.DEBUG, defaultTag, message);
    }

    public static void debug(String tag, Object... args) {
        print(Log.DEBUG, tag, args);
    }

    public static void debugTag(String tag, Object... args) {
        print(Log.DEBUG, tag, args);
    }

    public static void debugArgs(String tag, Object... args) {
        print(Log.DEBUG, tag, args);
    }

    public static void logDebug(Object message) {
        print(Log.DEBUG, defaultTag, message);
    }

    public static void singleLog(String tag, Object... args) {
        print(Log.DEBUG, tag, args);
    }

    public static void logTag(String tag, Object... args) {
        print(Log.DEBUG, tag, args);
    }

    public static void logWithTag(String tag, Object... args) {
        print(Log.DEBUG, tag, args);
    }

    public static void logFormat(String tag, Object... args) {
        print(Log.DEBUG, tag, args);
    }

    public static void v(String tag, Object... args) {
        print(Log.VERBOSE, tag, args);
    }

    // ---- info level ----

    public static void i(Object message) {
        // INFO lines pass the level filter, so they are kept when debug is false.
        print(Log.INFO, defaultTag, message);
    }

    public static void i(String tag, Object... args) {
        print(Log.INFO, tag, args);
    }

    public static void info(Object message) {
        print(Log.INFO, defaultTag, message);
    }

    public static void info(String tag, Object... args) {
        print(Log.INFO, tag, args);
    }

    public static void infoTag(String tag, Object... args) {
        print(Log.INFO, tag, args);
    }

    public static void infoTagged(String tag, Object... args) {
        print(Log.INFO, tag, args);
    }

    public static void infoWithTag(String tag, Object... args) {
        print(Log.INFO, tag, args);
    }

    // ---- error level ----

    public static void e(String tag, Object... args) {
        print(Log.ERROR, tag, args);
    }

    public static void error(Object message) {
        print(Log.ERROR, defaultTag, message);
    }

    public static void error(String tag, Object... args) {
        print(Log.ERROR, tag, args);
    }

    public static void logError(Throwable throwable) {
        // The stack trace is logged at ERROR, so it is kept even with debug off.
        print(Log.ERROR, defaultTag, Log.getStackTraceString(throwable));
    }

    public static void logException(Throwable throwable) {
        print(Log.ERROR, defaultTag, Log.getStackTraceString(throwable));
    }

    // ---- log files ----

    /**
     * Paths of the log files written so far, oldest first; empty before init(context).apply().
     */
    public static List<String> getLogFiles() {
        List<String> paths = new ArrayList<>();
        synchronized (Logger.class) {
            // Flushing first puts buffered lines into the file before its path is handed out.
            flush();
            File[] files = logDir == null ? null : logDir.listFiles();
            if (files != null) {
                // File compares by path, and the names are yyyyMMdd_HHmmss_SSS timestamps, so this
                // sorts oldest first; subdirectories are skipped below.
                Arrays.sort(files);
                for (File file : files) {
                    if (file.isFile()) {
                        paths.add(file.getAbsolutePath());
                    }
                }
            }
        }
        return paths;
    }

    public static void flush() {
        synchronized (Logger.class) {
            if (writer != null) {
                try {
                    writer.flush();
                } catch (IOException ignored) {
                }
            }
        }
    }

    public static void close() {
        synchronized (Logger.class) {
            if (writer != null) {
                try {
                    writer.close();
                } catch (IOException ignored) {
                }
                writer = null;
                logFile = null;
            }
        }
    }

    // ---- internals ----

    public static String format(Object... args) {
        if (args == null) {
            return "null";
        }
        if (args.length == 1) {
            return String.valueOf(args[0]);
        }
        // Formatting needs a String pattern containing % and at least one more argument, e.g.
        // ("id=%d", 5) gives "id=5"; a lone argument was already printed as is.
        if (args.length > 1 && args[0] instanceof String && ((String) args[0]).contains("%")) {
            // A bad pattern or argument throws an IllegalFormatException, a RuntimeException, and
            // the arguments are then joined with spaces, e.g. ("50%", 1) gives "50% 1".
            try {
                return String.format(Locale.ENGLISH, (String) args[0], Arrays.copyOfRange(args, 1, args.length));
            } catch (RuntimeException ignored) {
                // not a format string: joined below
            }
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < args.length; i++) {
            if (i > 0) {
                sb.append(' ');
            }
            sb.append(args[i]);
        }
        return sb.toString();
    }

    public static void print(int priority, String tag, Object... args) {
        if (!debug && priority < Log.INFO) {
            return;
        }
        if (tag == null) {
            tag = defaultTag;
        }
        StringBuilder message = new StringBuilder();
        if (showThreadInfo) {
            message.append('[').append(Thread.currentThread().getName()).append("] ");
        }
        message.append(format(args));
        if (methodCount > 0) {
            StackTraceElement[] trace = new Throwable().getStackTrace();
            // frames 0..2 are print, the level method and its caller's frame starts after them
            int start = 2 + methodOffset;
            // E.g. methodCount 2 and methodOffset 0 append frames 2 and 3; the bound on
            // trace.length keeps a large count from running past the stack.
            for (int i = start; i < trace.length && i < start + methodCount; i++) {
                message.append(showBorder ? "\n│ " : "\n  at ").append(trace[i]);
            }
        }
        String text = message.toString();
        Log.println(priority, tag, text);
        // The file gets the same text, thread name and frames included, with its own time, level
        // letter and tag added in write.
        write(priority, tag, text);
    }

    public static void write(int priority, String tag, String text) {
        synchronized (Logger.class) {
            if (logDir == null) {
                return;
            }
            try {
                // A new file is opened on the first line, after close, or once the current file
                // has reached logSize; the old writer is closed first.
                if (writer == null || logFile == null || logFile.length() >= logSize) {
                    if (writer != null) {
                        writer.close();
                    }
                    // The directory is created on demand; if that fails the line is missing from
                    // the file but already went to logcat.
                    if (!logDir.exists() && !logDir.mkdirs()) {
                        return;
                    }
                    logFile = new File(logDir, new SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.ENGLISH).format(new Date()) + ".log");
                    writer = new FileWriter(logFile, true);
                }
                String time = new SimpleDateFormat("MM-dd HH:mm:ss.SSS", Locale.ENGLISH).format(new Date());
                // The priority picks a letter from VDIWEA, clamped to its six positions: VERBOSE 2
                // gives V, ERROR 6 gives E, ASSERT 7 gives A.
                writer.write(time + " " + "VDIWEA".charAt(Math.max(0, Math.min(5, priority - Log.VERBOSE))) + "/" + tag + ": " + text + "\n");
            } catch (IOException e) {
                // Failures go straight to Log.w rather than print, so a broken file cannot recurse
                // into write; the line is lost from the file.
                Log.w(defaultTag, "log file write failed", e);
            }
        }
    }
}
