/*
 * Gson model for a phone binding reply; the ID key fills userRId and name fills userName.
 */
package com.velsavan.yalo.model;

import com.google.gson.annotations.SerializedName;

public class BindPhoneResponse {

    @SerializedName("ID")
    public String userRId;
    @SerializedName("name")
    public String userName;
}
