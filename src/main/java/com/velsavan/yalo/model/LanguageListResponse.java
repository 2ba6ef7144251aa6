/*
 * Maps one page of a language list through Gson: the language entries plus a flag that tells
 * whether another page follows. Each entry also has itemType and background fields. These have no
 * SerializedName, so Gson reads them only from keys with those exact names.
 */
package com.velsavan.yalo.model;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class LanguageListResponse {
    @SerializedName("list")
    public List<LanguageInfo> list;
    @SerializedName("next_page")
    public boolean nextPage;

    public static class LanguageInfo implements MultiItemEntity {
        @SerializedName("lang_id")
        public String languageCode;
        @SerializedName("lang_name")
        public String languageName;

        public int itemType;
        public int background;

        /**
         * The multi-item list adapter uses this value to pick a layout for each entry.
         */
        @Override
        public int getItemType() {
            return itemType;
        }
    }
}
