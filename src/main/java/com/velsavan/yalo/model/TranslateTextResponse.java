/*
 * The result of a text translation: the message id, the translated text and the original message
 * body. All three use camelCase JSON keys, and the constructor fills all three.
 */
package com.velsavan.yalo.model;

import com.google.gson.annotations.SerializedName;

public class TranslateTextResponse {
    @SerializedName("msgId")
    public String msgId;

    //翻译后的内容
    @SerializedName("translateText")
    public String translatedText;

    @SerializedName("msgBody")
    public String msgBody;

    public TranslateTextResponse(String msgId, String translatedText, String msgBody) {
        this.msgId = msgId;
        this.translatedText = translatedText;
        this.msgBody = msgBody;
    }
}
