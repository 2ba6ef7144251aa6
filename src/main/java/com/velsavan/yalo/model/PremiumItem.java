/*
 * One premium plan: days, gold and reward amounts, a pid, and a local isChecked selection flag
 * that starts false.
 */
package com.velsavan.yalo.model;

public class PremiumItem {
    public int days;
    public int gold;
    public int reward;
    public String pid;

    public boolean isChecked = false;
}
