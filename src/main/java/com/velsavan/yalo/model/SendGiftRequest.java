/*
 * Request body for sending gifts: gift id, count, target aid and source type.
 */
package com.velsavan.yalo.model;

public class SendGiftRequest {

    public int giftid;
    public int number;
    public String aid;
    public int fromType;
}
