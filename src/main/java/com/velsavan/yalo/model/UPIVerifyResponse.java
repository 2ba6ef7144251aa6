/*
 * The result of a payment check: a gold value plus currency and amount strings.
 */
package com.velsavan.yalo.model;

public class UPIVerifyResponse {
    public int gold;
    public String currency;
    public String amount;
}
