// Plain stand-in for the Zego LiveRoom SDK com.zego (a native video-call SDK with no Maven Central coordinate; no
// media is captured, sent or shown): ZegoAvConfig, the video settings of a preset level (nothing is encoded, so
// nothing reads them). Written from the project's callers.
package com.zego.zegoliveroom.constants;

public class ZegoAvConfig {

    /** level 0 (very low) to 5 (very high). */
    public ZegoAvConfig(int level) {
    }
}
