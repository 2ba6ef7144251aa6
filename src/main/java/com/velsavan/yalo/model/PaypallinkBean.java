/*
 * Builds a one-item payment payload from a store product. The payload has an amount, with a total
 * and a currency, and an item list that holds exactly one entry.
 */
package com.velsavan.yalo.model;

import android.text.TextUtils;

import com.velsavan.yalo.model.beanb.DiamondGPStoreListBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PaypallinkBean implements Serializable
{
    public List<Item> items;
    public Amount amount = new Amount();

    public PaypallinkBean(DiamondGPStoreListBean bean)
    {
        // The price falls back to default_price when price is null or empty. For example, a price
        // of "" and a default_price of "0.99" give a total of "0.99".
        amount.total = TextUtils.isEmpty(bean.price) ? bean.default_price : bean.price;
        // The currency defaults to USD when the product has none. The item below copies this
        // value, so the amount and the item always agree.
        amount.currency = TextUtils.isEmpty(bean.currency) ? "USD" : bean.currency;;

        Item item = new Item();
        item.currency = amount.currency;
        item.price = TextUtils.isEmpty(bean.price) ? bean.default_price : bean.price;
        item.sku = bean.pid;
        // The quantity is fixed at one, so the item price always equals the amount total.
        item.quantity = "1";

        items = new ArrayList<>();
        items.add(item);
    }

    public static class Amount implements Serializable
    {
        public String total;
        public String currency;
    }

    public static class Item implements Serializable
    {
        public String sku;
        public String currency;
        public String price;
        public String quantity;
    }
}
