/*
 * Callbacks the match presenter uses for profile info, messages, countdown ticks, timeout and the
 * found host.
 */
package app.match.mvp;

import com.velsavan.yalo.model.PersonalInfoResponse;
import com.velsavan.yalo.model.beanc.MatchHostResponse;

public interface MatchView {
    void setPresenter(MatchActions presenter);

    void showPersonalInfo(PersonalInfoResponse response);

    void showMessage(String message);

    void showInfoError();

    void onTimeout();

    void showCountdown(int seconds);

    void showMatchHost(MatchHostResponse matchHostResponse);
}
