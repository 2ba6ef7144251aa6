/*
 * Marker interface with no methods, and each implementing class adds its own fields.
 */
package app.message.event.base;

public interface Event {
}
