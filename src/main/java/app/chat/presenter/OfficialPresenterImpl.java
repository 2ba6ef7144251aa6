/*
 * Loads one page of official messages for an OfficialView, showing the view's loading indicator
 * before the request starts. The caller's isRefresh flag is not used by the presenter itself. It
 * is passed unchanged to onOfficialLoaded so the view can decide whether to replace or append.
 */
package app.chat.presenter;

import com.velsavan.yalo.model.beanf.OfficialResponse;

import app.net.callback.ErrorConsumer;
import app.network.api.ChatApi;
import app.network.api.impl.ChatApiImpl;
import app.ui.base.BasePresenter;

import io.reactivex.functions.Consumer;

public class OfficialPresenterImpl extends BasePresenter<OfficialView> implements OfficialPresenter {

    /**
     * Not final, so callers can swap in another ChatApi before loading.
     */
    public ChatApi api = new ChatApiImpl();

    public OfficialPresenterImpl(OfficialView view) {
        super(view);
        getView().setPresenter(OfficialPresenterImpl.this);
    }

    @Override
    public void loadOfficialMessages(boolean isRefresh, int page) {
        getView().showLoading();
        // The subscription returned by subscribe is handed to onCommentPosted. Both the success and the
        // error path call hideLoading before reporting to the view.
        onCommentPosted(api.getOfficialMessage(page).subscribe(new Consumer<OfficialResponse>() {
            @Override
            public void accept(OfficialResponse officialResponse) {
                // isRefresh is captured from this call, so each response is paired with the flag
                // of the request that produced it.
                showOfficialResponse(isRefresh, officialResponse);
            }
        }, new ErrorConsumer() {
            @Override
            public void onError2(int code, String error) {
                getView().hideLoading();
                getView().showError(code, error);
            }
        }));
    }

    /**
     * Hides loading first, so the view receives onOfficialLoaded with the indicator already off.
     */
    public void showOfficialResponse(boolean isRefresh, OfficialResponse response) {
        getView().hideLoading();
        getView().onOfficialLoaded(isRefresh, response);
    }
}
