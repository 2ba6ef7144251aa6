package com.velsavan.yalo.model;

/**
 * Body of POST /user/login. The JSON keys are the field names. type: 1 Google, 2 Facebook,
 * 5 phone, 6 ID and password. Phone logins send phoneLoginType 1 to get a code and 2 with
 * captcha to log in; ID login sends ridLogin, the encrypted "id_password".
 */
public class LoginInfo {
    public int type;
    public String token;
    public String name;
    public String head;
    public String email;
    public String facebookMail;
    /**
     * "yyyy-MM-dd".
     */
    public String birthday;
    public String channel;
    public String phoneNumber;
    public int phoneLoginType;
    public String captcha;
    public String ridLogin;

    public void setChannel(String channel) {
        this.channel = channel;
    }
}
