/*
 * Declares no methods, so implementing it only tags a type.
 */
package app.login;

public interface LoginMarker {
}
