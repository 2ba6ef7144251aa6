/*
 * Declares no fields and no methods, so it has only the default constructor.
 */
package app.message.event.base;

public class EventHelper {
}
