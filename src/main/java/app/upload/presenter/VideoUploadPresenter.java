/*
 * Declares the actions a video upload screen can ask of its presenter: upload, prepare, cancel and
 * cleanup.
 */
package app.upload.presenter;

import io.reactivex.disposables.Disposable;

public interface VideoUploadPresenter {

    void onDestroy();

    void upload(String filePath, long page);

    void onCommentPosted(Disposable subscription);

    void addDisposable(Disposable disposable);

    void prepareUpload(String s);

    void cancel();
}
