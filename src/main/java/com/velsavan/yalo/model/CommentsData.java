/*
 * Evaluation payload: evaluate_type, an aid and a cid, a star rating, a list of text ids and free
 * text.
 */
package com.velsavan.yalo.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CommentsData {
    @SerializedName("evaluate_type")
    public int evaluateType;
    public String aid;
    public String cid;
    public float star;
    public List<String> textId;
    public String others;

}
