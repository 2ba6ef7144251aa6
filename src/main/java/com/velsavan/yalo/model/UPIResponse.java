package com.velsavan.yalo.model;

/**
 * am is kept as a String such as 470.90, so no rounding happens on parsing.
 */
public class UPIResponse {
    /**
     * pa : merchantupi@vpa
     * mc : merchantcode
     * tr : mercreftnxnid
     * pn : merchant name
     * tn : Remarks of transaction for user
     * cu : INR
     * am : 470.90
     */

    public String pa;
    public String mc;
    public String tr;
    public String pn;
    public String tn;
    public String cu;
    public String am;
}
