/*
 * Event implementation with no fields, so an instance carries nothing beyond its class.
 */
package app.message.event;

import app.message.event.base.Event;

public class ActionEvent implements Event {
}
