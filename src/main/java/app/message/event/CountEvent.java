/*
 * Holds a single count, readable both as a public field and through getCount.
 */
package app.message.event;

public class CountEvent {

    public int count;

    public CountEvent(int count) {
        this.count = count;
    }

    public int getCount() {
        return this.count;
    }
}
