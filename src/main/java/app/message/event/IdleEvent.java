/*
 * Empty class with no fields that does not implement Event.
 */
package app.message.event;

public class IdleEvent {
}
