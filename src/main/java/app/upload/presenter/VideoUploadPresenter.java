package app.upload.presenter;

import async.disposables.Subscription;

public interface VideoUploadPresenter {

    void onDestroy();

    void upload(String filePath, long page);

    void onCommentPosted(Subscription subscription);

    void prepareUpload(String s);

    /**
     * Has no effect until an upload has recorded a transfer id.
     */
    void cancel();
}
