/*
 * Holds a host's head, gender, name and aid; isMatching starts true unless JSON or a caller sets
 * it otherwise.
 */
package com.velsavan.yalo.model.beanc;

public class MatchHostResponse {
    public String head;
    public int gender;
    public String name;
    public String aid;
    public boolean isMatching = true;
}
