/*
 * Event with one public name field, which is null until a caller assigns it.
 */
package app.message.event;

import app.message.event.base.Event;

public class NameEvent implements Event {

    public String name;
}
