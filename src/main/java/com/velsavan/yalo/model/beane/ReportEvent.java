/*
 * Value object pairing a cid with a name; equal instances hash alike, so it can key hash sets and
 * maps.
 */
package com.velsavan.yalo.model.beane;

import java.util.Objects;

public class ReportEvent {
    public String name;
    public String cid;

    /**
     * Parameters come cid first, then name.
     */
    public ReportEvent(String cid, String name) {
        this.name = name;
        this.cid = cid;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        } else if (obj == null || obj.getClass() != ReportEvent.class) {
            return false;
        } else {
            ReportEvent that = (ReportEvent)obj;
            return Objects.equals(this.name, that.name) && Objects.equals(this.cid, that.cid);
        }
    }

    @Override
    public int hashCode() {
        return Objects.hash(this.name,this.cid);
    }
}
