/*
 * One page of balance change records, each with action and type codes, title, change amount,
 * ctime, desc and related ids; nextPage is read from next_page.
 */
package com.velsavan.yalo.model.beanc;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class MoneyDetailResponse {

    @SerializedName("next_page")
    public boolean nextPage;

    public List<MoneyDetailBean> list;

    public class MoneyDetailBean {
        public int act_type;
        public String title;
        public int action;
        public int change;
        public long ctime;
        public String aid;
        public String desc;
        public int record_id;
        public int rid;
    }
}
