/*
 * Copies a PersonalInfoResponse into the UserManager singleton field by field and mirrors the
 * random-call flag into preferences. It posts EventBus events when the gold changes or when a
 * gclid user is not over 24, then persists everything with saveUserInfo. A null response returns
 * at once and leaves all state untouched.
 */
package app.net.callback;

import android.text.TextUtils;

import com.velsavan.yalo.model.PersonalInfoResponse;

import org.greenrobot.eventbus.EventBus;

import app.login.UserManager;
import app.message.event.ActionEvent;
import app.message.event.RefreshGoldEvent;
import app.util.common.PreferenceUtils;
import io.reactivex.functions.Consumer;

public class PersonalInfoConsumer implements Consumer<PersonalInfoResponse> {
    @Override
    public void accept(PersonalInfoResponse personalInfoResponse) {
        if (personalInfoResponse == null) return;

        UserManager.getInstance().setUserName(personalInfoResponse.name);
        UserManager.getInstance().setUid(personalInfoResponse.aid);
        UserManager.getInstance().setGender(personalInfoResponse.gender);
        UserManager.getInstance().setAcceptTalkFlag(personalInfoResponse.accept_talk);
        UserManager.getInstance().setAcceptVoiceFlag(personalInfoResponse.accept_voice);
        // Comparing before setting makes the event fire only on a real change: with 100 stored, a
        // response of 120 sets 120 and posts RefreshGoldEvent, while a response of 100 posts
        // nothing.
        if (personalInfoResponse.gold != UserManager.getInstance().getGold()) {
            UserManager.getInstance().setGold(personalInfoResponse.gold);
            EventBus.getDefault().post(new RefreshGoldEvent());
        }
        UserManager.getInstance().setHeadUrl(personalInfoResponse.head);
        UserManager.getInstance().setRid(personalInfoResponse.rid);
        UserManager.getInstance().setVipLevel(personalInfoResponse.vipLevel);
        UserManager.getInstance().setVip(personalInfoResponse.isVip);
        UserManager.getInstance().setPremium(personalInfoResponse.isPremium);
        UserManager.getInstance().setRandomCall(personalInfoResponse.random_call);
        // Only the value 1 turns the preference on; 0 or any other number stores false.
        PreferenceUtils.putBoolean("is_accept_host_call", personalInfoResponse.random_call == 1);
        UserManager.getInstance().setOver24Flag(personalInfoResponse.isOver24);
        UserManager.getInstance().setGclid(personalInfoResponse.isGclid);
        UserManager.getInstance().setRechargedTotal(personalInfoResponse.rechargedTotal);
        UserManager.getInstance().setBindPhone(personalInfoResponse.bindPhone);
        UserManager.getInstance().setPayUser(personalInfoResponse.isPayUser);
        UserManager.getInstance().setTodayCharge(personalInfoResponse.todayCharge);
        UserManager.getInstance().setGraySwitch(personalInfoResponse.graySwitch);
        // Null or empty language names and codes from the server are skipped, so the language
        // stored earlier survives.
        if (!TextUtils.isEmpty(personalInfoResponse.languageName))
            UserManager.getInstance().setLanguage(personalInfoResponse.languageName);
        if (!TextUtils.isEmpty(personalInfoResponse.languageCode))
            UserManager.getInstance().setLanguageCode(personalInfoResponse.languageCode);
        // This check reads back through UserManager after the setters above, so it tests the flags
        // just copied from this response.
        if (UserManager.getInstance().isGclid() && !UserManager.getInstance().isOver24()) {
            EventBus.getDefault().post(new ActionEvent());
        }

        // Saving runs last, so the stored state includes every setter above.
        UserManager.getInstance().saveUserInfo();
    }
}
