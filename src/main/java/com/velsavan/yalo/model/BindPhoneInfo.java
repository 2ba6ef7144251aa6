/*
 * Gson model for a phone binding request, mapping rid_before, phone, get_code and ptype onto
 * clearer field names.
 */
package com.velsavan.yalo.model;

import com.google.gson.annotations.SerializedName;

public class BindPhoneInfo {

    @SerializedName("rid_before")
    public String ridBefore;
    @SerializedName("phone")
    public String phoneNumber;
    @SerializedName("get_code")
    public String captcha;
    @SerializedName("ptype")
    public int bindPhoneType;
}
