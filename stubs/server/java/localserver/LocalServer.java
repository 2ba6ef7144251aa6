// The local server that the app talks to in tests and in the start command: HTTP API and IM socket on 127.0.0.1 with
// in-memory state. main() runs it on the ports of its settings; tests call start(httpPort, imPort) and stop().
package localserver;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class LocalServer {

    public final Settings settings;
    public final State state;
    public HttpServer http;
    public ImServer im;
    public ExecutorService httpThreads;
    public ScheduledExecutorService timer;

    public LocalServer() {
        this(new Settings());
    }

    public LocalServer(Settings settings) {
        this.settings = settings;
        this.state = new State(settings);
    }

    /**
     * Starts both servers on settings.host; port 0 picks a free port (see httpPort()/imPort()).
     */
    public LocalServer start(int httpPort, int imPort) throws Exception {
        im = new ImServer(state);
        im.start(settings.host, imPort);
        settings.imPort = im.port();
        state.im = im;
        http = HttpServer.create(new InetSocketAddress(settings.host, httpPort), 0);
        settings.httpPort = http.getAddress().getPort();
        httpThreads = Executors.newFixedThreadPool(8);
        http.setExecutor(httpThreads);
        http.createContext("/", new HttpApi(state));
        http.start();
        timer = Executors.newSingleThreadScheduledExecutor();
        timer.scheduleWithFixedDelay(new Runnable() {
            @Override
            public void run() {
                try {
                    im.resend();
                    state.tick();
                    state.matchRandomCalls();
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        }, 1, 1, TimeUnit.SECONDS);
        System.out.println("[localserver] HTTP http://" + settings.host + ":" + settings.httpPort + "/  IM " + settings.host + ":" + settings.imPort);
        return this;
    }

    public void stop() {
        if (timer != null) {
            timer.shutdownNow();
        }
        if (http != null) {
            http.stop(0);
        }
        if (httpThreads != null) {
            httpThreads.shutdownNow();
        }
        if (im != null) {
            im.stop();
        }
    }

    public int httpPort() {
        return settings.httpPort;
    }

    public int imPort() {
        return settings.imPort;
    }

    /** the last SMS code "sent" to a phone for a login (kind "login") or a phone binding (kind "bind") */
    public String smsCode(String kind, String phone) {
        synchronized (state) {
            return state.smsCodes.get(kind + ":" + phone);
        }
    }

    public static void main(String[] args) throws Exception {
        Settings s = new Settings();
        int httpPort = args.length > 0 ? Integer.parseInt(args[0]) : s.httpPort;
        int imPort = args.length > 1 ? Integer.parseInt(args[1]) : s.imPort;
        final LocalServer server = new LocalServer(s).start(httpPort, imPort);
        Runtime.getRuntime().addShutdownHook(new Thread(new Runnable() {
            @Override
            public void run() {
                server.stop();
            }
        }));
        Thread.currentThread().join();
    }
}
