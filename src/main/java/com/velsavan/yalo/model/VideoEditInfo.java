/*
 * Serializable pair of a file path and a long time value, with bean getters and setters. toString
 * prints time under the label ic_countdown, quoted like a string, so log output never shows the
 * word time.
 */
package com.velsavan.yalo.model;

import java.io.Serializable;

public class VideoEditInfo implements Serializable {

    public String path;
    public long time;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    @Override
    public String toString() {
        return "VideoEditInfo{" +
                "path='" + path + '\'' +
                ", ic_countdown='" + time + '\'' +
                '}';
    }
}
