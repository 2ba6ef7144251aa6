// Plain stand-in for the Zego LiveRoom SDK com.zego (a native video-call SDK with no Maven Central coordinate; no
// media is captured, sent or shown): ZegoPlayStreamQuality. Written from
// the project's callers.
package com.zego.zegoliveroom.entity;

public class ZegoPlayStreamQuality {
    public double fps;
    public double kbps;
    public int rtt;
    public int pktLostRate;
    public int quality;
}
