// Plain stand-in for GSYVideoPlayer com.shuyu.gsyvideoplayer (a native ijk/exo player, not served on Maven Central;
// no video is decoded here): GSYVideoProgressListener,
// told the play position as it advances. Written from the project's callers.
package com.shuyu.gsyvideoplayer.listener;

public interface GSYVideoProgressListener {
    /** progress and secProgress (buffered) in percent, currentPosition and duration in ms. */
    void onProgress(int progress, int secProgress, int currentPosition, int duration);
}
