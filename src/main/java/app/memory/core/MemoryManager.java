package app.memory.core;

import android.content.Context;

import com.bumptech.glide.Glide;

/**
 * Answers the system's memory warnings by shrinking Glide's in-memory image cache. One instance,
 * bound to the application context.
 */
public class MemoryManager {
    private static volatile MemoryManager instance;
    private final Context context;

    private MemoryManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public static MemoryManager getInstance(Context context) {
        if (instance == null) {
            synchronized (MemoryManager.class) {
                if (instance == null) {
                    instance = new MemoryManager(context);
                }
            }
        }
        return instance;
    }

    /**
     * level is a ComponentCallbacks2 TRIM_MEMORY_* value; Glide trims more the higher it is.
     */
    public void onTrimMemory(int level) {
        Glide.get(context).trimMemory(level);
    }

    public void onLowMemory() {
        Glide.get(context).clearMemory();
    }
}
