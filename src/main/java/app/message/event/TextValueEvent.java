/*
 * Event with a string value that can be read directly or through getValue, and that stays writable
 * because the field is public.
 */
package app.message.event;

import app.message.event.base.Event;

public class TextValueEvent implements Event {

    public String value;

    public TextValueEvent(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
