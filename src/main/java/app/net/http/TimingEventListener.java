/*
 * Records, for each OkHttp call, how many seconds after its listener was created each lifecycle
 * event fired. FACTORY builds a fresh listener per call with a rising id and the current
 * System.nanoTime. Every overridden callback runs the default EventListener method and then
 * logEvent. logEvent appends one line per event to a per-call StringBuilder that starts with the
 * URL and id.
 */
package app.net.http;

import androidx.annotation.Nullable;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicLong;

import okhttp3.Call;
import okhttp3.Connection;
import okhttp3.EventListener;
import okhttp3.Handshake;
import okhttp3.HttpUrl;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 记录Http请求各阶段的耗时
 */
public class TimingEventListener extends EventListener {
    /**
     * Monotonic start point in nanoseconds; differences taken against System.nanoTime are
     * unaffected by wall-clock changes.
     */
    public final long startNanos;
    /**
     * The first line holds the URL, a space and the id, and each later line holds one event; each
     * listener owns its own builder.
     */
    public StringBuilder log;

    public TimingEventListener(long id, HttpUrl url, long monotonicTime) {
        this.startNanos = monotonicTime ;
        log = new StringBuilder(url.toString())
                .append(" ")
                .append(id)
                .append("\n") ;
    }

    /**
     * Normally the last line for a successful call; a failed call records callFailed instead.
     */
    @Override
    public void callEnd(Call call) {
        super.callEnd(call);
        logEvent("callEnd") ;
    }

    @Override
    public void callFailed(Call call, IOException ioe) {
        super.callFailed(call, ioe);
        logEvent("callFailed") ;
    }

    @Override
    public void callStart(Call call) {
        super.callStart(call);
        logEvent("callStart") ;
    }

    @Override
    public void connectEnd(Call call, InetSocketAddress inetSocketAddress, Proxy proxy, @Nullable Protocol protocol) {
        super.connectEnd(call, inetSocketAddress, proxy, protocol);
        logEvent("connectEnd") ;
    }

    /**
     * After a failed attempt OkHttp may try another route, so connectStart and connect lines can
     * repeat within one log.
     */
    @Override
    public void connectFailed(Call call, InetSocketAddress inetSocketAddress, Proxy proxy, @Nullable Protocol protocol, IOException ioe) {
        super.connectFailed(call, inetSocketAddress, proxy, protocol, ioe);
        logEvent("connectFailed") ;
    }

    /**
     * When a pooled connection is reused, no dns, connect or secureConnect events fire, so
     * connectionAcquired follows callStart directly.
     */
    @Override
    public void connectStart(Call call, InetSocketAddress inetSocketAddress, Proxy proxy) {
        super.connectStart(call, inetSocketAddress, proxy);
        logEvent("connectStart") ;
    }

    @Override
    public void connectionAcquired(Call call, Connection connection) {
        super.connectionAcquired(call, connection);
        logEvent("connectionAcquired") ;
    }

    @Override
    public void connectionReleased(Call call, Connection connection) {
        super.connectionReleased(call, connection);
        logEvent("connectionReleased") ;
    }

    @Override
    public void dnsEnd(Call call, String domainName, List<InetAddress> inetAddressList) {
        super.dnsEnd(call, domainName, inetAddressList);
        logEvent("dnsEnd") ;
    }

    @Override
    public void dnsStart(Call call, String domainName) {
        super.dnsStart(call, domainName);
        logEvent("dnsStart") ;
    }

    /**
     * Fires only for requests that carry a body, such as POST; bodiless calls go from
     * requestHeadersEnd straight to the response events.
     */
    @Override
    public void requestBodyEnd(Call call, long byteCount) {
        super.requestBodyEnd(call, byteCount);
        logEvent("requestBodyEnd") ;
    }

    @Override
    public void requestBodyStart(Call call) {
        super.requestBodyStart(call);
        logEvent("requestBodyStart") ;
    }

    @Override
    public void requestHeadersEnd(Call call, Request request) {
        super.requestHeadersEnd(call, request);
        logEvent("requestHeadersEnd") ;
    }

    @Override
    public void requestHeadersStart(Call call) {
        super.requestHeadersStart(call);
        logEvent("requestHeadersStart") ;
    }

    @Override
    public void responseBodyEnd(Call call, long byteCount) {
        super.responseBodyEnd(call, byteCount);
        logEvent("responseBodyEnd") ;
    }

    @Override
    public void responseBodyStart(Call call) {
        super.responseBodyStart(call);
        logEvent("responseBodyStart") ;
    }

    @Override
    public void responseHeadersEnd(Call call, Response response) {
        super.responseHeadersEnd(call, response);
        logEvent("responseHeadersEnd") ;
    }

    @Override
    public void responseHeadersStart(Call call) {
        super.responseHeadersStart(call);
        logEvent("responseHeadersStart") ;
     }

    /**
     * Fires only for HTTPS connections, between connectStart and connectEnd.
     */
    @Override
    public void secureConnectEnd(Call call, @Nullable Handshake handshake) {
        super.secureConnectEnd(call, handshake);
        logEvent("secureConnectEnd") ;
    }

    @Override
    public void secureConnectStart(Call call) {
        super.secureConnectStart(call);
        logEvent("secureConnectStart") ;
    }

    /**
     * Elapsed nanoseconds are divided by 1e9 and printed with three decimals; 1,234,567,890 ns
     * becomes "connectEnd:1.235". Locale.CHINA keeps the decimal separator a dot whatever the
     * device locale.
     */
    public final void logEvent(String eventName) {
        long nowNanos = System.nanoTime() ;
        long diffnanos = nowNanos - startNanos ;
        log.append(String.format(Locale.CHINA, "%s:%.3f", eventName, diffnanos / 1000000000.0)).append("\n") ;
        if(eventName.equalsIgnoreCase("callEnd")) {
        } else if(eventName.equalsIgnoreCase("callFailed")) {
        }
    }

    /**
     * Shared by all calls; getAndIncrement on the AtomicLong gives each listener a distinct id
     * starting at 1, even when calls are created on several threads.
     */
    public static final EventListener.Factory FACTORY = new Factory() {
        public final AtomicLong idCounter = new AtomicLong(1) ;
        @Override
        public EventListener create(Call call) {
            long id = idCounter.getAndIncrement() ;
            // The start time is taken when the listener is created, so the callStart line measures
            // the gap between creation and the call starting.
            return  new TimingEventListener(id, call.request().url(), System.nanoTime()) ;
        }
    } ;
}
