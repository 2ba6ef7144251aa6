/*
 * Profile fields to upload, with banner as an array of strings. languageCode is sent under the
 * translate_id key.
 */
package com.velsavan.yalo.model;

import com.google.gson.annotations.SerializedName;

public class UploadInfo {
    public String name;
    public String country;
    public String city;
    public String birthday;
    public int gender;
    public String head;
    public String[] banner;
    public String desc;
    public String phone;
    @SerializedName("translate_id")
    public String languageCode;
}
