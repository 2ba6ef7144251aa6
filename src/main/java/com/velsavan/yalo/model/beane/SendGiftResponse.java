/*
 * Response model holding a single timestamp, as a long.
 */
package com.velsavan.yalo.model.beane;

public class SendGiftResponse {
    public long timestamp;
}
