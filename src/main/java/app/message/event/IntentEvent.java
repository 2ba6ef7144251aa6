/*
 * Event that holds an Intent in a final field set once by the constructor.
 */
package app.message.event;

import android.content.Intent;

import app.message.event.base.Event;

public class IntentEvent implements Event {

    public final Intent intent;

    public IntentEvent(Intent intent) {
        this.intent = intent;
    }
}
