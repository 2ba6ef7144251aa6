package app.ui.contract;

import com.velsavan.yalo.model.VideoInfo;

import app.ui.base.BaseView;

/**
 * The two-argument showError overrides BaseView's, and both overloads must be implemented.
 */
public interface VideoDetailView extends BaseView<VideoDetailPresenter> {
    void showLoading2();
    void showError(int code);
    @Override
    void showError(int code, String message);

    void showVideoInfo(VideoInfo videoInfo);
    void hideLoading2();
    void showFollowed();
    void showUnfollowed();
}
