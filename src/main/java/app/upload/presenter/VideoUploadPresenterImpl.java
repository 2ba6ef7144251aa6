/*
 * Uploads a local video file to S3 through S3Uploader and reports how the transfer ends to a
 * VideoUploadView. upload starts a transfer, stores its observer and id, and turns state changes
 * and errors into view calls. It passes the caller's page number back so the view knows which item
 * finished or failed. prepareUpload makes a separate repository call and shows a preparing state
 * once it succeeds. cancel stops the most recent transfer, using the id that upload stored.
 */
package app.upload.presenter;

import androidx.annotation.NonNull;

import com.amazonaws.mobileconnectors.s3.transferutility.TransferListener;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferObserver;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferState;
import com.velsavan.yalo.base.core.App;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.misc.ui.FileUtils2;
import app.net.callback.ErrorConsumer;
import app.net.model.EmptyResponse;
import app.network.api.UserApi;
import app.network.api.impl.UserRepositoryImpl;
import app.ui.base.BasePresenter;
import app.ui.common2.S3Uploader;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import app.util.log.Logger;

public class VideoUploadPresenterImpl extends BasePresenter<VideoUploadView> implements VideoUploadPresenter {
    /**
     * Gains one observer for each started transfer; nothing here removes entries.
     */
    public List<TransferObserver> observers = new ArrayList<>();
    /**
     * Holds the id of the latest transfer only; cancel treats zero, the default, as nothing to
     * cancel.
     */
    public int transferId;

    public UserApi videoApi;

    public VideoUploadPresenterImpl(@NonNull VideoUploadView view) {
        super(view);
        videoApi = new UserRepositoryImpl();
        // Registers this presenter with the view during construction, so the view can call back
        // into it.
        getView().setPresenter(this);
    }

    @Override
    public void upload(String filePath, long page) {
        TransferObserver observer = S3Uploader.uploadDailyRecord(new File(filePath));
        // A null observer means no transfer was started, so return before the view is put into its
        // loading state.
        if (observer == null)
            return;
        getView().showLoading();

        observers.add(observer);
        transferId = observer.getId();

        observer.setTransferListener(new TransferListener() {
            @Override
            public void onStateChanged(int id, TransferState state) {
                // Ignore callbacks that carry another transfer's id.
                if (id != observer.getId()) return;

                if (state == TransferState.COMPLETED) {
                    // Builds bucket + "/" + file name, using only the file's name and not its
                    // directory.
                    String url = observer.getBucket() + "/" + FileUtils2.getFile(App.getInstance(), observer.getAbsoluteFilePath()).getName();
                    Logger.info((Object) ("  = " + url));
                    getView().onUploadComplete(url, page);
                } else if (state == TransferState.IN_PROGRESS) {

                } else if (state == TransferState.FAILED) {
                    getView().hideLoading();
                    getView().showError();
                    getView().showFailure(page);
                } else if (state == TransferState.CANCELED) {
                    getView().hideLoading();
                    getView().showError();
                    Logger.info((Object) "upload video cancel");
                }
            }

            @Override
            public void onProgressChanged(int id, long bytesCurrent, long bytesTotal) {
                // Percent done, e.g. 512 of 2048 bytes gives 25.0; because the math is in double,
                // a zero total yields NaN or infinity rather than an exception.
                double size = (bytesCurrent * 100.0 / bytesTotal);
                Logger.debug((Object) (
                        "id=" + id + " " + size
                                + "%"));
            }

            @Override
            public void onError(int id, Exception ex) {
                getView().hideLoading();
                getView().showFailure(page);
                getView().showError();
                Logger.info((Object) ("upload video error ex=" + ex));
            }
        });

    }

    @Override
    public void prepareUpload(String filePath) {
        // Sends the path to removeUser; success hides loading and shows the preparing state, and
        // an error hides loading and shows an error.
        Disposable subscription = videoApi.removeUser(filePath)
                .subscribe(new Consumer<EmptyResponse>() {
                    @Override
                    public void accept(EmptyResponse workoutB) {
                        getView().hideLoading();
                        getView().showPreparing();


                    }
                }, new ErrorConsumer() {
                    @Override
                    public void onError2(int code, String error) {
                        getView().hideLoading();
                        getView().showError();

                    }
                });
        onCommentPosted(subscription);
    }

    @Override
    public void cancel() {
        if (transferId != 0) {
            // Cancels only the last started transfer; earlier transfers kept in observers are not
            // touched.
            S3Uploader.cancel2(transferId);
        }
    }
}
