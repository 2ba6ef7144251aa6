/*
 * Holds one page of message list entries, along with unread, call and official counters and a
 * next_page flag that tells whether more pages follow.
 */
package com.velsavan.yalo.model;

import com.google.gson.annotations.SerializedName;
import com.velsavan.yalo.model.beanc.MessageListBean;

import java.util.List;

public class MessageResponse {
    public List<MessageListBean> list;
    public int unread;
    public int calls;
    public int official;
    @SerializedName("next_page")
    public boolean nextPage;
}
