/*
 * Serializable record for one video: owner aid, url, name, image, like count and flag, vid.
 */
package com.velsavan.yalo.model;

import java.io.Serializable;

public class VideoResponse implements Serializable {
    public String aid;
    public String url;
    public String name;
    public boolean is_like;
    public String image;
    public int like;
    public String head;
    public String vid;
}
