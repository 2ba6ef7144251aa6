// Plain stand-in for GSYVideoPlayer com.shuyu.gsyvideoplayer (a native ijk/exo player, not served on Maven Central;
// no video is decoded here): CustomManager,
// which keeps every player that has started and can release them all. Written from the project's callers.
package com.shuyu.gsyvideoplayer.video;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

public class CustomManager {
    private static final Set<StandardGSYVideoPlayer> PLAYERS = Collections.synchronizedSet(new LinkedHashSet<>());

    static void register(StandardGSYVideoPlayer player) {
        PLAYERS.add(player);
    }

    static void unregister(StandardGSYVideoPlayer player) {
        PLAYERS.remove(player);
    }

    /** Releases every player that is playing or paused. */
    public static void clearAllVideo() {
        for (StandardGSYVideoPlayer player : new ArrayList<>(PLAYERS)) {
            player.release();
        }
        PLAYERS.clear();
    }
}
