package com.velsavan.yalo.testing;

import static com.velsavan.yalo.testing.LocalServerRule.waitFor;
import static org.junit.Assert.assertEquals;

import android.view.View;

import com.velsavan.yalo.base.core.App;
import com.velsavan.yalo.model.LoginInfo;
import com.velsavan.yalo.model.UploadInfo;

import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.TimeUnit;

import app.aspect.SingleClickAspect;
import app.db.entity.LoginUser;
import app.login.UserManager;
import app.main.core.ui.videochat.ZegoRoomManager;
import app.message.handler.EventHandler;
import app.net.callback.ApiClientProvider;
import app.net.callback.ApiService;
import app.net.callback.PersonalInfoConsumer;
import app.net.connection2.ChatConnection;
import app.net.model.BaseResponse;
import app.network.gift.VideoChatEngine;
import im.connect.ImConnection;
import im.session.Session;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;

/**
 * A user signed in at the local server as the app signs in (POST /user/login with a Google token), with its own copy
 * of what the app holds once per process for "the" signed-in user: UserManager, the IM connection (a ChatConnection
 * over its own ImConnection), the API client (whose requests carry this user's uid and session) and the video
 * engines. {@link #use()} makes it the app's user, so that two users take the two sides of a call in one process.
 * IM pushes to this user are held until {@link #until}, which hands them to the app's own handlers on the main thread
 * while this user is the app's user. Create it after LocalServerRule has pointed the app at the server.
 */
public class SignedInUser implements Session {
    public final String uid;
    public final String session;
    public final UserManager user;
    public final ApiService api;
    public final ChatConnection im;
    public final VideoChatEngine agora = new VideoChatEngine();
    public final ZegoRoomManager zego = new ZegoRoomManager();
    public final Queue<Runnable> held = new ConcurrentLinkedQueue<>();
    /** when this user's device last let a click through (SingleClickAspect throttles clicks per device) */
    long lastClickTime;
    /** the user of the app now */
    static SignedInUser current;
    /** the users signed in by the running test */
    static final List<SignedInUser> signedIn = new ArrayList<>();

    public SignedInUser(LocalServerRule local, String email, String name, int gender) {
        LoginInfo info = new LoginInfo();
        info.type = 1;
        info.token = "google-id-token-" + email;
        info.email = email;
        info.name = name;
        BaseResponse<LoginUser> reply = ApiClientProvider.getApiService().login(info).blockingFirst();
        assertEquals(reply.msg, 0, reply.code);
        uid = reply.data.uid;
        session = reply.data.session;
        OkHttpClient client = ApiClientProvider.getOkHttpClient().newBuilder().addInterceptor(chain -> {
            HttpUrl url = chain.request().url().newBuilder()
                    .setQueryParameter("uid", uid).setQueryParameter("session", session).build();
            return chain.proceed(chain.request().newBuilder().url(url).build());
        }).build();
        api = ApiClientProvider.getRetrofit().newBuilder().client(client).build().create(ApiService.class);
        if (gender != 1) {
            UploadInfo update = new UploadInfo();
            update.gender = gender;
            assertEquals(0, api.updateUser(update).blockingFirst().code);
        }
        // what the login screen keeps of the reply, then the profile (/user/me) as the main screen takes it
        user = new UserManager();
        user.imUrls = new HashSet<>(Collections.singleton("127.0.0.1:" + local.server.imPort()));
        user.setUid(uid);
        user.setUserName(reply.data.name);
        user.setGold(reply.data.gold);
        user.setSession(session);
        im = new ChatConnection(new ImConnection(), this);
        for (Map.Entry<Integer, EventHandler> e : im.handlers.entrySet()) {
            EventHandler app = e.getValue();
            e.setValue(message -> held.add(() -> app.dispatch(message)));
        }
        signedIn.add(this);
        refresh();
    }

    /**
     * After a test: the users' IM connections close and the app has no signed-in user, so that the next test starts
     * from the app's own singletons.
     */
    public static void signOutAll() {
        for (SignedInUser u : signedIn) {
            u.im.disconnect();
            u.agora.release();
        }
        signedIn.clear();
        current = null;
        UserManager.instance = null;
        ChatConnection.instance = null;
        ApiClientProvider.apiService = null;
        VideoChatEngine.instance = null;
        ZegoRoomManager.instance = null;
        SingleClickAspect.setLastClickTime(0);
    }

    /** the app's user takes this user's profile from the server (GET /user/me) */
    public SignedInUser refresh() {
        use();
        try {
            new PersonalInfoConsumer().accept(api.getMyInfo().blockingFirst().data);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        return this;
    }

    /** this user becomes the app's signed-in user */
    public SignedInUser use() {
        if (current != this) {
            if (current != null) {
                current.lastClickTime = SingleClickAspect.getLastClickTime();
            }
            SingleClickAspect.setLastClickTime(lastClickTime);
            current = this;
        }
        UserManager.instance = user;
        ChatConnection.instance = im;
        ApiClientProvider.apiService = api;
        VideoChatEngine.instance = agora;
        ZegoRoomManager.instance = zego;
        return this;
    }

    /** this user taps the view, a second after the last tap that the app let through (it drops faster ones) */
    public void tap(View view) throws Exception {
        use();
        idleFor(1000 - (System.currentTimeMillis() - SingleClickAspect.getLastClickTime()));
        view.performClick();
        ShadowLooper.idleMainLooper();
    }

    /** signs in to the IM server and waits until it has the user online */
    public SignedInUser online(LocalServerRule local) throws Exception {
        use();
        im.login(App.getInstance());
        waitFor(() -> local.server.im.isOnline(uid));
        return this;
    }

    /**
     * With this user as the app's user, runs the main looper and hands the IM pushes that come in to the app's
     * handlers until the condition holds (at most 10 s)
     */
    public SignedInUser until(Callable<Boolean> condition) throws Exception {
        use();
        waitFor(() -> {
            for (Runnable r; (r = held.poll()) != null; ) {
                r.run();
            }
            return condition.call();
        });
        return this;
    }

    /** runs the main looper for the given time, its clock going with the real one */
    public static void idleFor(long millis) throws Exception {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
    }

    // ---------------------------------------------------------------- the IM session of this user

    @Override public int getStatus() { return user.getUserStatus(); }
    @Override public String getToken() { return session; }
    @Override public int getHeartbeatInterval() { return 30000; }
    @Override public int getTimeout() { return 90000; }
    @Override public boolean isHeartbeatTimeout() { return true; }
    @Override public int getSeqNo() { return user.getCallState(); }
    @Override public String getUserId() { return uid; }
    @Override public int getClientType() { return 1; }
}
