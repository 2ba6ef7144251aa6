/*
 * Card entry with gold, type, count, calidTime, an icon, text and an isSelect flag.
 */
package com.velsavan.yalo.model;

public class CardBean {

    public int gold;
    public int type;
    public int num;
    public long calidTime;
    public String icon;


    public String name;
    public String desc;
    public boolean isSelect;


}
