// Small replacement for PersistentCookieJar com.franmontiel.persistentcookiejar (not served on Maven Central): CookiePersistor,
// the lasting store of the cookies that outlive the session.
package com.franmontiel.persistentcookiejar.persistence;

import java.util.Collection;
import java.util.List;

import okhttp3.Cookie;

public interface CookiePersistor {
    List<Cookie> loadAll();

    void saveAll(Collection<Cookie> cookies);

    void removeAll(Collection<Cookie> cookies);

    void clear();
}
