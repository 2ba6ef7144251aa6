/*
 * Drives the profile edit screen: it loads the user's personal info and header images, uploads
 * newly picked local images and submits the edited profile. Uploads run one at a time through a
 * message handler that takes paths from headPaths and adds the returned links to bannerPaths. An
 * empty queue is reported to the view with showEmpty. collectHeadPaths starts that chain, and
 * submit later merges bannerPaths with the existing header links, so submit sees only the links
 * gathered before it runs. onDestroy drops pending handler messages.
 */
package app.profile.infoedit;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.velsavan.yalo.R;
import com.velsavan.yalo.base.core.App;
import com.velsavan.yalo.model.PersonalInfoResponse;
import com.velsavan.yalo.model.UploadInfo;
import com.velsavan.yalo.model.beand.InfoEditHeaderBean;
import com.velsavan.yalo.model.beand.InfoEditListBean;

import java.util.ArrayList;
import java.util.List;

import app.misc.ui.FileUtils2;
import app.net.callback.ErrorConsumer;
import app.net.model.EmptyResponse;
import app.network.api.UserApi;
import app.network.api.impl.UserRepositoryImpl;
import app.network.util.JsonUtils;
import app.login.UserManager;
import app.ui.base.BasePresenter;
import app.util.log.Logger;
import io.reactivex.functions.Consumer;

public class InfoEditPresenter extends BasePresenter<InfoEditView> implements InfoEditContract {

    public UserApi repository = new UserRepositoryImpl();
    /**
     * Queue of local image paths waiting for upload; collectHeadPaths fills it and the handler
     * consumes it from the front.
     */
    public ArrayList<String> headPaths = new ArrayList<>();
    /**
     * Links returned for uploaded images, in upload order; submit appends them after the header
     * beans' existing links.
     */
    public ArrayList<String> bannerPaths = new ArrayList<>();
    // Uploads the pending local head images one at a time, collecting the returned links.
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // An empty queue means every image has been handled, so the view is told through
            // showEmpty.
            if (headPaths.isEmpty()) {
                getView().showEmpty();
            } else {
                String newHead = headPaths.get(0);
                // Removes the first matching entry, which is the element just read at index 0, so
                // each message takes one path.
                headPaths.remove(newHead);
                // Only local files are uploaded; other paths are dropped and the next message
                // moves on.
                if (FileUtils2.isLocalFile(newHead)) {
                    addSubscription(repository.fetchLink(newHead).subscribe(new Consumer<String>() {
                        @Override
                        public void accept(String s) {
                            bannerPaths.add(s);
                            // Each successful upload posts the next message, so uploads run in
                            // sequence rather than in parallel.
                            sendMessage(obtainMessage());
                        }
                    }, new ErrorConsumer() {
                        @Override
                        public void onError2(int errorCode, String errorMessage) {
                            // A failed upload posts no further message, so the remaining paths
                            // stay queued and showEmpty is not sent.
                            getView().hideLoading();
                            getView().showError(errorCode, errorMessage);
                        }
                    }));
                } else {
                    sendMessage(obtainMessage());
                }

            }
        }
    };

    public InfoEditPresenter(InfoEditView view) {
        super(view);
        getView().setPresenter(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (handler != null) {
            // Dropping the queued messages stops the upload chain from reaching the view after
            // destroy.
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }

    @Override
    public void loadInfo() {
        getView().showLoading();
        // Fetches the info for the current user's id; on success, showPersonalInfo hides loading
        // and shows the info.
        addSubscription(repository.getPersonalInfo(UserManager.getInstance().getUid()).
                subscribe(new Consumer<PersonalInfoResponse>() {
                    @Override
                    public void accept(PersonalInfoResponse response) {
                        showPersonalInfo(response);
                    }
                }, new ErrorConsumer() {
                    @Override
                    public void onError2(int errorCode, String errorMessage) {
                        getView().hideLoading();
                        getView().showError(errorCode, errorMessage);
                    }
                }));
    }

    @Override
    public void loadHeaders(PersonalInfoResponse response) {
        // No loading indicator is shown here; errors are only reported.
        addSubscription(repository.getInfoEditHeaders(response)
                .subscribe(new Consumer<List<InfoEditHeaderBean>>() {
                    @Override
                    public void accept(List<InfoEditHeaderBean> beans) {
                        showHeaders(beans);
                    }
                }, new ErrorConsumer() {
                    @Override
                    public void onError2(int errorCode, String errorMessage) {
                        getView().showError(errorCode, errorMessage);
                    }
                }));
    }

    @Override
    public void submit(List<InfoEditListBean> infoEditListBeans, List<InfoEditHeaderBean> infoEditHeaderBeans, String cacheHead) {
        ArrayList<String> headUrls = new ArrayList<>();
        UploadInfo uploadInfo = new UploadInfo();
        // Beans are mapped by position: 0 name, 1 gender, 2 birthday, 3 city, 4 description, 5
        // language code, 6 country. Later beans are ignored and missing ones leave their field
        // unset.
        for (int i = 0; i < infoEditListBeans.size(); i++) {
            switch (i) {
                case 0:
                    uploadInfo.name = infoEditListBeans.get(i).value;
                    break;
                case 1:
                    // Gender is 1 when the value equals the localized male string and 2 for
                    // anything else.
                    uploadInfo.gender = infoEditListBeans.get(i).value.equals(App.getInstance().getResources().getString(R.string.male)) ? 1 : 2;
                    break;
                case 2:
                    uploadInfo.birthday = infoEditListBeans.get(i).value;
                    break;
                case 3:
                    uploadInfo.city = infoEditListBeans.get(i).value;
                    break;
                case 4:
                    uploadInfo.desc = infoEditListBeans.get(i).value;
                    break;
                case 5:
                    uploadInfo.languageCode = infoEditListBeans.get(i).value;
                    break;
                case 6:
                    uploadInfo.country = infoEditListBeans.get(i).value;
                    break;
                default:
                    break;
            }
        }
        int headPos = -1;
        // headPos ends as the last header flagged isHead, or -1 if none is flagged; headers with
        // an empty headUrl add nothing to headUrls.
        for (int i = 0; i < infoEditHeaderBeans.size(); i++) {
            if (infoEditHeaderBeans.get(i).isHead) {
                headPos = i;
            }
            if (!TextUtils.isEmpty(infoEditHeaderBeans.get(i).headUrl)) {
                headUrls.add(infoEditHeaderBeans.get(i).headUrl);
            }
        }
        headUrls.addAll(bannerPaths);
        if (!headUrls.isEmpty()) {
            String[] urls = new String[headUrls.size()];
            for (int i = 0; i < headUrls.size(); i++) {
                urls[i] = headUrls.get(i);
            }
            uploadInfo.banner = urls;
            // With no head flagged, the cached head is used. headPos indexes the combined list.
            // Example: with three headers where only the first two have links a and b, the third
            // is flagged, and one uploaded link c exists, urls is [a, b, c] and head is c. An
            // index past the end leaves head unset.
            if (headPos == -1) {
                uploadInfo.head = cacheHead;
            } else if (headPos < urls.length) {
                uploadInfo.head = urls[headPos];
            }
        } else {
            // With no links at all, banner is an empty array and the cached head is sent.
            uploadInfo.banner = new String[]{};
            uploadInfo.head = cacheHead;
        }
        Logger.log("ChangeInfo-POST", JsonUtils.toJson(uploadInfo));
        addSubscription(repository.uploadInfo(uploadInfo).subscribe(new Consumer<EmptyResponse>() {
            @Override
            public void accept(EmptyResponse emptyResponse) {
                closeEditing();
            }
        }, new ErrorConsumer() {
            @Override
            public void onError2(int errorCode, String errorMessage) {
                getView().hideLoading();
                getView().showError(errorCode, errorMessage);
            }
        }));
    }

    @Override
    public void collectHeadPaths(List<InfoEditHeaderBean> infoEditHeaderBeans) {
        getView().showLoading();
        // Starts a fresh queue so paths from an earlier call are not uploaded twice.
        if (!headPaths.isEmpty()) {
            headPaths.clear();
        }
        for (InfoEditHeaderBean infoEditHeaderBean : infoEditHeaderBeans) {
            // Headers that already have a link need no upload; only those with a local path and no
            // link are queued.
            if (!TextUtils.isEmpty(infoEditHeaderBean.headUrl)) {
                continue;
            }
            if (!TextUtils.isEmpty(infoEditHeaderBean.headPath)) {
                headPaths.add(infoEditHeaderBean.headPath);
            }
        }
        // If nothing is queued, showEmpty is reported at once. bannerPaths is cleared on every
        // collection.
        if (!bannerPaths.isEmpty()) {
            bannerPaths.clear();
        }
        if (headPaths.isEmpty()) {
            getView().showEmpty();
        } else {
            // The first message starts the upload chain, which the handler runs on the looper of
            // the thread that created the presenter.
            handler.sendMessage(handler.obtainMessage());
        }
    }

    /**
     * Runs after a successful submit: it hides loading and closes the screen.
     */
    public final void closeEditing() {
        getView().hideLoading();
        getView().close();
    }

    public final void showPersonalInfo(PersonalInfoResponse response) {
        getView().hideLoading();
        getView().showPersonalInfo(response);
    }

    public final void showHeaders(List<InfoEditHeaderBean> infoEditHeaderBeans) {
        getView().showHeaders(infoEditHeaderBeans);
    }
}
