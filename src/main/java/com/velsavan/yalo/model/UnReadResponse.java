/*
 * Holds the unread and calls counters from a response.
 */
package com.velsavan.yalo.model;

public class UnReadResponse {
    public int unread;
    public int calls;
}
