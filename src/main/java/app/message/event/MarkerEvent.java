/*
 * Empty class with no fields and no interfaces, so every instance has the same content.
 */
package app.message.event;

public class MarkerEvent {

}
