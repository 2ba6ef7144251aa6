package app.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;

import com.sun.net.httpserver.HttpServer;
import com.velsavan.yalo.base.core.App;
import com.velsavan.yalo.base.http.exception.ApiException;
import com.velsavan.yalo.base.http.exception.ResponseThrowable;
import com.velsavan.yalo.model.SendTextBean;
import com.velsavan.yalo.model.UnReadResponse;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import app.net.callback.ApiClientProvider;
import app.net.callback.ApiService;
import app.net.rx.ResultTransformers;
import io.reactivex.observers.TestObserver;

/**
 * The ApiService that ApiClientProvider builds sends its requests over HTTP (to a small server of the test
 * on 127.0.0.1), and ResultTransformers.handleResult unwraps {code:0,data} and fails on other codes.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ApiClientProviderTest {
    private HttpServer server;
    /** "METHOD uri body" of each request the server got */
    private final List<String> requests = new CopyOnWriteArrayList<>();
    private volatile String reply;
    private ApiService api;

    @Before
    public void setUp() throws Exception {
        // App.onCreate starts the whole app; the network layer only needs App.getInstance() as a Context.
        App app = new App();
        Method attach = ContextWrapper.class.getDeclaredMethod("attachBaseContext", Context.class);
        attach.setAccessible(true);
        attach.invoke(app, RuntimeEnvironment.getApplication());
        App.instance = app;

        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        server.createContext("/", exchange -> {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try (InputStream in = exchange.getRequestBody()) {
                byte[] buffer = new byte[4096];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    body.write(buffer, 0, n);
                }
            }
            requests.add(exchange.getRequestMethod() + " " + exchange.getRequestURI() + " "
                    + body.toString("UTF-8"));
            byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Content-Type", "application/json; charset=utf-8");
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
    public void getUnwrapsDataOfCodeZero() {
        reply = "{\"code\":0,\"msg\":\"\",\"data\":{\"unread\":3,\"calls\":1}}";
        UnReadResponse unread = api.getUnread().compose(ResultTransformers.<UnReadResponse>handleResult())
                .blockingFirst();
        assertEquals(3, unread.unread);
        assertEquals(1, unread.calls);
        assertEquals(1, requests.size());
        assertTrue(requests.get(0), requests.get(0).startsWith("GET /message/unread/get"));
    }

    @Test
    public void queryAndBodyAreSent() {
        reply = "{\"code\":0,\"msg\":\"\",\"data\":{}}";
        api.listMessages(2).blockingFirst();
        assertTrue(requests.get(0), requests.get(0).startsWith("GET /message/list/get?page=2"));

        SendTextBean text = new SendTextBean();
        text.msgBody = "hello";
        text.aid = "42";
        api.sendMessage(text).blockingFirst();
        String post = requests.get(1);
        assertTrue(post, post.startsWith("POST /message/send"));
        assertTrue(post, post.contains("\"msg_body\":\"hello\""));
        assertTrue(post, post.contains("\"aid\":\"42\""));
    }

    @Test
    public void nonzeroCodeBecomesApiExceptionWithThatCode() {
        reply = "{\"code\":103,\"msg\":\"session expired\"}";
        TestObserver<UnReadResponse> observer = api.getUnread()
                .compose(ResultTransformers.<UnReadResponse>handleResult()).test();
        observer.awaitTerminalEvent();
        observer.assertNoValues();
        Throwable error = observer.errors().get(0);
        // handleResult hands every failure on as the ResponseThrowable that ErrorMapper makes of it
        ResponseThrowable responseThrowable = (ResponseThrowable) error;
        assertEquals(103, responseThrowable.code);
        assertEquals("session expired", responseThrowable.message);
        ApiException apiException = (ApiException) responseThrowable.getCause();
        assertEquals(103, apiException.getCode());
        assertEquals("session expired", apiException.getMessage());
    }
}
