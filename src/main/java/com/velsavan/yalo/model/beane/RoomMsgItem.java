/*
 * Mutable chat-room message row for a multi-type list adapter. It carries the gicon, gname and
 * head fields, text content, a translated string with in-progress and failure flags, a timestamp,
 * and two type codes. The adapter reads getItemType to pick a row layout, while msgType is a
 * separate code stored alongside it.
 */
package com.velsavan.yalo.model.beane;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class RoomMsgItem implements MultiItemEntity {

    /**
     * Direction codes for a message; nothing here checks that itemType or msgType holds one of
     * them.
     */
    public static final int SEND = 1;
    public static final int RECV = 2;

    public String gicon;
    public String gname;
    public String head;
    public String content;
    public String translateStr;
    public long timestamp;
    public int itemType;
    public int msgType;
    public boolean isTranslating;
    public boolean isTranslateFail;


    public String getContent() {
        return content;
    }

    public String getGicon() {
        return gicon;
    }

    public String getGname() {
        return gname;
    }

    public String getHead() {
        return head;
    }

    /**
     * Required by MultiItemEntity; the adapter uses this value to choose which row layout to
     * inflate.
     */
    @Override
    public int getItemType() {
        return itemType;
    }

    public int getMsgType() {
        return msgType;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public String getTranslateStr() {
        return translateStr;
    }

    public boolean isTranslateFail() {
        return isTranslateFail;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setGicon(String gicon) {
        this.gicon = gicon;
    }

    public void setGname(String gname) {
        this.gname = gname;
    }

    public void setHead(String head) {
        this.head = head;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setTranslateFail(boolean translateFail) {
        isTranslateFail = translateFail;
    }

    public void setTranslateStr(String translateStr) {
        this.translateStr = translateStr;
    }
}
