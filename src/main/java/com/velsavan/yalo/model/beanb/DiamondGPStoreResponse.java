/*
 * Pairs the PayInfo entries read from the pay_list key with the list of store product beans.
 */
package com.velsavan.yalo.model.beanb;

import com.google.gson.annotations.SerializedName;
import com.velsavan.yalo.model.PayInfo;

import java.util.List;

public class DiamondGPStoreResponse {
    @SerializedName("pay_list")
    public List<PayInfo> mPayInfos;
    public List<DiamondGPStoreListBean> list;
}
