/*
 * Starts LocalServer on free ports for each test and logs users in over its HTTP /user/login. It
 * builds ChatConnections in two ways: signedInUser goes through UserManager and init, and
 * secondUser goes through a FixedSession and login. Each connection is kept in connections so
 * tearDown can disconnect it before the server stops. The heartbeat test puts a stallable Proxy
 * between Bob and the server. The kick-out test logs the same account in again and records the
 * listener's codes.
 */
package app.net.connection2;

import static com.velsavan.yalo.testing.LocalServerRule.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.velsavan.yalo.base.core.App;
import com.velsavan.yalo.testing.LocalServerRule;
import com.velsavan.yalo.model.GroupMsgModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import app.chat.message.RecvSingleChatMessage;
import app.im.message.ConnectionErrorCode;
import app.im.message.MessageType;
import app.login.UserManager;
import app.message.handler.EventHandler;
import app.net.message.base.Message2;
import im.connect.ImConnection;
import im.session.Session;
import localserver.LocalServer;

/**
 * App users, each with a ChatConnection over its own ImConnection, talk to the local server (started here on free
 * ports): a heartbeat timeout closes the socket and reconnects, and a kick-out (the same account logging in again)
 * ends the IM session for good.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ChatConnectionTest {

    private LocalServer server;
    private final List<ChatConnection> connections = new ArrayList<>();

    /** a user as the server knows it */
    static class Account {
        /**
         * Both filled from the data object of the login reply.
         */
        String uid, session;
    }

    /** the second user of the test: the app's UserManager holds only one */
    static class FixedSession implements Session {
        final Account account;

        FixedSession(Account account) {
            this.account = account;
        }

        /**
         * Fixed values; only the token and the user id come from the account.
         */
        @Override public int getStatus() { return 1; }
        @Override public String getToken() { return account.session; }
        @Override public int getHeartbeatInterval() { return 30000; }
        @Override public int getTimeout() { return 90000; }
        @Override public boolean isHeartbeatTimeout() { return true; }
        @Override public int getSeqNo() { return 1; }
        @Override public String getUserId() { return account.uid; }
        @Override public int getClientType() { return 1; }
    }

    /** records each message it is given, then hands it to the app's handler */
    static class Recorder implements EventHandler {
        final EventHandler next;
        /**
         * A copy-on-write list, because dispatch runs on connection threads while the test thread
         * polls got.
         */
        final List<Message2> got = new CopyOnWriteArrayList<>();

        Recorder(EventHandler next) {
            this.next = next;
        }

        @Override
        public void dispatch(Message2 message) {
            got.add(message);
            // Forwards each message, so the app's own handling still runs after recording.
            next.dispatch(message);
        }
    }

    @Before
    public void setUp() throws Exception {
        LocalServerRule.attachApp();
        // Zero for both ports lets the server choose free ones, read back later through httpPort()
        // and imPort().
        server = new LocalServer().start(0, 0);
    }

    @After
    public void tearDown() {
        // Every connection made by the helpers is disconnected before the server stops.
        for (ChatConnection c : connections) {
            c.disconnect();
        }
        server.stop();
    }

    @Test
    public void heartbeatTimeoutClosesAndReconnects() throws Exception {
        Account a = login("a@example.com", "Ann");
        Account b = login("b@example.com", "Bob");
        Proxy proxy = new Proxy(server.imPort());
        try {
            // B talks through a proxy that can stall; heartbeats every 300 ms, so 900 ms of silence is a timeout
            ChatConnection chatB = secondUser(b, proxy.port(), 300);
            // Ann connects directly with 30 s heartbeats, so her connection stays up through the
            // test.
            ChatConnection chatA = signedInUser(a, server.imPort(), 30000);
            Recorder chatOfB = record(chatB, MessageType.RECV_SINGLE_CHAT.getMsgType());
            awaitOnline(b.uid);
            // Cast to read ImConnection's own fields: lastHeartbeatTime, channel state and closed
            // flag.
            ImConnection imB = (ImConnection) chatB.connection;
            waitFor(() -> imB.lastHeartbeatTime > 0);
            // Exactly one proxied connection exists before the stall.
            assertEquals(1, proxy.accepted.get());

            // Connection 1 now swallows bytes; the timeout must make Bob open connection 2, which
            // relays normally.
            proxy.stall();
            waitFor(() -> proxy.accepted.get() == 2 && imB.isChannelActive());
            awaitOnline(b.uid);
            // Unlike a kick-out, a heartbeat timeout leaves the ImConnection usable.
            assertFalse(imB.isClosed());
            // the server marks B online on the handshake, before B has read the ack
            waitFor(() -> chatB.state == ConnectionErrorCode.CONNECTED);

            GroupMsgModel text = new GroupMsgModel();
            text.msgType = MessageType.MsgContentType.TEXT.getMsgContentType();
            text.msgBody = "still there?";
            text.toUid = b.uid;
            // Ann's connection was opened without waiting, so she must be online before sending.
            awaitOnline(a.uid);
            chatA.sendGroupMessage(text, 1);
            // The message has to reach Bob over the new, relaying connection.
            waitFor(() -> !chatOfB.got.isEmpty());
            assertEquals("still there?", ((RecvSingleChatMessage) chatOfB.got.get(0)).msg);
        } finally {
            proxy.close();
        }
    }

    @Test
    public void kickOutEndsTheSession() throws Exception {
        Account a = login("a@example.com", "Ann");
        List<ConnectionErrorCode> states = new CopyOnWriteArrayList<>();
        ChatConnection chatA = signedInUser(a, server.imPort(), 30000);
        awaitOnline(a.uid);
        ImConnection imA = (ImConnection) chatA.connection;
        // Replaces the listener with one that records each code and still forwards it, so chatA
        // keeps updating its own state and started flag.
        imA.setListener(code -> {
            states.add(code);
            chatA.onStateChanged(code);
        });

        // the same account signs in on another device: its old IM connection is kicked out
        Account again = login("a@example.com", "Ann");
        assertEquals(a.uid, again.uid);
        waitFor(() -> states.contains(ConnectionErrorCode.KICK_OUT));
        assertTrue(imA.isClosed());
        assertFalse(chatA.started);
        assertEquals(ConnectionErrorCode.KICK_OUT, chatA.state);

        // and stays out: no reconnect, nothing sent
        Thread.sleep(2500);
        assertFalse(server.im.isOnline(a.uid));
        assertFalse(imA.isChannelActive());
        // KICK_OUT is reported exactly once, not repeated by later attempts.
        assertEquals(1, Collections.frequency(states, ConnectionErrorCode.KICK_OUT));
        // Even a resume followed by a pause must not bring the old connection back online.
        chatA.resume();
        chatA.pause();
        Thread.sleep(500);
        assertFalse(server.im.isOnline(a.uid));

        // the new device connects with the new session
        ChatConnection chatA2 = secondUser(again, server.imPort(), 30000);
        awaitOnline(a.uid);
        assertEquals(ConnectionErrorCode.CONNECTED, chatA2.state);
    }

    // ------------------------------------------------------------------ helpers

    /** the signed-in user of the app: UserManager holds uid, session and the IM address */
    private ChatConnection signedInUser(Account account, int imPort, int heartbeatMillis) {
        // UserManager is filled before init, so the connection finds uid, session and address
        // there.
        UserManager.getInstance().setUid(account.uid);
        UserManager.getInstance().setSession(account.session);
        UserManager.getInstance().imUrls = new HashSet<>(Collections.singleton("127.0.0.1:" + imPort));
        ImConnection im = new ImConnection();
        // Both intervals get the same value, so the tested rate applies from the start.
        im.heartbeatInterval = heartbeatMillis;
        im.normalHeartbeatInterval = heartbeatMillis;
        // Passing null here, unlike secondUser's FixedSession, leaves the session to UserManager.
        ChatConnection chat = new ChatConnection(im, null);
        connections.add(chat);
        chat.init(App.getInstance());
        return chat;
    }

    /** another user on the same server, through its own connection */
    private ChatConnection secondUser(Account account, int imPort, int heartbeatMillis) {
        ImConnection im = new ImConnection();
        im.heartbeatInterval = heartbeatMillis;
        im.normalHeartbeatInterval = heartbeatMillis;
        ChatConnection chat = new ChatConnection(im, new FixedSession(account));
        connections.add(chat);
        // imUrls is a single shared field in UserManager, so it is set just before login.
        UserManager.getInstance().imUrls = new HashSet<>(Collections.singleton("127.0.0.1:" + imPort));
        chat.login(App.getInstance());
        return chat;
    }

    private static Recorder record(ChatConnection chat, int msgType) {
        // The recorder keeps the handler registered for this type as its next, then takes its
        // place in the map.
        Recorder r = new Recorder(chat.handlers.get(msgType));
        chat.handlers.put(msgType, r);
        return r;
    }

    private void awaitOnline(String uid) throws Exception {
        waitFor(() -> server.im.isOnline(uid));
    }

    private static JsonObject readJson(HttpURLConnection c) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (InputStream in = c.getInputStream()) {
            byte[] buf = new byte[4096];
            // Reads until read returns -1 at the end of the stream.
            for (int n; (n = in.read(buf)) > 0; ) {
                bytes.write(buf, 0, n);
            }
        }
        // Decoded only after the whole body is collected, so a UTF-8 character split across two
        // reads stays whole.
        return JsonParser.parseString(bytes.toString("UTF-8")).getAsJsonObject();
    }

    private Account login(String email, String name) throws Exception {
        JsonObject body = new JsonObject();
        body.addProperty("type", 1);
        body.addProperty("token", "google-id-token-" + email);
        body.addProperty("email", email);
        body.addProperty("name", name);
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + server.httpPort() + "/user/login").openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        JsonObject reply = readJson(c);
        // The reply text is the failure message, so a rejected login shows what the server said.
        assertEquals(reply.toString(), 0, reply.get("code").getAsInt());
        Account a = new Account();
        a.uid = reply.getAsJsonObject("data").get("uid").getAsString();
        a.session = reply.getAsJsonObject("data").get("session").getAsString();
        assertNotNull(a.session);
        return a;
    }

    /** a TCP relay to the IM server; stall() stops relaying on the open sockets without closing them */
    static class Proxy {
        final ServerSocket listener;
        final int target;
        final AtomicInteger accepted = new AtomicInteger();
        final List<Socket> sockets = new CopyOnWriteArrayList<>();
        /**
         * Connections numbered below this value drop what they read; it starts at 0, and numbering
         * starts at 1, so none stall at first.
         */
        volatile int stalledBelow;

        Proxy(int target) throws Exception {
            this.target = target;
            listener = new ServerSocket();
            listener.bind(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0));
            Thread t = new Thread(this::acceptLoop, "im-proxy");
            t.setDaemon(true);
            t.start();
        }

        int port() {
            return listener.getLocalPort();
        }

        /** connections opened so far stop relaying; new ones relay */
        void stall() {
            // For example, with one connection accepted this becomes 2, so connection 1 stalls and
            // connection 2 relays.
            stalledBelow = accepted.get() + 1;
        }

        void acceptLoop() {
            try {
                while (true) {
                    Socket client = listener.accept();
                    int no = accepted.incrementAndGet();
                    // One upstream socket per client; both go into sockets so close() can shut
                    // them.
                    Socket upstream = new Socket("127.0.0.1", target);
                    sockets.add(client);
                    sockets.add(upstream);
                    // One thread per direction, each copying until its side closes.
                    relay(no, client, upstream);
                    relay(no, upstream, client);
                }
            } catch (Exception closed) {
                // listener closed
            }
        }

        void relay(int no, Socket from, Socket to) {
            Thread t = new Thread(() -> {
                byte[] buf = new byte[8192];
                try {
                    InputStream in = from.getInputStream();
                    OutputStream out = to.getOutputStream();
                    for (int n; (n = in.read(buf)) > 0; ) {
                        // The bytes are read and dropped, so the sockets stay open and writes
                        // still succeed while the peer hears nothing.
                        if (no < stalledBelow) {
                            continue; // the network swallows it
                        }
                        out.write(buf, 0, n);
                        out.flush();
                    }
                } catch (Exception ignored) {
                    // a side closed
                }
            }, "im-proxy-" + no);
            t.setDaemon(true);
            t.start();
        }

        /**
         * Closing the listener ends acceptLoop through its exception, and closing the sockets ends
         * the relay threads.
         */
        void close() throws Exception {
            listener.close();
            for (Socket s : sockets) {
                s.close();
            }
        }
    }
}
