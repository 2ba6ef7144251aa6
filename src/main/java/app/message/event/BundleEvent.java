/*
 * Wraps an Android Bundle in an Event, and the bundle field is public and can be reassigned.
 */
package app.message.event;

import android.os.Bundle;

import app.message.event.base.Event;

public class BundleEvent implements Event {

    public Bundle bundle;

    public BundleEvent(Bundle bundle) {
        this.bundle = bundle;
    }
}
