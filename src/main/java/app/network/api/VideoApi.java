/*
 * Declares per-video calls, each keyed by a videoId string; only getVideoInfo returns typed data.
 */
package app.network.api;

import app.net.model.EmptyResponse;

import com.velsavan.yalo.model.VideoInfo;

import io.reactivex.Observable;

public interface VideoApi {
    Observable<EmptyResponse> deleteVideo(String videoId);

    Observable<EmptyResponse> updateVideo(String videoId, String data);

    /**
     * Two adjacent Strings, so videoId and status can be swapped and still compile.
     */
    Observable<EmptyResponse> updateVideoStatus(String videoId, String status, int type);

    Observable<VideoInfo> getVideoInfo(String videoId);

    Observable<EmptyResponse> likeVideo(String videoId);
}
