package app.ui.contract;

import com.velsavan.yalo.model.VideoInfo;

import app.ui.base.BaseView;

/**
 * Callbacks of VideoPayPresenter: showLoading(type) and BaseView's hideLoading bracket each request.
 */
public interface VideoDetailView extends BaseView<VideoDetailPresenter> {
    void onVideoUpdated();
    void showLoading(int type);
    @Override
    void showError(int code, String message);

    void showVideoInfo(VideoInfo videoInfo);
    void onFollowRestricted();
    void showFollowed();
    void showUnfollowed();
}
