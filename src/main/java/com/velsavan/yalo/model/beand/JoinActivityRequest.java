/*
 * Request body listing activity entries, each an index_id and a num.
 */
package com.velsavan.yalo.model.beand;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class JoinActivityRequest {
    public List<ActivityRequest> list;

    /**
     * A non-static inner class, so code outside must create it through an existing
     * JoinActivityRequest instance.
     */
    public class ActivityRequest {
        @SerializedName("index_id")
        public String indexId;
        public int num;

        public ActivityRequest(String indexId, int num) {
            this.indexId = indexId;
            this.num = num;
        }
    }
}
