/*
 * Request body asking for a text message to be translated into a target language. Unlike the audio
 * request, it sends no source language.
 */
package com.velsavan.yalo.model;

import com.google.gson.annotations.SerializedName;

public class TranslateTextBean {

    @SerializedName("msg_id")
    public String msgId;

    @SerializedName("uid")
    public String uid;

    //目标语言id
    @SerializedName("target_language")
    public String targetLanguage;

    @SerializedName("msgBody")
    public String msgBody;

    /**
     * The text argument becomes msgBody.
     */
    public TranslateTextBean(String msgId, String uid, String targetLanguage, String text) {
        this.msgId = msgId;
        this.uid = uid;
        this.targetLanguage = targetLanguage;
        this.msgBody = text;
    }
}
