/*
 * Holds a host's income for a day and a week. The raw Detail lists are turned on demand into
 * IncomeItem lists, cached in incomeItemsDay and incomeItemsWeek, and summed by the total methods.
 * The time field and big_gift_list are carried along unchanged.
 */
package com.velsavan.yalo.model.beand;

import com.velsavan.yalo.model.GiftSystemBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class HostIncomeResponse implements Serializable {
    public String time;

    /**
     * Cache built by getDay from day_list_res; once non-null it is returned as is, so later
     * changes to day_list_res are not seen.
     */
    public ArrayList<IncomeItem> incomeItemsDay;
    public List<Detail> day_list_res;
    public ArrayList<IncomeItem> incomeItemsWeek;

    public ArrayList<GiftSystemBean> big_gift_list;
    public List<Detail> week_list_res;

    /**
     * Returns the cache when set; otherwise copies each Detail's act_title and total into a new
     * IncomeItem. A null or empty day_list_res leaves the cache null, and null is returned.
     */
    public List<IncomeItem> getDay() {
        if (incomeItemsDay != null)
            return incomeItemsDay;
        if (day_list_res != null && !day_list_res.isEmpty()) {
            incomeItemsDay = new ArrayList<>(day_list_res.size());
            for (Detail detail : day_list_res) {
                IncomeItem item = new IncomeItem();
                item.title = detail.act_title;
                item.gold = detail.total;
                incomeItemsDay.add(item);
            }
        }
        return incomeItemsDay;
    }

    /**
     * Sums gold over the day items, building them first if needed, and returns 0 when none exist.
     * Example: Details with totals 2 and 5 give items with gold 2 and 5 and a total of 7.
     */
    public int getDayTotal() {
        int total = 0;
        if (incomeItemsDay == null)
            getDay();
        if (incomeItemsDay == null)
            return total;
        for (IncomeItem incomeItem : incomeItemsDay) {
            total += incomeItem.gold;
        }
        return total;

    }


    /**
     * Same conversion as getDay, but from week_list_res into incomeItemsWeek.
     */
    public List<IncomeItem> getWeek() {
        if (incomeItemsWeek != null)
            return incomeItemsWeek;
        if (week_list_res != null && !week_list_res.isEmpty()) {
            incomeItemsWeek = new ArrayList<>(week_list_res.size());
            for (Detail detail : week_list_res) {
                IncomeItem item = new IncomeItem();
                item.title = detail.act_title;
                item.gold = detail.total;
                incomeItemsWeek.add(item);
            }
        }
        return incomeItemsWeek;
    }

    /**
     * Same summing as getDayTotal over the week items; the int sum wraps if the totals pass
     * Integer.MAX_VALUE.
     */
    public int getWeekTotal() {
        int total = 0;
        if (incomeItemsWeek == null)
            getWeek();
        if (incomeItemsWeek == null)
            return total;
        for (IncomeItem incomeItem : incomeItemsWeek) {
            total += incomeItem.gold;
        }
        return total;

    }

    /**
     * One raw income row; only act_title and total are copied into an IncomeItem, while act_type
     * and action are dropped.
     */
    public class Detail {

        /**
         * "act_type": 28,
         * "act_title": "Daily Beans(TransmissionCard)",
         * "total": 2
         */

        public int act_type;
        public String act_title;
        public int total;
        public int action;
    }

    /**
     * Display row built from a Detail; getDay and getWeek never set type or icon.
     */
    public static class IncomeItem {
        public String title;
        public int gold;
        public int type;
        public String icon;

        public IncomeItem(String title, int gold) {
            this.title = title;
            this.gold = gold;
        }

        /**
         * Used by getDay and getWeek, which fill title and gold afterwards.
         */
        public IncomeItem() {

        }
    }
}
