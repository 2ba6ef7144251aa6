/*
 * Request body holding one pid string, set through the constructor.
 */
package com.velsavan.yalo.model;

public class UPIlinkBean {
    public UPIlinkBean(String pid)
    {
        this.pid = pid;
    }
    public String pid;
}
