/*
 * Outgoing message body with text, ids, a timestamp and a type. Gson maps the snake_case msg_body,
 * msg_type and msg_info keys.
 */
package com.velsavan.yalo.model;

import com.google.gson.annotations.SerializedName;

public class SendTextBean {

	@SerializedName("msg_body")
	public String msgBody;
	public String mid;
    public String aid;
    public long timestamp;

    @SerializedName("msg_type")
    public int msgType;
    @SerializedName("msg_info")
    public VoiceMsgInfo msgInfo;//语音所需要
}
