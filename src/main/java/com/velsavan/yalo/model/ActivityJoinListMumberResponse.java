/*
 * Gson model for one page of users who joined an activity, with next_page telling whether more
 * pages follow.
 */
package com.velsavan.yalo.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ActivityJoinListMumberResponse {

    @SerializedName("next_page")
    public boolean nextPage;
    public List<UserJoinStatus> list;

    /**
     * One joined user, read under the same JSON keys as its field names.
     */
    public static class UserJoinStatus {

        public String name;
        public String head;
        public String uid;
        public long ctime;
        public int num;
    }
}
