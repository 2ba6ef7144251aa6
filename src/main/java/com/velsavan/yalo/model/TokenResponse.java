/*
 * Maps the im_token key of a response into the token field.
 */
package com.velsavan.yalo.model;

import com.google.gson.annotations.SerializedName;

public class TokenResponse {
    @SerializedName("im_token")
    public String token;
}
