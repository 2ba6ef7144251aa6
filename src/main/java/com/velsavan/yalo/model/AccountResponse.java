/*
 * Gson model holding one string read from the pwd key.
 */
package com.velsavan.yalo.model;

import com.google.gson.annotations.SerializedName;

public class AccountResponse {
    @SerializedName("pwd")
    public String mPwd;
}
