/*
 * Serializable user profile that Gson fills from JSON. Fields marked @SerializedName map to JSON
 * keys with other names; all other fields map by their own names. Most members are plain accessors
 * over public fields. Two accessors add logic: isFilterHost forces its flag to false when gender
 * is 1, and getDeviceId builds an encrypted device id once a uid exists and caches it.
 */
package com.velsavan.yalo.login;

import android.text.TextUtils;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;
import com.quarario.library.SC;
import com.velsavan.yalo.R;

import java.io.Serializable;
import java.util.UUID;

import app.misc.ui.DesCrypto;

@Keep
public class UserInfo implements Serializable {
  /**
   * Status codes 0 to 4, with -1 meaning unknown.
   */
  public static final int STATUS_OFFLINE = 0;
  public static final int STATUS_ONLINE = 1;
  public static final int STATUS_CONNECTING = 2;
  public static final int STATUS_START = 3;
  public static final int STATUS_CALLING = 4;
  public static final int STATUS_UNKNOWN = -1;

  /**
   * Scene codes; -1 is background and 0 is unknown.
   */
  public static final int SCENE_BACKGROUND = -1;
  public static final int SCENE_UNKNOWN = 0;
  public static final int SCENE_USER_LIST = 1;
  public static final int SCENE_USER_PROFILE = 2;
  public static final int SCENE_USER_RECORD = 3;

  public String headUrl;

  /**
   * Defaults to "", not null; getDeviceId treats an empty uid as having no user yet.
   */
  public String uid = "";
  public String name = "Visitor";
  public int rid;
  /**
   * The default gender of 1 makes isFilterHost return false until gender is changed.
   */
  public int gender = 1;
  public boolean isAcceptTalk = false;
  public boolean isAcceptVoice = false;

  public String session = "";
  
  public int vipLevel;

  public boolean isPremium = false;

  public boolean isVip;

  public boolean isFilterHost = false;

  /**
   * Read from the JSON key "is_over_24".
   */
  @SerializedName("is_over_24")
  public boolean isOver24 = false;
  public boolean mFirstRecharge = false;

  public String languageCode;
  public String language;
  public int  gold;
  public int  rechargedTotal;
  public int  random_call;
  /**
   * Read from the JSON key "gray_parameter".
   */
  @SerializedName("gray_parameter")
  public int graySwitch;
  public String pushToken = "";
  /**
   * Read from the JSON key "phone".
   */
  @SerializedName("phone")
  public String bindPhone;

  /**
   * Read from the JSON key "phone_bind_reward".
   */
  @SerializedName("phone_bind_reward")
  public int bindPhoneHansel;
  @SerializedName("is_gclid")
  public boolean isGclid;

  /**
   * Stored as an int, so the isPayUser accessor returns an int, not a boolean.
   */
  @SerializedName("is_pay_user")
  public int isPayUser;

  public int getBindPhoneHansel() {
    return bindPhoneHansel;
  }

  public void setBindPhoneHansel(int bindPhoneHansel) {
    this.bindPhoneHansel = bindPhoneHansel;
  }

  public boolean isGclid() {
    return isGclid;
  }

  public void setGclid(boolean gclid) {
    isGclid = gclid;
  }

  /**
   * Read from the JSON key "today_charge".
   */
  @SerializedName("today_charge")
  public int todayCharge;

  /**
   * @return the headUrl
   */
  public String getHeadUrl() {
    return headUrl;
  }

  /**
   * @return gender
   */
  public int getGender() {
    return gender;
  }

  /**
   * @param gender for gender id
   */
  public void setGender(int gender) {
    this.gender = gender;
  }

  /**
   * @return the isAcceptTalk
   */
  public boolean isAcceptTalk() {
    return isAcceptTalk;
  }
  public boolean isAcceptVoice(){
    return isAcceptVoice;
  }
  /**
   * Sets only isAcceptVoice; isAcceptTalk has its own setter.
   */
  public void setAcceptVoiceTalk(boolean acceptVoice){
    isAcceptVoice = acceptVoice;
  }
  /**
   * @param isAcceptTalk the isAcceptTalk to set
   */
  public void setAcceptTalk(boolean isAcceptTalk) {
    this.isAcceptTalk = isAcceptTalk;
  }

  /**
   * @param headUrl the headUrl to set
   */
  public void setHeadUrl(String headUrl) {
    this.headUrl = headUrl;
  }

  /**
   * @return the uid
   */
  public String getUid() {
    return uid;
  }

  /**
   * @param uid the uid to set
   */
  public void setUid(String uid) {
    this.uid = uid;
  }

  /**
   * @return the name
   */
  public String getName() {
    return name;
  }

  /**
   * @param name the name to set
   */
  public void setName(String name) {
    this.name = name;
  }

  /**
   * Accessors for the random_call field.
   */
  public int getRandomcall(){ return random_call; }
  public void setRandomcall(int count){ random_call = count; }
  /**
   * @return rid
   */
  public int getRid() {
    return rid;
  }

  /**
   * @param rid the rid to set
   */
  public void setRid(int rid) {
    this.rid = rid;
  }

  /**
   * @return the session
   */
  public String getSession() {
    return session;
  }

  /**
   * @param session the session to set
   */
  public void setSession(String session) {
    this.session = session;
  }


  /**
   * @return gold
   */
  public int getGold() {
    return gold;
  }

  /**
   * @return rechargedtotal
   */
  public int getRechargedTotal() {
    return rechargedTotal;
  }

  public void setGold(int gold) {
    this.gold = gold;
  }

  public void setRechargedTotal(int total) {
    this.rechargedTotal = total;
  }

  public void setVip(boolean vip){isVip = vip;}

  public boolean isVip() {return isVip;}

  public int getGraySwitch() {
    return graySwitch;
  }

  public void setGraySwitch(int gray) {
    this.graySwitch = gray;
  }

  public String getBindPhone() {
    return bindPhone;
  }

  public void setBindPhone(String bindPhone) {
    this.bindPhone = bindPhone;
  }

  public boolean isPremium() {
    return isPremium;
  }

  public void setPremium(boolean premium) {
      isPremium = premium;
  }

  public String getLanguageCode() {
    return languageCode;
  }

  public void setLanguageCode(String languageCode) {
    this.languageCode = languageCode;
  }

  public String getLanguage() {
    return language;
  }

  public void setLanguage(String language) {
    this.language = language;
  }
  public boolean isFilterHost(){
    // When gender is 1, the stored flag is overwritten with false, not just masked. It then stays
    // false after a gender change until setFilterHost is called again.
    if(this.getGender() == 1){

      isFilterHost = false;
    }
    return isFilterHost;
  }
  public void setFilterHost(boolean filterHost) {
    this.isFilterHost = filterHost;
  }

  public int getTodayCharge() {
    return todayCharge;
  }

  public void setTodayCharge(int todayCharge) {
    this.todayCharge = todayCharge;
  }

  public boolean isOver24() {
    return isOver24;
  }

  public void setOver24(boolean over24) {
    isOver24 = over24;
  }

  public String getPushToken() {
    return pushToken;
  }

  public void setPushToken(String pushToken) {
    this.pushToken = pushToken;
  }

  public int isPayUser() {
    return isPayUser;
  }

  public void setIsPayUser(int isPayUser) {
    this.isPayUser = isPayUser;
  }

  public int getVipLevel() {
    return vipLevel;
  }

  public void setVipLevel(int vipLevel) {
    this.vipLevel = vipLevel;
  }

  public boolean isFirstRecharge() {
    return mFirstRecharge;
  }

  public void setFirstRecharge(boolean firstRecharge) {
    mFirstRecharge = firstRecharge;
  }

  /**
   * Public, so callers can also set it directly; a null or empty value makes getDeviceId try to
   * build a new one.
   */
  public String deviceId;
  public String getDeviceId() {
    // Built lazily and cached. After the first build, later calls return the same encrypted value
    // until the field is replaced.
    if (TextUtils.isEmpty(deviceId)) {
      if (!TextUtils.isEmpty(uid)) {
        // The value has the form "<uid>:<uuid without dashes>:<current millis>". Removing the
        // dashes leaves 32 hex characters, and the random UUID makes each generated value
        // different.
        String data = uid + ":" + UUID.randomUUID().toString().replaceAll("-", "") + ":" + System.currentTimeMillis();
        // Encrypted with DesCrypto.encryptEcb, using the same resource key that
        // IdLoginClickListener uses for its credentials.
        deviceId = DesCrypto.encryptEcb(data, SC.ᘖ(R.string.deivce_id_key));
      } else {
        // With no uid, "" is returned and nothing is cached, so a later call made after a uid is
        // set still generates an id.
        return "";
      }
    }
    return deviceId;
  }

  public void setDeviceId(String deviceId) {
    this.deviceId = deviceId;
  }
}
