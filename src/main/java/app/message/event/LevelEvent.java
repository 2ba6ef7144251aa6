/*
 * Event with one int level, passed to the constructor and still publicly writable.
 */
package app.message.event;

import app.message.event.base.Event;

public class LevelEvent implements Event {

    public int level;

    public LevelEvent(int level) {
        this.level = level;
    }

}
