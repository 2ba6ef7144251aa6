// Plain stand-in for the Facebook SDK com.facebook (login, Graph API and app events; there is no Facebook behind
// it): HttpMethod.
package com.facebook;

public enum HttpMethod {
    GET,
    POST,
    DELETE
}
