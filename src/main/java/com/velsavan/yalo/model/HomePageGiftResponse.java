/*
 * Holds a list of gifts, each with a name, an icon, an id and a count, as parsed from a response.
 */
package com.velsavan.yalo.model;

import java.util.List;

public class HomePageGiftResponse {
    public List<HomePageGiftBean> list;

    public class HomePageGiftBean {
        public String gname;
        public String gicon;
        public String gid;
        public int number;
    }
}
