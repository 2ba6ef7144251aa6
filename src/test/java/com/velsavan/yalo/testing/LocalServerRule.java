package com.velsavan.yalo.testing;

import android.content.Context;
import android.content.ContextWrapper;
import android.view.MotionEvent;
import android.view.View;

import java.lang.reflect.Method;
import java.util.Collections;
import java.util.HashSet;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.junit.rules.ExternalResource;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import app.db.entity.LoginUser;
import app.login.UserManager;
import app.net.model.BaseResponse;
import app.util.common.PreferenceUtils;
import com.velsavan.yalo.base.core.App;
import com.velsavan.yalo.model.LoginInfo;
import app.net.callback.ApiClientProvider;
import app.net.connection2.ChatConnection;
import im.connect.ImConnection;
import app.aspect.SingleClickAspect;
import app.ui.common2.S3Uploader;
import com.amazonaws.regions.Region;
import com.amazonaws.regions.Regions;
import localserver.LocalServer;

/**
 * Starts the local server on free ports of 127.0.0.1 for one test and points the running app at it: the
 * Retrofit client that ApiClientProvider builds gets the server's base URL, and the IM address list gets its
 * socket. Use it with the app's own App (the manifest's application), after Robolectric has created it.
 */
public class LocalServerRule extends ExternalResource {
    public LocalServer server;

    @Override
    protected void before() throws Throwable {
        server = new LocalServer().start(0, 0);
        // singletons outlive a test in Robolectric's sandbox: each test starts with no signed-in user
        UserManager.instance = null;
        // the click throttle's last click (a static, in real time) would drop a test's first click
        SingleClickAspect.setLastClickTime(0);
        ApiClientProvider.retrofit = null;
        ApiClientProvider.apiService = null;
        ApiClientProvider.retrofit = ApiClientProvider.getRetrofit().newBuilder()
                .baseUrl("http://127.0.0.1:" + server.httpPort() + "/")
                .build();
        UserManager.getInstance().setImUrls(new HashSet<>(Collections.singleton("127.0.0.1:" + server.imPort())));
        // uploads (the S3 replacement) go to the endpoint that the region setting names: this server
        S3Uploader.transferUtility = null;
        S3Uploader.s3Client = null;
        S3Uploader.getS3Client().setRegion(Region.getRegion(Regions.fromName("http://127.0.0.1:" + server.httpPort())));
    }

    /**
     * Signs a user in with a Google account, sending the app's own login request to the server (a new email is a new
     * user), and returns the server's reply. The app's signed-in user stays as it was; see use(...).
     */
    public LoginUser signIn(String email, String name) {
        LoginInfo info = new LoginInfo();
        info.type = 1;
        info.token = "google-id-token-" + email;
        info.email = email;
        info.name = name;
        BaseResponse<LoginUser> reply = ApiClientProvider.getApiService().login(info).blockingFirst();
        if (reply.code != 0 || reply.data == null) {
            throw new AssertionError("login of " + email + " failed: " + reply);
        }
        return reply.data;
    }

    /**
     * Makes user the app's signed-in user, stored in UserManager as the login screen stores it.
     */
    public LoginUser use(LoginUser user) {
        UserManager.getInstance().setUid(user.uid);
        UserManager.getInstance().setUserName(user.name);
        UserManager.getInstance().setGold(user.gold);
        PreferenceUtils.putBoolean("is_skip", false);
        UserManager.getInstance().setSession(user.session);
        return user;
    }

    @Override
    protected void after() {
        if (ChatConnection.instance != null) {
            ChatConnection.instance.disconnect();
            ChatConnection.instance = null;
        }
        // the app's IM socket is a static too: a reconnect loop left running (waiting out a failed round) would hold
        // the next test's login back
        if (ImConnection.INSTANCE != null) {
            ImConnection.INSTANCE.close();
            ImConnection.INSTANCE = null;
        }
        server.stop();
        ApiClientProvider.retrofit = null;
        ApiClientProvider.apiService = null;
        // the test's activities and presenters stay registered on the default EventBus (a static): the next test
        // starts with a new bus, so they don't answer its events
        try {
            java.lang.reflect.Field bus = EventBus.class.getDeclaredField("defaultInstance");
            bus.setAccessible(true);
            bus.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Runs the main looper, its clock going with the real one, until the condition holds (network answers come from
     * other threads); fails after 10 s.
     */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            if (condition.call()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            Thread.sleep(20);
        }
    }

    /** a finger's tap on the middle of v, given to its window: what covers v, or a size of 0, decides what it reaches */
    public static void tap(View v) {
        int[] at = new int[2];
        v.getLocationInWindow(at);
        float x = at[0] + v.getWidth() / 2f;
        float y = at[1] + v.getHeight() / 2f;
        v.getRootView().dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        v.getRootView().dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** App.getInstance() as a Context, without App.onCreate (which starts the whole app), for the network layer */
    public static void attachApp() throws ReflectiveOperationException {
        App app = new App();
        Method attach = ContextWrapper.class.getDeclaredMethod("attachBaseContext", Context.class);
        attach.setAccessible(true);
        attach.invoke(app, RuntimeEnvironment.getApplication());
        App.instance = app;
    }
}
