/*
 * Holds the single link string returned by a payment request.
 */
package com.velsavan.yalo.model;

public class PaypalResponse {
    public String link;
}
