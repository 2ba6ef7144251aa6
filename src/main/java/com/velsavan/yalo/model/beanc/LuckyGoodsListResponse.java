/*
 * One page of LuckyGoodsResponse entries plus a boolean read from the next_page key.
 */
package com.velsavan.yalo.model.beanc;

import com.google.gson.annotations.SerializedName;
import com.velsavan.yalo.model.LuckyGoodsResponse;

import java.util.List;

public class LuckyGoodsListResponse {

    @SerializedName("next_page")
    public boolean nextPage;
    public List<LuckyGoodsResponse> list;
}
