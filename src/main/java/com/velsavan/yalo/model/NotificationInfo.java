/*
 * Models a push notification: top-level text fields plus a nested Custom payload that carries ids,
 * links, room and call details. Both classes are Serializable. Their toString methods print only
 * part of the fields.
 */
package com.velsavan.yalo.model;

import java.io.Serializable;

public class NotificationInfo implements Serializable {
    public static class Custom implements Serializable {
        public String vid;
        public String aid;
        public String head;
        public String url;
        public String name;
        public String cid;
        public String roomId;
        public int channel;
        public String title;
        public String body;
        public int callType;

        @Override
        public String toString() {
            // Prints only vid, aid, head, url and name. It leaves out cid, roomId, channel, title,
            // body and callType.
            return "Custom{" +
                    "vid='" + vid + '\'' +
                    ", aid='" + aid + '\'' +
                    ", head='" + head + '\'' +
                    ", url='" + url + '\'' +
                    ", name='" + name + '\'' +
                    '}';
        }
    }

    public String t;

    public String body;
    public String data;
    public String title;
    public Custom custom;
    public String icon;

    @Override
    public String toString() {
        // Leaves out data and icon. The custom field is printed through its own toString, or as
        // null when it is absent.
        return "NotificationInfo{" +
                "t=" + t +
                ", body='" + body + '\'' +
                ", title='" + title + '\'' +
                ", custom=" + custom +
                '}';
    }

}
