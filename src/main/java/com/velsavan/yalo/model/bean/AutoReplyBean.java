/*
 * Gson-mapped reply setting made of a type and four content strings, with getters and setters for
 * each. The implicit no-arg constructor runs the initializers, so replyType starts at 1 and every
 * content field starts non-null; keys missing from JSON keep those values.
 */
package com.velsavan.yalo.model.bean;

import com.google.gson.annotations.SerializedName;

public final class AutoReplyBean {
    @SerializedName("type")
    public Integer replyType = 1;

    @SerializedName("content_a")
    public String contentA = "";
    @SerializedName("content_b")
    public String contentB = "";
    @SerializedName("content_c")
    public String contentC = "";
    @SerializedName("content_d")
    public String contentD = "";

    /**
     * Returns a boxed Integer; it is null after setReplyType(null), and unboxing it then throws.
     */
    public final Integer getReplyType() {
        return replyType;
    }

    public final String getContentA() {
        return contentA;
    }

    public final String getContentB() {
        return contentB;
    }

    public final String getContentC() {
        return contentC;
    }

    public final String getContentD() {
        return contentD;
    }

    public final void setContentA(final String content) {
        contentA = content;
    }

    public final void setContentB(final String content) {
        contentB = content;
    }

    public final void setContentC(final String content) {
        contentC = content;
    }

    public final void setContentD(final String content) {
        contentD = content;
    }

    /**
     * Accepts null, which getReplyType then returns as is.
     */
    public final void setReplyType(final Integer type) {
        replyType = type;
    }
}
