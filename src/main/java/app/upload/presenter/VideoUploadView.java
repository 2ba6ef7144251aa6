/*
 * Callbacks the upload presenter uses to show results; page echoes the value passed to upload.
 */
package app.upload.presenter;

import app.ui.base.BaseView;

public interface VideoUploadView extends BaseView<VideoUploadPresenter> {
    void showFailure(long page);

    void onUploadComplete(String url,long page);

    void showError();

    void showPreparing();
}
