/*
 * Holds one String key set by the constructor and does not implement Event.
 */
package app.message.event;

public class KeyEvent2 {

    public String key;

    public KeyEvent2(String key) {
        this.key = key;
    }
}
