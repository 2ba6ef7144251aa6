/*
 * Fetches call records page by page through CallApi and reports each result or error to a
 * CallsRecordView. Both load methods build the same request and pass its subscription to
 * onCommentPosted. They differ only in the page sent and the flag handed to onCallsRecordLoaded.
 */
package app.chat.presenter;

import androidx.annotation.NonNull;

import app.net.callback.ErrorConsumer;
import app.network.api.CallApi;
import app.network.api.impl.CallApiImpl;
import app.ui.base.BasePresenter;

public class CallsRecordPresenterImpl extends BasePresenter<CallsRecordView> implements CallsRecordPresenter {
    public final CallApi api = new CallApiImpl();

    public CallsRecordPresenterImpl(@NonNull CallsRecordView view) {
        super(view);
        // Registers this presenter on the view so the view can call back into it once construction
        // ends.
        getView().setPresenter(CallsRecordPresenterImpl.this);
    }

    @Override
    public void loadCallsRecordPage(int page) {
        onCommentPosted(api.getCallRecord(page)
                .subscribe(
                        data -> getView().onCallsRecordLoaded(false, data),
                        new ErrorConsumer() {
                            @Override
                            public void onError2(int code, String error) {
                                // Failures pass the code and message from ErrorConsumer straight
                                // to the view, with no retry.
                                getView().showError(code, error);
                            }
                        }));
    }

    @Override
    public void loadFirstCallsRecordPage() {
        // Page 1 is always requested here with isEndLoad true. Calling loadCallsRecordPage(1)
        // fetches the same page but reports false, so the flag depends on which method is called,
        // not on the page number.
        onCommentPosted(api.getCallRecord(1)
                .subscribe(
                        data -> getView().onCallsRecordLoaded(true, data),
                        new ErrorConsumer() {
                            @Override
                            public void onError2(int code, String error) {
                                getView().showError(code, error);
                            }
                        }));
    }
}
