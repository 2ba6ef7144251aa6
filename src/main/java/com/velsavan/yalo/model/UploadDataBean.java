/*
 * Upload body with an email, a push token and the notification state. The notification state is
 * sent as an int, not a boolean.
 */
package com.velsavan.yalo.model;

import com.google.gson.annotations.SerializedName;

public class UploadDataBean {

    @SerializedName("email")
    public String email;
    @SerializedName("push_token")
    public String pushToken;

    @SerializedName("isNotificationEnabled")
    public int isNotificationEnabled;

}
