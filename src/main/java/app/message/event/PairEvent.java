/*
 * Event with two public int fields, first and second, both zero by default.
 */
package app.message.event;

import app.message.event.base.Event;

public class PairEvent implements Event {

    public int first;
    public int second;

}
