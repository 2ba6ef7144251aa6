// Plain stand-in for the Agora RTC SDK io.agora.rtc (a native video-call SDK, not served on Maven Central; no media
// is captured, sent or shown): VideoCanvas,
// the view a user's video would be drawn in. Written from the project's callers.
package io.agora.rtc.video;

import android.view.View;

public class VideoCanvas {
    public static final int RENDER_MODE_HIDDEN = 1;
    public static final int RENDER_MODE_FIT = 2;

    public View view;
    public int renderMode;
    public int uid;

    public VideoCanvas(View view, int renderMode, int uid) {
        this.view = view;
        this.renderMode = renderMode;
        this.uid = uid;
    }
}
