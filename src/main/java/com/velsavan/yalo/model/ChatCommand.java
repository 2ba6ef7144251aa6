/*
 * Chat command holding a chat id, a user id and a status, stamped with the current time in
 * milliseconds when built.
 */
package com.velsavan.yalo.model;

public class ChatCommand {
    public String cid;
    public String uid;
    public int status;
    public long timestamp;

    public ChatCommand(String cid, String uid, int status) {
        this.cid = cid;
        this.uid = uid;
        this.status = status;
        this.timestamp = System.currentTimeMillis();
    }
}
