/*
 * Reads the level once per request and logs the outgoing line. It then times the call from just
 * before proceed to its return and logs the result. A failed call is logged and its exception
 * rethrown unchanged.
 */
package app.common.data.net.callback.http;

import androidx.annotation.NonNull;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import app.util.log.Logger;

/**
 * Logs each request and its response under the tag "Http": NONE logs nothing, BASIC the method, URL,
 * status code and time taken, HEADERS also the request and response headers.
 */
public class LoggingInterceptor implements Interceptor {
    public enum Level {
        NONE, BASIC, HEADERS
    }

    /**
     * Volatile, so a level set from any thread applies to the next request.
     */
    public volatile Level level = Level.NONE;

    public void setLevel(Level level) {
        this.level = level;
    }

    @Override
    public Response intercept(@NonNull Chain chain) throws IOException {
        // Copied once, so a setLevel during the call can't mix levels within one request's log.
        Level level = this.level;
        Request request = chain.request();
        if (level == Level.NONE) {
            return chain.proceed(request);
        }
        Logger.d("Http", "--> " + request.method() + " " + request.url());
        if (level == Level.HEADERS) {
            Logger.d("Http", request.headers().toString());
        }
        long start = System.nanoTime();
        Response response;
        try {
            response = chain.proceed(request);
        } catch (IOException e) {
            Logger.d("Http", "<-- HTTP FAILED: " + e);
            throw e;
        }
        long tookMs = TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - start);
        // Logs response.request().url(), which can differ from the sent URL when the request was
        // redirected.
        Logger.d("Http", "<-- " + response.code() + " " + response.request().url() + " (" + tookMs + "ms)");
        if (level == Level.HEADERS) {
            Logger.d("Http", response.headers().toString());
        }
        return response;
    }
}
