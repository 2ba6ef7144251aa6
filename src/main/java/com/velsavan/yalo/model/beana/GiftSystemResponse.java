/*
 * Carries one page of GiftSystemBean entries along with the user's beans and gold counts and the
 * next page URL, all printed by toString.
 */
package com.velsavan.yalo.model.beana;

import com.velsavan.yalo.model.GiftSystemBean;

import java.util.List;

public class GiftSystemResponse {
    public int beans;//用户蓝宝石
    public int gold;//用户金币
    public String nextUrl;//下一页
    public List<GiftSystemBean> list;

    @Override
    public String toString() {
        // The list part relies on each GiftSystemBean's own toString, since List.toString prints
        // its elements that way.
        return "GiftSystem{" +
                "beans=" + beans +
                ", gold=" + gold +
                ", nextUrl='" + nextUrl + '\'' +
                ", list=" + list +
                '}';
    }
}
