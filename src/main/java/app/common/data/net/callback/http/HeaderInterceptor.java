/*
 * The Builder gathers name-value pairs in insertion order, and build hands a copy to the
 * interceptor, which rewrites each outgoing request before passing it down the chain.
 */
package app.common.data.net.callback.http;

import androidx.annotation.NonNull;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Sets the headers collected by its Builder on every request, replacing a header of the same name.
 */
public class HeaderInterceptor implements Interceptor {
    public final Map<String, String> headers;

    public HeaderInterceptor(Map<String, String> headers) {
        this.headers = headers;
    }

    @Override
    public Response intercept(@NonNull Chain chain) throws IOException {
        Request.Builder builder = chain.request().newBuilder();
        for (Map.Entry<String, String> header : headers.entrySet()) {
            builder.header(header.getKey(), header.getValue());
        }
        return chain.proceed(builder.build());
    }

    public static class Builder {
        public final Map<String, String> headers = new LinkedHashMap<>();

        public Builder addHeader(String name, String value) {
            // A repeated name keeps its first position but takes the last value.
            headers.put(name, value);
            return this;
        }

        public HeaderInterceptor build() {
            // Copies the map, so headers added to the Builder after build don't change an
            // interceptor already made.
            return new HeaderInterceptor(new LinkedHashMap<>(headers));
        }
    }
}
