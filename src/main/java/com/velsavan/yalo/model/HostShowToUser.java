/*
 * Carries one aid value, and toString renders it as a one-field JSON object.
 */
package com.velsavan.yalo.model;

public class HostShowToUser {

    public String aid;


    @Override
    public String toString() {
        return "{" +
                "\"aid\":\"" + aid + "\"}";
    }


}
