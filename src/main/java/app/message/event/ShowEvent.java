/*
 * Event with no fields, created through an explicit no-argument constructor.
 */
package app.message.event;

import app.message.event.base.Event;

public class ShowEvent implements Event {

    public ShowEvent() {
    }
}
