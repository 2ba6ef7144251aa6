/*
 * Empty class with no fields that does not implement the Event interface.
 */
package app.message.event;

public class NoopEvent {
}
