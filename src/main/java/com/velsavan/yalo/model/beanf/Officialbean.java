/*
 * Plain item model of five strings, with mtime also kept as text.
 */
package com.velsavan.yalo.model.beanf;

public class Officialbean {

    public String body;

    public String mtime;

    public String title;

    public String url;

    public String picture;
}
