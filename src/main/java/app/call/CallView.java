package app.call;

import com.velsavan.yalo.model.PersonalInfoResponse;
import com.velsavan.yalo.model.beanb.CustomIdResponse;

import app.ui.base.PresenterView;

/**
 * Callbacks a call presenter drives to render the custom id, personal info, call start and end,
 * call rate, call status and error text.
 */
public interface CallView extends PresenterView<CallPresenter> {

    void showCustomId(CustomIdResponse customId);
    void showPersonalInfo(PersonalInfoResponse personalInfo);
    void showCallStarted();
    void showCallEnded();
    void showCallRate(int rate);
    void showCallStatus(int status);
    void onError(String error);
}
