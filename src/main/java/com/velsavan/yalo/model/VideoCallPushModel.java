/*
 * Plain data holder for a call push: cid, sender id, sender name, callType.
 */
package com.velsavan.yalo.model;

public class VideoCallPushModel {
    public String cid;
    public String fromUid;
    public String fromName;
    public int callType;
}
