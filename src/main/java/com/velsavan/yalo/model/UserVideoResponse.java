/*
 * Serializable record for one user video: server fields together with upload progress counters and
 * an isUploading flag.
 */
package com.velsavan.yalo.model;

import java.io.Serializable;

public class UserVideoResponse implements Serializable {
    public int status;
    public String url;
    public String vid;
    public int id;
    public String image;
    public long bytesCurrent;
    public long bytesTotal;
    public boolean isUploading;
    public boolean paid;
}
