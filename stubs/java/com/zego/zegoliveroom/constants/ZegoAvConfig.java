// Plain stand-in for the Zego LiveRoom SDK com.zego (a native video-call SDK with no Maven Central coordinate; no
// media is captured, sent or shown): ZegoAvConfig,
// the video size, frame rate and bitrate of a preset level. Written from the project's callers.
package com.zego.zegoliveroom.constants;

public class ZegoAvConfig {
    private static final int[][] LEVELS = {
            {320, 240, 15, 300000}, {480, 360, 15, 400000}, {640, 480, 15, 600000},
            {960, 540, 15, 1200000}, {1280, 720, 15, 1500000}, {1920, 1080, 15, 3000000}};

    private int videoWidth;
    private int videoHeight;
    private int fps;
    private int bitrate;

    /** level 0 (very low) to 5 (very high). */
    public ZegoAvConfig(int level) {
        int[] preset = LEVELS[Math.max(0, Math.min(LEVELS.length - 1, level))];
        videoWidth = preset[0];
        videoHeight = preset[1];
        fps = preset[2];
        bitrate = preset[3];
    }

    public int getVideoEncodeResolutionWidth() {
        return videoWidth;
    }

    public int getVideoEncodeResolutionHeight() {
        return videoHeight;
    }

    public int getVideoFPS() {
        return fps;
    }

    public int getVideoBitrate() {
        return bitrate;
    }
}
