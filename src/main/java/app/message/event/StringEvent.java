/*
 * Event with one public label string, which is null until a caller assigns it.
 */
package app.message.event;

import app.message.event.base.Event;

public class StringEvent implements Event {

    public String label;
}
