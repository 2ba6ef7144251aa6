/*
 * Gson model holding a plain list of integers read from the list key.
 */
package com.velsavan.yalo.model;

import java.util.List;

public class ActivityJoinNumResponse {

    public List<Integer> list;
}
