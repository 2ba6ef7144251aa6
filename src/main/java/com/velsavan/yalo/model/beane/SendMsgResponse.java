/*
 * Response model holding a single string field, mid.
 */
package com.velsavan.yalo.model.beane;

public class SendMsgResponse {
    public String mid;
}
