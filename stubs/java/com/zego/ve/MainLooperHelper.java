// Plain stand-in for the Zego LiveRoom SDK com.zego (a native video-call SDK with no Maven Central coordinate; no
// media is captured, sent or shown): MainLooperHelper,
// which runs code on the main thread. Written from the project's callers.
package com.zego.ve;

import android.os.Handler;
import android.os.Looper;

public class MainLooperHelper {
    private static final MainLooperHelper INSTANCE = new MainLooperHelper();
    private final Handler handler = new Handler(Looper.getMainLooper());

    public static MainLooperHelper getInstance() {
        return INSTANCE;
    }

    public boolean postRunnable(Runnable runnable) {
        return handler.post(runnable);
    }
}
