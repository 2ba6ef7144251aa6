/*
 * Holds the gold amount returned by an order patch response.
 */
package com.velsavan.yalo.model;

public class PayOrderPatchResponse {
    public int gold;
}
