/*
 * Gson model for one page of call records, with next_page telling whether more pages follow.
 */
package com.velsavan.yalo.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CallsRecordResponse {


    @SerializedName("next_page")
    public boolean nextPage;
    public List<CallsRecord> list;

    /**
     * Each record reads record_id into recordId, and the other fields use their own names.
     */
    public class CallsRecord {

        @SerializedName("record_id")
        public String recordId;
        public String aid;
        public String name;
        public String head;
        public long ctime;
        public int whoCall;
        public int status;
        /**
         * The high_light key fills propertyType.
         */
        @SerializedName("high_light")
        public int propertyType;
    }
}
