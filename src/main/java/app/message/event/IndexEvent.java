/*
 * Event with one public int index, which is zero until a caller assigns it.
 */
package app.message.event;

import app.message.event.base.Event;

public class IndexEvent implements Event {

    public int index;
}
