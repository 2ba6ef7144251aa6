/*
 * Request body for translating an audio message from a source language to a target language, keyed
 * for the server through SerializedName.
 */
package com.velsavan.yalo.model;

import com.google.gson.annotations.SerializedName;

public class TranslateAudioBean {

    @SerializedName("msg_id")
    public String msgId;

    @SerializedName("uid")
    public String uId;

    //源语言id
    @SerializedName("source_language")
    public String sourceLanguage;

    //目标语言id
    @SerializedName("target_language")
    public String targetLanguage;

    @SerializedName("msgBody")
    public String msgBody;

    /**
     * The value passed as msgUrl is stored in msgBody, so it is sent under the msgBody key.
     */
    public TranslateAudioBean(String msgId, String uId, String sourceLanguage, String targetLanguage, String msgUrl) {
        this.msgId = msgId;
        this.uId = uId;
        this.sourceLanguage = sourceLanguage;
        this.targetLanguage = targetLanguage;
        this.msgBody = msgUrl;
    }
}
