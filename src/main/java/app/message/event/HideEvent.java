/*
 * Event with no fields, created through an empty public constructor.
 */
package app.message.event;

import app.message.event.base.Event;

public class HideEvent implements Event {

    public HideEvent() {
    }
}
