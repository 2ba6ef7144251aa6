/*
 * Wraps a Banner list in a single list field.
 */
package com.velsavan.yalo.model.beanc;

import com.velsavan.yalo.model.bean.Banner;

import java.util.List;

public class ListBannerReponse {
    public List<Banner> list;
}
