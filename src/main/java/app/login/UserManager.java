/*
 * Keeps the signed-in user's state as one lazily created shared instance: a UserInfo restored from
 * preferences, call ids in a CallingInfo, a user status, a call state and the set of IM server
 * addresses. The constructor decrypts the stored JSON, or starts from an empty UserInfo, and then
 * fills session and uid from their own preference keys when the restored object lacks them. Some
 * setters re-encrypt and save the whole UserInfo through saveUserInfo, while others change it only
 * in memory until a later save. clearUser wipes stored keys and drops the instance, so the next
 * getInstance builds a new one.
 */
package app.login;

import android.text.TextUtils;

import com.quarario.library.SC;
import com.valtano.source2.EnvironmentSwitcher;
import com.velsavan.yalo.R;
import com.velsavan.yalo.base.core.App;
import com.velsavan.yalo.login.CallingInfo;
import com.velsavan.yalo.login.UserInfo;

import java.util.HashSet;
import java.util.Set;

import app.util.log.Logger;
import app.net.connection2.ChatConnection;
import app.network.util.JsonUtils;
import app.util.common.PreferenceUtils;
import app.misc.ui.DesCrypto;

public class UserManager {
    /**
     * The two female avatar drawables; iconIdFor picks one by the parity of the third character of
     * a name.
     */
    public static int[] iconIds = new int[]{R.drawable.icon_head_2, R.drawable.icon_head_1};
    public UserInfo userInfo;
    public CallingInfo callingInfo;
    public long timestamp;
    /**
     * Starts at 1. setUserStatus only moves it into 3 or 4, or from 3 or 4 back to 1, so any other
     * requested value leaves it unchanged.
     */
    public int userStatus = 1;
    /**
     * Holds -1 until setCallState stores a value.
     */
    public int callState = -1;
    public static UserManager instance;
    public boolean loading;
    /**
     * IM server addresses; getImUrls fills it with a single default when it is null or empty.
     */
    public Set<String> imUrls;

    public UserManager() {
        String info = PreferenceUtils.getString2("user_info", "");
        if (TextUtils.isEmpty(info)) {
            userInfo = new UserInfo();
        } else {
            // The stored value is encrypted JSON, decrypted with a key from a string resource and
            // parsed, the reverse of saveUserInfo.
            userInfo = JsonUtils.fromJson(DesCrypto.decryptWithKey(info, SC.ᘖ(R.string.des_key_user_info)), UserInfo.class);
        }
        callingInfo = new CallingInfo();

        String session = PreferenceUtils.getString2("session", "");
        String uid = PreferenceUtils.getString2("uid", "");
        // Session and uid also live under their own preference keys. They fill the restored
        // UserInfo only when its own value is empty, and each setter call saves user_info again.
        if (TextUtils.isEmpty(userInfo.getSession()) && !TextUtils.isEmpty(session)) {
            setSession(session);
        }
        if (TextUtils.isEmpty(userInfo.getUid()) && !TextUtils.isEmpty(uid)) {
            setUid(uid);
        }
        if (TextUtils.isEmpty(userInfo.getSession())) {
        }

    }

    /**
     * 根据名字获取头像iconId
     */
    public static int iconIdFor(String name, int gender) {
        // Only gender 2 gets a name-based avatar. For example, "Anna" has the third character 'n'
        // (code 110), which is even, so it gets iconIds[0]. Every other gender gets the default
        // male avatar.
        if (gender == 2) {
            int index = R.drawable.icon_head_2;
            try {
                char c = name.charAt(2);
                index = iconIds[c % 2];
            } catch (Exception e) {
                // name 有可能为null  或者字符串长度不满足
            }
            return index;
        } else {
            return R.drawable.ic_default_male_avatar;
        }
    }

    public static UserManager getInstance() {
        // The outer null check skips the lock once the instance exists. The inner check stops two
        // threads that both saw null from creating two instances.
        if (instance == null) {
            synchronized (UserManager.class) {
                if (instance == null) {
                    instance = new UserManager();
                }
            }
        }
        return instance;
    }


    public int getUserStatus() {
        return userStatus;
    }

    public void setUserStatus(int status) {
        // Every request is logged with the old and new value, including requests that the branches
        // below ignore.
        Logger.info("VideoChat", "setUserStatus " + userStatus + "--->" + status);
        // Entering 3 or 4 from any status, or leaving 3 or 4 for 1, applies the change and pauses
        // the chat connection. A request from 1 to 2, or from 3 to 2, is ignored.
        if (status == 3) {
            userStatus = status;
            ChatConnection.getInstance().pause();
        } else if (status == 4) {
            userStatus = status;
            ChatConnection.getInstance().pause();
        } else if (userStatus == 4 && status == 1) {
            userStatus = status;
            ChatConnection.getInstance().pause();
        } else if (userStatus == 3 && status == 1) {
            userStatus = status;
            ChatConnection.getInstance().pause();
        }
    }

    public boolean isAvailable() {
        // True only when both the talk and the voice accept flags are off.
        return !isAcceptTalk() && !isAcceptVoice();
    }

    public int getCallState() {
        return callState;
    }

    public void setCallState(int callState) {
        this.callState = callState;
    }

    // --------- CallingInfo ----------------
    public void clearCallInfo() {
        // Clears the answer uid, call uid and call id but keeps the CallingInfo object itself.
        if (callingInfo != null) {
            callingInfo.mAnswerUid = null;
            callingInfo.mCallUid = null;
            callingInfo.mCid = null;
        }
    }

    public void setCallId(String id) {
        callingInfo.mCid = id;
    }

    public String getCid() {
        return callingInfo.mCid;
    }


    //----------------+ UserInfo--------------------------
    public boolean isFemale() {
        return userInfo.getGender() == 2;
    }

    public boolean isAcceptTalk() {
        return userInfo.isAcceptTalk();
    }

    public void setAcceptTalkFlag(int acceptTalkFlag) {
        // Only flag 1 means accept; any other value, such as 0 or 2, stores false, and the change
        // is saved at once.
        userInfo.setAcceptTalk(acceptTalkFlag == 1);
        saveUserInfo();
    }

    public void setAcceptVoiceFlag(int acceptVoiceFlag) {
        userInfo.setAcceptVoiceTalk(acceptVoiceFlag == 1);
        saveUserInfo();
    }

    public Set<String> getImUrls() {
        // Built lazily. With no set or an empty one, the environment bean's IM value is parsed as
        // an int and passed through SC.ᘖ; the result is saved as the "imUrl" preference and
        // becomes the only element of the set.
        if (imUrls == null || imUrls.size() == 0) {
            imUrls = new HashSet<>();
            String defaultIp = SC.ᘖ(Integer.parseInt(EnvironmentSwitcher.getAppEnvironmentBean(App.getInstance(), false).getImUrl()));
            PreferenceUtils.putString2("imUrl", defaultIp);
            imUrls.add(defaultIp);
        }
        return imUrls;
    }

    public void setImUrls(Set<String> imUrls1) {
        this.imUrls = imUrls1;
        // Used only as the fallback when reading the current "imUrl". A null or empty set is still
        // stored in the field but causes no reconnect.
        String defaultIp = SC.ᘖ(Integer.parseInt(EnvironmentSwitcher.getAppEnvironmentBean(App.getInstance(), false).getImUrl()));
        if (imUrls != null && !imUrls.isEmpty()) {
            String imUrlKey = PreferenceUtils.getString2("imUrl", defaultIp);
            // If the address in use is not in the new set, the set's first element in iteration
            // order is saved as current and the chat connection is disconnected and initialized
            // again. For example, current "a" with the new set {"b","c"} switches to b or c.
            if (!imUrls.contains(imUrlKey)) {
                Logger.info("IM", "下发的IP和当前ip不一致，重连");
                PreferenceUtils.putString2("imUrl", imUrls1.iterator().next());
                ChatConnection.getInstance().disconnect();
                ChatConnection.getInstance().init(App.getInstance());
            }
        }
    }

    public final boolean isAcceptVoice() {
        return userInfo.isAcceptVoice();
    }

    public boolean isPremium() {
        return userInfo.isPremium();
    }

    /**
     * A user who already has premium renews it rather than buying it for the first time.
     */
    public boolean isRenewal() {
        return isPremium();
    }


    public void setPremium(boolean premium) {
        userInfo.setPremium(premium);
    }

    public boolean isFreeUser() {
        // Free means neither premium nor VIP; either flag alone makes this false.
        return !isPremium() && !isVip();
    }

    public void setGender(int gender) {
        userInfo.setGender(gender);
        saveUserInfo();
    }

    public int getGender() {
        return userInfo.getGender();
    }


    public void setSession(String session) {
        userInfo.setSession(session);
        // An empty session requests status 0, which setUserStatus ignores because 0 is not one of
        // the transitions it applies; the session is saved either way.
        if (TextUtils.isEmpty(session)) {
            setUserStatus(0);
        }
        saveUserInfo();
    }


    public boolean isFilterHost() {
        return userInfo.isFilterHost();
    }

    public void setFilterHost(boolean filterHost) {
        userInfo.setFilterHost(filterHost);
        saveUserInfo();
    }

    public void setUid(String uid) {
        userInfo.setUid(uid);
        saveUserInfo();
    }

    public String getUid() {
        return userInfo.getUid();
    }

    public boolean isOver24() {
        return userInfo.isOver24();
    }

    public boolean isFirstRecharge() {
        return userInfo.isFirstRecharge();
    }

    public void setOver24Flag(boolean over24) {
        userInfo.setOver24(over24);
        saveUserInfo();
    }

    public void setFirstRecharge(boolean firstRecharge) {
        userInfo.setFirstRecharge(firstRecharge);
        saveUserInfo();
    }

    public String getSession() {
        return userInfo.getSession();
    }

    public boolean hasSession() {
        return !TextUtils.isEmpty(userInfo.getSession());
    }

    public void setRid(int rid) {
        userInfo.setRid(rid);
    }

    public int getRid() {
        return userInfo.getRid();
    }

    public int getTodayCharge() {
        return userInfo.getTodayCharge();
    }

    public void setTodayCharge(int todayCharge) {
        userInfo.setTodayCharge(todayCharge);
    }

    public boolean isGclid() {
        return userInfo.isGclid();
    }

    public void setGclid(boolean isGclid) {
        userInfo.setGclid(isGclid);
    }

    public void setGraySwitch(int graySwitch) {
        userInfo.setGraySwitch(graySwitch);
    }

    public int getGraySwitch() {
        return userInfo.getGraySwitch();
    }

    public int getRechargedTotal() {
        return userInfo.getRechargedTotal();
    }

    public void setRechargedTotal(int rechargedTotal) {
        userInfo.setRechargedTotal(rechargedTotal);
    }

    public int getGold() {
        return userInfo.getGold();
    }

    public void setGold(int gold) {
        userInfo.setGold(gold);
    }

    public boolean isVip() {
        return userInfo.isVip();
    }

    public void setVip(boolean vip) {
        userInfo.setVip(vip);
    }

    public void setPayUser(int payUser) {
        userInfo.setIsPayUser(payUser);
    }

    public int getVipLevel() {
        return userInfo.getVipLevel();
    }

    public void setVipLevel(int vipLevel) {
        userInfo.setVipLevel(vipLevel);
    }

    public boolean isVipLevelInvalid() {
        // Only -1 and -2 count as invalid; any other level, including 0, is valid.
        return getVipLevel() == -1 ||
                getVipLevel() == -2;
    }

    public String getName() {
        return userInfo.getName();
    }

    public void setUserName(String name) {
        userInfo.setName(name);
    }

    public String getHeadUrl() {
        return userInfo.getHeadUrl();
    }

    public void setHeadUrl(String headUrl) {
        userInfo.setHeadUrl(headUrl);
    }

    public String getPushToken() {
        return userInfo.getPushToken();
    }

    public void setLanguage(String languageText) {
        userInfo.setLanguage(languageText);
    }

    public String getLanguage() {
        return userInfo.getLanguage();
    }

    public String getLanguageCode() {
        return userInfo.getLanguageCode();
    }

    public void setLanguageCode(String languageCode) {
        userInfo.setLanguageCode(languageCode);
    }

    public void setRandomCall(int randomCall) {
        userInfo.setRandomcall(randomCall);
    }

    public void ensureUserInfo() {
        if (userInfo == null) {
        }
    }

    /**
     * Blanks user_info, resets the listed keys and nulls both userInfo and the shared instance, so
     * callers must fetch the manager again through getInstance. The separate "session" and "uid"
     * keys are not touched here, so a rebuilt instance restores them if they hold values.
     */
    public void clearUser() {
        PreferenceUtils.putString2("user_info", "");
        PreferenceUtils.putString2("is_show_sign", null);
        PreferenceUtils.putString2("is_show_record", null);
        PreferenceUtils.putInt2("is_show_bind_dialog", 0);
        PreferenceUtils.putInt2("golds", 0);
        PreferenceUtils.putString2("current_chat_aid", null);
        PreferenceUtils.putString2("current_chat_head", null);
        PreferenceUtils.putString2("current_chat_name", null);
        PreferenceUtils.putString2("birthday", null);

        userInfo = null;
        instance = null;
    }

    public void setLoading(boolean isLoading) {
        this.loading = isLoading;
    }

    public boolean getLoading() {
        return loading;
    }

    /**
     * 绑定手机号相关流程
     */
    public boolean hasBindPhone() {
        return !TextUtils.isEmpty(getBindPhone());
    }

    public String getBindPhone() {
        return userInfo.getBindPhone();
    }

    public void setBindPhone(String bindPhone) {
        userInfo.setBindPhone(bindPhone);
    }

    public void setBindPhoneHansel(int hansel) {
        userInfo.setBindPhoneHansel(hansel);
    }

    public int getBindPhoneHansel() {
        return userInfo.getBindPhoneHansel();
    }

    /**
     * 保存userInfo（加密后写入本地）
     */
    public void saveUserInfo() {
        // Uses the same key and format that the constructor reads. Each call rewrites the whole
        // object, not just the field that changed.
        PreferenceUtils.putString2("user_info", DesCrypto.encryptWithKey(JsonUtils.toJson(userInfo), SC.ᘖ(R.string.des_key_user_info)));
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }
}
