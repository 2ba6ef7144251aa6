/*
 * Holds one final text string set at construction and does not implement Event.
 */
package app.message.event;

public class TextEvent {

    public final String text;

    public TextEvent(String text) {
        this.text = text;
    }
}
