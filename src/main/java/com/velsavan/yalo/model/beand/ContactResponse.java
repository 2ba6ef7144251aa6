/*
 * Holds contact channels: facebook, its page id from facebook_page_id, bbm, phone and email.
 */
package com.velsavan.yalo.model.beand;

import com.google.gson.annotations.SerializedName;

public class ContactResponse {
    public String facebook;
    @SerializedName("facebook_page_id")
    public String facebookPageId;
    public String bbm;
    public String phone;
    public String email;

}
