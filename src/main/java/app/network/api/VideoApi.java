package app.network.api;

import app.net.model.EmptyResponse;

import com.velsavan.yalo.model.VideoInfo;

import u3b43.u1729.ud9c_2;

/**
 * Every call is keyed by a String videoId; only getVideoInfo returns data, the rest return
 * EmptyResponse.
 */
public interface VideoApi {
    ud9c_2<EmptyResponse> deleteVideo(String videoId);

    ud9c_2<EmptyResponse> updateVideo(String videoId, String data);

    ud9c_2<EmptyResponse> updateVideoStatus(String videoId, String status, int type);

    ud9c_2<VideoInfo> getVideoInfo(String videoId);

    ud9c_2<EmptyResponse> likeVideo(String videoId);
}
