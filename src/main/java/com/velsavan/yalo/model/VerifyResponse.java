/*
 * Parsed result holding a gold count and a first_charge integer.
 */
package com.velsavan.yalo.model;

public class VerifyResponse {
    public int gold;
    public int first_charge;
}
