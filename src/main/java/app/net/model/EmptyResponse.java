/*
 * Serializable class with no fields, so it carries no data.
 */
package app.net.model;

import java.io.Serializable;

public class EmptyResponse implements Serializable {
}
