/*
 * Gson model for a page of chat history. Each HistoryList entry can also be built from a live
 * GroupMsgModel, and getItemType tells a list adapter which row layout to use for it.
 */
package com.velsavan.yalo.model;

import android.text.TextUtils;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.google.gson.annotations.SerializedName;

import java.util.List;

import app.im.message.MessageType;
import app.login.UserManager;

public class ChatHistoryResponse {


    public int rid;
    public int virtual_online;
    public int status;
    @SerializedName("next_page")
    public boolean nextPage;
    public List<HistoryList> list;

    public static class HistoryList implements MultiItemEntity {

        /**
         * These are the row kinds; getItemType never assigns 4 and only keeps it when itemType
         * already holds it.
         */
        public static final int MSG_SENDER_TYPE = 1;
        public static final int MSG_RECEIVER_TYPE = 2;
        public static final int MSG_SYSTEM_NOTIFY_TYPE = 3;
        public static final int MSG_SYSTEM_WARNING_TYPE = 4;
        public static final int MSG_SYSTEM_THANKS_TYPE = 5;
        /**
         * Send states for msgstatus; new entries start as MSG_STATUS_SUCCESS.
         */
        public static final int MSG_STATUS_SUCCESS = 0;
        public static final int MSG_STATUS_FAILED = 1;
        public static final int MSG_STATUS_SENDING = 2;
        public static final int MSG_STATUS_PLAYING = 3;

        @SerializedName("name")
        public String fromName;
        public String fromHead;
        public String fromUid;
        @SerializedName("from_gender")
        public int fromGender = 1;
        @SerializedName("msg_info")
        public VoiceMsgInfo info;
        public long timestamp;
        public String mid;
        @SerializedName("msg_body")
        public String msg;
        @SerializedName("msg_type")
        public int msgType;
        public long stime;
        public int msgstatus = MSG_STATUS_SUCCESS;
        public int itemType = 0;
        public String tempMsg;

        public HistoryList() {
        }

        /**
         * A null message leaves every field at its default; a non-null message must have userInfo
         * set. The display name comes from userInfo.name, not fromName.
         */
        public HistoryList(GroupMsgModel msg) {
            if (msg == null) return;
            fromUid = msg.userInfo.fromUid;
            fromHead = msg.userInfo.head;
            fromName = msg.userInfo.name;
            fromGender=msg.userInfo.fromGender;
            timestamp = msg.timestamp;
            mid = msg.mid;
            this.msg = msg.msgBody;
            msgType = msg.msgType;
            info = msg.msgInfo;

        }

        @Override
        public int getItemType() {
            // Thanks and call messages always map to 5 and 3. Otherwise only a 0 is replaced: a
            // fromUid equal to the current uid gives 1 and any other gives 2. That value is then
            // cached, so it stays the same even if the signed-in user changes.
            if (msgType == MessageType.MsgContentType.THANKS_MSG.getMsgContentType()) {
                itemType = MSG_SYSTEM_THANKS_TYPE;
            } else if (msgType == MessageType.MsgContentType.CALL.getMsgContentType()) {
                itemType = MSG_SYSTEM_NOTIFY_TYPE;
            } else if (itemType == 0) {
                itemType = TextUtils.equals(UserManager.getInstance().getUid(), fromUid) ? MSG_SENDER_TYPE : MSG_RECEIVER_TYPE;
            }
            return itemType;
        }

    }

}
