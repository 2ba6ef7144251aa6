package com.velsavan.yalo.model.beanc;

/**
 * Holds only a name and an icon string for one gift.
 */
public class LuckyGiftResponse {
    public String name;
    public String icon;
}
