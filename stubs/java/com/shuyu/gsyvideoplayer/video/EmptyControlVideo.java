// Plain stand-in for GSYVideoPlayer com.shuyu.gsyvideoplayer (a native ijk/exo player, not served on Maven Central;
// no video is decoded here): EmptyControlVideo,
// a player without visible controls (used for muted previews in lists). Written from the project's callers.
package com.shuyu.gsyvideoplayer.video;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class EmptyControlVideo extends StandardGSYVideoPlayer {
    private boolean muted;
    private boolean rotateWithSystem = true;

    public EmptyControlVideo(Context context) {
        this(context, (AttributeSet) null);
    }

    public EmptyControlVideo(Context context, AttributeSet attrs) {
        super(context, attrs);
        getBackButton().setVisibility(View.GONE);
        getFullscreenButton().setVisibility(View.GONE);
        getTitleTextView().setVisibility(View.GONE);
    }

    private String key;

    /** Names the player (the row it previews). */
    public void setKey(String key) {
        this.key = key;
    }

    public String getKey() {
        return key;
    }

    /** Silences the video (there is no sound to play here; the flag is kept). */
    public void muteAudio() {
        muted = true;
    }

    public boolean isMuted() {
        return muted;
    }

    public void setRotateWithSystem(boolean rotateWithSystem) {
        this.rotateWithSystem = rotateWithSystem;
    }
}
