/*
 * Starts an in-process HttpServer on a random loopback port that answers every request with the
 * JSON held in reply. It then builds the app's ApiService against it, so handleResult can be
 * checked on a real response. setUp clears the three static fields of ApiClientProvider, lets
 * getRetrofit build afresh, and replaces it with a copy whose only change is the base URL.
 * tearDown clears the fields again, so later tests do not get a client pointing at a stopped
 * server.
 */
package app.net;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.sun.net.httpserver.HttpServer;
import com.velsavan.yalo.testing.LocalServerRule;
import com.velsavan.yalo.base.http.exception.ApiException;
import com.velsavan.yalo.base.http.exception.ResponseThrowable;
import com.velsavan.yalo.model.UnReadResponse;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import app.net.callback.ApiClientProvider;
import app.net.callback.ApiService;
import app.net.rx.ResultTransformers;
import io.reactivex.observers.TestObserver;

/**
 * The ApiService that ApiClientProvider builds sends its requests over HTTP (to a small server of the test
 * on 127.0.0.1), and ResultTransformers.handleResult fails on a nonzero code with that code.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ApiClientProviderTest {
    private HttpServer server;
    /**
     * volatile because the server's handler thread reads the body that the test thread sets.
     */
    private volatile String reply;
    private ApiService api;

    @Before
    public void setUp() throws Exception {
        LocalServerRule.attachApp();

        // Port 0 lets the system pick a free port, and a backlog of 0 takes the system default.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        // The "/" context matches every path, so any endpoint gets the same reply, always with
        // status 200; the failure can only come from the code inside the body.
        server.createContext("/", exchange -> {
            byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Content-Type", "application/json; charset=utf-8");
            // The length is the UTF-8 byte count, not the string length, so Content-Length matches
            // what is written.
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();

        ApiClientProvider.okHttpClient = null;
        ApiClientProvider.retrofit = null;
        ApiClientProvider.apiService = null;
        // Client, converter and call adapters as ApiClientProvider sets them up; only the base URL is the test's.
        ApiClientProvider.retrofit = ApiClientProvider.getRetrofit().newBuilder()
                .baseUrl("http://127.0.0.1:" + server.getAddress().getPort() + "/")
                .build();
        // apiService was cleared above, so this service is built from the Retrofit that has the
        // test's base URL.
        api = ApiClientProvider.getApiService();
    }

    @After
    public void tearDown() {
        server.stop(0);
        ApiClientProvider.okHttpClient = null;
        ApiClientProvider.retrofit = null;
        ApiClientProvider.apiService = null;
    }

    @Test
    public void nonzeroCodeBecomesApiExceptionWithThatCode() {
        reply = "{\"code\":103,\"msg\":\"session expired\"}";
        TestObserver<UnReadResponse> observer = api.getUnread()
                .compose(ResultTransformers.<UnReadResponse>handleResult()).test();
        // Blocks until the stream ends, whichever thread the HTTP call ran on.
        observer.awaitTerminalEvent();
        observer.assertNoValues();
        Throwable error = observer.errors().get(0);
        // handleResult hands every failure on as the ResponseThrowable that ErrorMapper makes of it
        ResponseThrowable responseThrowable = (ResponseThrowable) error;
        assertEquals(103, responseThrowable.code);
        assertEquals("session expired", responseThrowable.message);
        // The cause keeps the original ApiException with the same code and message that the body
        // carried.
        ApiException apiException = (ApiException) responseThrowable.getCause();
        assertEquals(103, apiException.getCode());
        assertEquals("session expired", apiException.getMessage());
    }
}
