/*
 * Loads the list of languages and saves the user's chosen language through UserRepositoryImpl,
 * reporting to LanguageListView. changeLanguage shows loading first and hides it whether the save
 * succeeds or fails, and calls onLanguageSaved only on success. loadLanguageList shows no loading
 * indicator and reports failure without a message.
 */
package app.settings.mvp.lists;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.velsavan.yalo.model.LanguageListResponse;

import app.network.api.impl.UserRepositoryImpl;
import app.net.callback.ErrorConsumer;
import app.net.model.EmptyResponse;
import app.ui.base.BasePresenter;
import app.ui.util.ToastUtils;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

public class LanguagePresenter extends BasePresenter<LanguageListView> implements LanguagePresenterContract {

    public UserRepositoryImpl repository;

    /**
     * setPresenter runs before repository is assigned, so repository is still null during that
     * callback.
     */
    public LanguagePresenter(@NonNull LanguageListView menuLoaderView) {
        super(menuLoaderView);
        getView().setPresenter(this);
        repository = new UserRepositoryImpl();
    }

    /**
     * Adds nothing to BasePresenter's teardown.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void changeLanguage(String languageToSet) {
        getView().showLoading();
        // TextUtils.isEmpty is true for both null and "", so either one sends "en-us".
        if (TextUtils.isEmpty(languageToSet)) {
            languageToSet = "en-us";
        }
        Disposable disposable = repository.updateUser(languageToSet)
                .subscribe(new Consumer<EmptyResponse>() {
                    @Override
                    public void accept(EmptyResponse response) {
                        getView().hideLoading();
                        // onLanguageSaved is called only on success; a failure only calls
                        // hideLoading on the view.
                        getView().onLanguageSaved();
                        ToastUtils.ignoreToast("success");
                    }
                }, new ErrorConsumer() {
                    @Override
                    public void onError2(int errorCode, String errorMsg) {
                        getView().hideLoading();
                        ToastUtils.ignoreToast("fail");
                    }
                });
        onCommentPosted(disposable);
    }

    @Override
    public void loadLanguageList() {
        Disposable disposable = repository.fetchLanguageList()
                .subscribe(new Consumer<LanguageListResponse>() {
                    @Override
                    public void accept(LanguageListResponse response) {
                        // The list field is passed on as is.
                        getView().showLanguages(response.list);
                    }
                }, new ErrorConsumer() {
                    @Override
                    public void onError2(int errorCode, String errorMsg) {
                        // The error code and message are not passed on to the view.
                        getView().getLanguageListFail();
                    }
                });
        onCommentPosted(disposable);
    }
}
