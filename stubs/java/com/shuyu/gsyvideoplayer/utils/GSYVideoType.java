// Plain stand-in for GSYVideoPlayer com.shuyu.gsyvideoplayer (a native ijk/exo player, not served on Maven Central;
// no video is decoded here): GSYVideoType,
// the global display settings (kept, as there is no picture to scale). Written from the project's callers.
package com.shuyu.gsyvideoplayer.utils;

public class GSYVideoType {
    public static final int SCREEN_TYPE_DEFAULT = 0;
    public static final int SCREEN_TYPE_16_9 = 1;
    public static final int SCREEN_TYPE_4_3 = 2;
    public static final int SCREEN_TYPE_FULL = 4;
    public static final int SCREEN_MATCH_FULL = -4;

    private static int showType = SCREEN_TYPE_DEFAULT;
    private static int renderType;

    public static int getShowType() {
        return showType;
    }

    public static void setShowType(int type) {
        showType = type;
    }

    public static int getRenderType() {
        return renderType;
    }

    public static void setRenderType(int type) {
        renderType = type;
    }
}
