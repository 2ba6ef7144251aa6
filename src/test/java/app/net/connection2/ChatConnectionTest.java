package app.net.connection2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.velsavan.yalo.base.core.App;
import com.velsavan.yalo.model.GroupMsgModel;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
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
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import app.chat.message.CallCommandMessage;
import app.chat.message.CallRequestMessage;
import app.chat.message.RecUpdateMoneyMessage;
import app.chat.message.RecvSingleChatMessage;
import app.im.message.ConnectionErrorCode;
import app.im.message.MessageType;
import app.login.UserManager;
import app.message.event.TextEvent;
import app.message.event.gift.GiftEventItem;
import app.message.handler.EventHandler;
import app.net.message.base.Message2;
import im.connect.ImConnection;
import im.session.Session;
import localserver.LocalServer;

/**
 * Two app users, each with a ChatConnection over its own ImConnection, talk to the local server (started here
 * on free ports): a message from one reaches the other's push handler, a heartbeat timeout closes the socket and
 * reconnects, a kick-out (the same account logging in again) ends the IM session for good, and a call request,
 * its commands and the gold it costs reach both sides.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ChatConnectionTest {

    private LocalServer server;
    private final List<ChatConnection> connections = new ArrayList<>();
    private final List<Object> events = new CopyOnWriteArrayList<>();
    private final Subscriber subscriber = new Subscriber(events);

    /** EventBus subscriber for what the app's push handlers post */
    public static class Subscriber {
        final List<Object> events;

        Subscriber(List<Object> events) {
            this.events = events;
        }

        @Subscribe
        public void onChat(GiftEventItem item) {
            events.add(item);
        }

        @Subscribe
        public void onAccept(TextEvent event) {
            events.add(event);
        }
    }

    /** a user as the server knows it */
    static class Account {
        String uid, session;
    }

    /** the second user of the test: the app's UserManager holds only one */
    static class FixedSession implements Session {
        final Account account;

        FixedSession(Account account) {
            this.account = account;
        }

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
        final List<Message2> got = new CopyOnWriteArrayList<>();

        Recorder(EventHandler next) {
            this.next = next;
        }

        @Override
        public void dispatch(Message2 message) {
            got.add(message);
            next.dispatch(message);
        }
    }

    @Before
    public void setUp() throws Exception {
        // App.onCreate would start the whole app; UserManager and its preferences only need App.getInstance().
        App app = new App();
        Method attach = ContextWrapper.class.getDeclaredMethod("attachBaseContext", Context.class);
        attach.setAccessible(true);
        attach.invoke(app, RuntimeEnvironment.getApplication());
        App.instance = app;
        server = new LocalServer().start(0, 0);
        EventBus.getDefault().register(subscriber);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(subscriber);
        for (ChatConnection c : connections) {
            c.disconnect();
        }
        server.stop();
    }

    @Test
    public void messageFromOneUserReachesTheOthersHandler() throws Exception {
        Account a = login("a@example.com", "Ann");
        Account b = login("b@example.com", "Bob");
        ChatConnection chatA = signedInUser(a, server.imPort(), 30000);
        ChatConnection chatB = secondUser(b, server.imPort(), 30000);
        Recorder chatOfB = record(chatB, MessageType.RECV_SINGLE_CHAT.getMsgType());
        Recorder commandsOfB = record(chatB, MessageType.RECV_VIDEO_CHAT_COMMAND.getMsgType());
        awaitOnline(a.uid);
        awaitOnline(b.uid);

        GroupMsgModel text = new GroupMsgModel();
        text.msgType = MessageType.MsgContentType.TEXT.getMsgContentType();
        text.msgBody = "hello Bob";
        text.toUid = b.uid;
        chatA.sendGroupMessage(text, 1);

        await("B's chat handler gets the message", () -> !chatOfB.got.isEmpty());
        RecvSingleChatMessage got = (RecvSingleChatMessage) chatOfB.got.get(0);
        assertEquals(a.uid, got.aid);
        assertEquals("hello Bob", got.msg);
        assertEquals("Ann", got.name);
        assertEquals(1, got.type);
        await("the app's handler posts it", () -> events.stream().anyMatch(e -> e instanceof GiftEventItem
                && "hello Bob".equals(((GiftEventItem) e).gift.msg)));
        // the server acked A's message, and B acked the push
        await("A's resend queue empties", () -> ((ImConnection) chatA.connection).messageQueue.timers.isEmpty());
        await("the server has nothing left to resend to B", () -> server.im.pendingOf(b.uid).isEmpty());

        // a call command: accept (3) reaches B as a TextEvent with the call id
        chatA.sendTextMessage(3, "cid-42", b.uid, 0);
        await("B's command handler gets it", () -> !commandsOfB.got.isEmpty());
        CallCommandMessage command = (CallCommandMessage) commandsOfB.got.get(0);
        assertEquals(3, command.action);
        assertEquals(a.uid, command.aid);
        assertEquals("cid-42", command.cid);
        await("ImMessageHandler posts the accept", () -> events.stream().anyMatch(e -> e instanceof TextEvent
                && "cid-42".equals(((TextEvent) e).text)));
        assertTrue(chatOfB.got.size() == 1);
    }

    @Test
    public void heartbeatTimeoutClosesAndReconnects() throws Exception {
        Account a = login("a@example.com", "Ann");
        Account b = login("b@example.com", "Bob");
        Proxy proxy = new Proxy(server.imPort());
        try {
            // B talks through a proxy that can stall; heartbeats every 300 ms, so 900 ms of silence is a timeout
            ChatConnection chatB = secondUser(b, proxy.port(), 300);
            ChatConnection chatA = signedInUser(a, server.imPort(), 30000);
            Recorder chatOfB = record(chatB, MessageType.RECV_SINGLE_CHAT.getMsgType());
            awaitOnline(b.uid);
            ImConnection imB = (ImConnection) chatB.connection;
            await("heartbeats run", () -> imB.lastHeartbeatTime > 0);
            assertEquals(1, proxy.accepted.get());

            proxy.stall();
            await("B reconnects on a new socket", () -> proxy.accepted.get() == 2 && imB.isChannelActive());
            awaitOnline(b.uid);
            assertFalse(imB.isClosed());
            // the server marks B online on the handshake, before B has read the ack
            await("B is connected again", () -> chatB.state == ConnectionErrorCode.CONNECTED);

            GroupMsgModel text = new GroupMsgModel();
            text.msgType = MessageType.MsgContentType.TEXT.getMsgContentType();
            text.msgBody = "still there?";
            text.toUid = b.uid;
            awaitOnline(a.uid);
            chatA.sendGroupMessage(text, 1);
            await("B gets messages on the new connection", () -> !chatOfB.got.isEmpty());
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
        imA.setListener(code -> {
            states.add(code);
            chatA.onStateChanged(code);
        });

        // the same account signs in on another device: its old IM connection is kicked out
        Account again = login("a@example.com", "Ann");
        assertEquals(a.uid, again.uid);
        await("A is kicked out", () -> states.contains(ConnectionErrorCode.KICK_OUT));
        assertTrue(imA.isClosed());
        assertFalse(chatA.started);
        assertEquals(ConnectionErrorCode.KICK_OUT, chatA.state);

        // and stays out: no reconnect, nothing sent
        Thread.sleep(2500);
        assertFalse(server.im.isOnline(a.uid));
        assertFalse(imA.isChannelActive());
        assertEquals(1, Collections.frequency(states, ConnectionErrorCode.KICK_OUT));
        chatA.resume();
        chatA.pause();
        Thread.sleep(500);
        assertFalse(server.im.isOnline(a.uid));

        // the new device connects with the new session
        ChatConnection chatA2 = secondUser(again, server.imPort(), 30000);
        awaitOnline(a.uid);
        assertEquals(ConnectionErrorCode.CONNECTED, chatA2.state);
    }

    @Test
    public void callRequestCommandsAndGoldReachThePeers() throws Exception {
        Account a = login("a@example.com", "Ann");
        Account b = login("b@example.com", "Bella");
        assertEquals(0, http("POST", "/user/update", b, "{\"gender\":2}").get("code").getAsInt());
        ChatConnection chatA = signedInUser(a, server.imPort(), 30000);
        ChatConnection chatB = secondUser(b, server.imPort(), 30000);
        Recorder invitesOfB = record(chatB, MessageType.RECV_VIDEO_CHAT_REQUEST.getMsgType());
        Recorder commandsOfA = record(chatA, MessageType.RECV_VIDEO_CHAT_COMMAND.getMsgType());
        Recorder goldOfA = record(chatA, MessageType.REC_UPDATE_MONEY.getMsgType());
        Recorder goldOfB = record(chatB, MessageType.REC_UPDATE_MONEY.getMsgType());
        awaitOnline(a.uid);
        awaitOnline(b.uid);

        // the caller's /chat/start pushes the request to the host
        JsonObject start = http("GET", "/chat/start?aid=" + b.uid + "&call_type=0&index_id=&from_type=1", a, null);
        assertEquals(start.toString(), 0, start.get("code").getAsInt());
        String cid = start.getAsJsonObject("data").get("cid").getAsString();
        int price = start.getAsJsonObject("data").get("speed").getAsInt();
        await("B gets the call request", () -> !invitesOfB.got.isEmpty());
        CallRequestMessage request = (CallRequestMessage) invitesOfB.got.get(0);
        assertEquals(cid, request.cid);
        assertEquals(a.uid, request.aid);
        assertEquals(price, request.price);

        // B accepts, A starts the call: the first minute is charged, both balances are pushed
        chatB.sendTextMessage(3, cid, a.uid, 0);
        await("A gets the accept", () -> !commandsOfA.got.isEmpty());
        assertEquals(3, ((CallCommandMessage) commandsOfA.got.get(0)).action);
        int goldBefore = http("GET", "/user/me", a, null).getAsJsonObject("data").get("gold").getAsInt();
        chatA.sendTextMessage(1, cid, b.uid, -1);
        await("A's balance update", () -> !goldOfA.got.isEmpty());
        await("B's balance update", () -> !goldOfB.got.isEmpty());
        RecUpdateMoneyMessage paid = (RecUpdateMoneyMessage) goldOfA.got.get(0);
        assertEquals(-price, paid.changeGold);
        assertEquals(goldBefore - price, paid.gold);
        assertEquals(1, paid.reason);
        assertTrue(((RecUpdateMoneyMessage) goldOfB.got.get(0)).changeGold > 0);

        // B hangs up: A is told, and both have a record of a call that was talked
        chatB.sendTextMessage(7, cid, a.uid, 0);
        await("A gets the hang-up", () -> commandsOfA.got.size() == 2);
        assertEquals(7, ((CallCommandMessage) commandsOfA.got.get(1)).action);
        JsonObject record = http("GET", "/chat/record?page=1", a, null).getAsJsonObject("data")
                .getAsJsonArray("list").get(0).getAsJsonObject();
        assertEquals(b.uid, record.get("aid").getAsString());
        assertEquals(0, record.get("status").getAsInt()); // talked, in the codes CallsRecordAdapter reads
    }

    // ------------------------------------------------------------------ helpers

    /** the signed-in user of the app: UserManager holds uid, session and the IM address */
    private ChatConnection signedInUser(Account account, int imPort, int heartbeatMillis) {
        UserManager.getInstance().setUid(account.uid);
        UserManager.getInstance().setSession(account.session);
        UserManager.getInstance().imUrls = new HashSet<>(Collections.singleton("127.0.0.1:" + imPort));
        ImConnection im = new ImConnection();
        im.heartbeatInterval = heartbeatMillis;
        im.normalHeartbeatInterval = heartbeatMillis;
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
        UserManager.getInstance().imUrls = new HashSet<>(Collections.singleton("127.0.0.1:" + imPort));
        chat.login(App.getInstance());
        return chat;
    }

    private static Recorder record(ChatConnection chat, int msgType) {
        Recorder r = new Recorder(chat.handlers.get(msgType));
        chat.handlers.put(msgType, r);
        return r;
    }

    private void awaitOnline(String uid) throws Exception {
        await(uid + " online at the server", () -> server.im.isOnline(uid));
    }

    /** a request of an account as the app sends it: uid and session in the query */
    private JsonObject http(String method, String path, Account as, String body) throws Exception {
        String url = "http://127.0.0.1:" + server.httpPort() + path + (path.contains("?") ? "&" : "?")
                + "uid=" + as.uid + "&session=" + as.session;
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        c.setRequestMethod(method);
        if (body != null) {
            c.setDoOutput(true);
            try (OutputStream out = c.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
        }
        return readJson(c);
    }

    private static JsonObject readJson(HttpURLConnection c) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (InputStream in = c.getInputStream()) {
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; ) {
                bytes.write(buf, 0, n);
            }
        }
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
        assertEquals(reply.toString(), 0, reply.get("code").getAsInt());
        Account a = new Account();
        a.uid = reply.getAsJsonObject("data").get("uid").getAsString();
        a.session = reply.getAsJsonObject("data").get("session").getAsString();
        assertNotNull(a.session);
        return a;
    }

    private static void await(String what, Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting: " + what);
            }
            Thread.sleep(20);
        }
    }

    /** a TCP relay to the IM server; stall() stops relaying on the open sockets without closing them */
    static class Proxy {
        final ServerSocket listener;
        final int target;
        final AtomicInteger accepted = new AtomicInteger();
        final List<Socket> sockets = new CopyOnWriteArrayList<>();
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
            stalledBelow = accepted.get() + 1;
        }

        void acceptLoop() {
            try {
                while (true) {
                    Socket client = listener.accept();
                    int no = accepted.incrementAndGet();
                    Socket upstream = new Socket("127.0.0.1", target);
                    sockets.add(client);
                    sockets.add(upstream);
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

        void close() throws Exception {
            listener.close();
            for (Socket s : sockets) {
                s.close();
            }
        }
    }
}
