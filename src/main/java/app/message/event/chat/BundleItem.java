/*
 * Event that pairs an Android Bundle with an int count, and both fields are public and stay
 * writable after construction.
 */
package app.message.event.chat;

import android.os.Bundle;

import app.message.event.base.Event;

public class BundleItem implements Event {

    public Bundle bundle;
    public int count;

    public BundleItem(Bundle bundle, int count) {
        this.bundle = bundle;
        this.count = count;
    }
}
