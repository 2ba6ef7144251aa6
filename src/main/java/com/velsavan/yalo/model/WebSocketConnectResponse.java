/*
 * Holds one token string parsed from a connect response.
 */
package com.velsavan.yalo.model;

public class WebSocketConnectResponse {
    public String token;
}
