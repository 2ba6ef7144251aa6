/*
 * Callback through which a calls record presenter delivers one loaded page and its isEndLoad flag.
 */
package app.chat.presenter;

import com.velsavan.yalo.model.CallsRecordResponse;

import app.ui.base.BaseView;

public interface CallsRecordView extends BaseView<CallsRecordPresenter> {

    void onCallsRecordLoaded(boolean isEndLoad, CallsRecordResponse response);

}
