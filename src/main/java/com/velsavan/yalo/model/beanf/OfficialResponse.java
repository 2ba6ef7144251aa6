/*
 * Paged list of Officialbean entries; next_page says whether another page exists.
 */
package com.velsavan.yalo.model.beanf;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class OfficialResponse {
    public List<Officialbean> list;
    @SerializedName("next_page")
    public boolean nextPage;
}
