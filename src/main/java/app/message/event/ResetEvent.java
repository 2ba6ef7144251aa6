/*
 * Event with no fields, created through an explicit empty public constructor.
 */
package app.message.event;

import app.message.event.base.Event;

public class ResetEvent implements Event {

    public ResetEvent() {
    }
}
