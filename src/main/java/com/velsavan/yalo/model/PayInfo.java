/*
 * Describes one payment option: limit strings, a bound, a name, a description, a picture, a param
 * string and a url_type code.
 */
package com.velsavan.yalo.model;

import java.util.List;

public class PayInfo {
    public List<String> limit;
    public String bound;
    public String name;
    public String desc;
    public String pic;
    public String param;
    public int url_type;
}
