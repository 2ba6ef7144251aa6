/*
 * Holds a single public int count set by the constructor and does not implement Event.
 */
package app.message.event.base;

public class CountItem {
    public int count;
    public CountItem(int count) {
        this.count = count;
    }
}
