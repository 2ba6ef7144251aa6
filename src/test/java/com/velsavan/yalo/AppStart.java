package com.velsavan.yalo;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import localserver.LocalServer;
import localserver.Settings;

/**
 * The app's start, with Robolectric as its device (not a test: Surefire runs it only when asked for by name):
 *
 *     mvn -B test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false
 *
 * It starts the local server on the ports of its settings (the ones the app's settings name), starts the launcher
 * activity that the manifest declares, and then does only the host's part: as the OS it launches the activities the
 * app starts, returns their results, finishes what the app finishes, grants the permissions asked for and lets time
 * pass; as the user it taps what a person taps (sign in with Google, a language, agree, the four tabs). Each screen
 * reached is written to target/screenshots as a PNG.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart {

    /** an activity the host runs, with the one that started it for a result */
    static class Screen {
        ActivityController<? extends Activity> controller;
        Activity activity;
        Intent intent;
        Screen caller;
        int requestCode = -1;
        boolean paused;
    }

    final List<Screen> screens = new ArrayList<>();
    final Set<Object> answered = new HashSet<>();
    Application app;
    int shots;

    @Test
    public void start() throws Exception {
        if (System.getProperty("localserver.seedHosts") == null) {
            System.setProperty("localserver.seedHosts", "6"); // some hosts on the server, so the lists have people
        }
        Settings settings = new Settings();
        LocalServer server = new LocalServer(settings).start(settings.httpPort, settings.imPort);
        try {
            app = RuntimeEnvironment.getApplication();
            Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            System.out.println("[start] launcher: " + launch.getComponent().getClassName());
            launch(launch, null, -1);
            run(400);
            shot("splash");

            waitFor(10000, "login.YaloLogin");
            run(500);
            shot("login");
            tap(R.id.btn_google);

            Activity next = waitFor(10000, "YaloLanguageChoose", "YaloMain");
            if (next.getClass().getSimpleName().equals("YaloLanguageChoose")) {
                waitUntil(() -> ((ViewGroup) next.findViewById(R.id.rcv)).getChildCount() > 0, 5000);
                shot("language");
                tap(((ViewGroup) next.findViewById(R.id.rcv)).getChildAt(0));
                waitFor(10000, "YaloMain");
            }
            run(1500);
            shot("privacy");
            tap(R.id.btn_ok);
            run(1500);
            if (!dialogs().isEmpty()) {
                // the daily check-in card of a new day: looked at and closed
                shot("check-in");
                tap(R.id.dialog_factory_view_4);
            }
            String[] tabs = {"home", "ranking", "messages", "me"};
            List<View> items = tabItems(front().findViewById(R.id.bottom_tabs), new ArrayList<>());
            for (int i = 0; i < tabs.length; i++) {
                tap(items.get(i));
                run(1500);
                shot("main-" + tabs[i]);
            }
        } finally {
            server.stop();
        }
    }

    // ---------------------------------------------------------------- the OS

    void launch(Intent intent, Screen caller, int requestCode) throws Exception {
        PackageManager pm = app.getPackageManager();
        String name = null;
        if (intent.getComponent() != null) {
            name = intent.getComponent().getClassName();
        } else {
            ResolveInfo info = pm.resolveActivity(intent, 0);
            if (info != null && info.activityInfo != null) {
                name = info.activityInfo.name;
            }
        }
        if (name == null) {
            if (PackageManager.ACTION_REQUEST_PERMISSIONS.equals(intent.getAction())) {
                return; // the system's permission dialog: answered in turn()
            }
            System.out.println("[start] no activity for " + intent);
            return;
        }
        if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0) {
            for (Screen s : screens) {
                s.activity.finish();
            }
        }
        Screen top = top();
        if (top != null && !top.activity.isFinishing() && top.activity.getClass().getName().equals(name)
                && ((intent.getFlags() & Intent.FLAG_ACTIVITY_SINGLE_TOP) != 0 || pm.getActivityInfo(
                top.activity.getComponentName(), 0).launchMode == ActivityInfo.LAUNCH_SINGLE_TOP)) {
            System.out.println("[start] new intent to " + name); // single top: the one on top takes it
            top.controller.newIntent(intent);
            return;
        }
        if (top != null && !top.paused) {
            // as the OS: the screen in front pauses before the next one resumes, finishing or not
            top.controller.pause();
            top.paused = true;
        }
        Screen s = new Screen();
        s.intent = intent;
        s.caller = caller;
        s.requestCode = requestCode;
        @SuppressWarnings("unchecked")
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(name);
        System.out.println("[start] start " + name);
        s.controller = Robolectric.buildActivity(cls, intent);
        s.activity = s.controller.get();
        screens.add(s);
        s.controller.setup();
        if (top != null && !top.activity.isFinishing()) {
            top.controller.stop();
        }
    }

    Screen top() {
        return screens.isEmpty() ? null : screens.get(screens.size() - 1);
    }

    /** one turn of the OS: the app's posted work, the activities it started or finished, its permission requests */
    void turn() throws Exception {
        shadowOf(Looper.getMainLooper()).idle();
        for (Screen s : new ArrayList<>(screens)) {
            ShadowActivity shadow = shadowOf(s.activity);
            ShadowActivity.PermissionsRequest request = shadow.getLastRequestedPermission();
            if (request != null && answered.add(request)) {
                System.out.println("[start] grant " + Arrays.toString(request.requestedPermissions));
                shadowOf(app).grantPermissions(request.requestedPermissions);
                int[] results = new int[request.requestedPermissions.length];
                s.activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
            }
        }
        // every start, by an activity or by the application, is logged once in the one instrumentation; a result goes
        // back to the activity in front, the one the user was using
        ShadowActivity.IntentForResult started;
        while (front() != null && (started = shadowOf(front()).getNextStartedActivityForResult()) != null) {
            shadowOf(app).getNextStartedActivity();
            launch(started.intent, started.requestCode >= 0 ? top() : null, started.requestCode);
        }
        Intent fromApp;
        while (front() == null && (fromApp = shadowOf(app).getNextStartedActivity()) != null) {
            launch(fromApp, null, -1);
        }
        boolean removed = false;
        for (Screen s : new ArrayList<>(screens)) {
            if (s.activity.isFinishing() && !s.activity.isDestroyed()) {
                boolean wasTop = s == top();
                screens.remove(s);
                System.out.println("[start] finish " + s.activity.getClass().getName());
                if (!s.paused) {
                    s.controller.pause();
                }
                s.controller.stop().destroy();
                if (s.caller != null && screens.contains(s.caller)) {
                    ShadowActivity result = shadowOf(s.activity);
                    shadowOf(s.caller.activity).receiveResult(s.intent, result.getResultCode(), result.getResultIntent());
                }
                removed |= wasTop;
            }
        }
        Screen top = top();
        if (removed && top != null) {
            top.controller.restart().resume();
            top.paused = false;
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** lets ms of time pass in small steps; network replies come on other threads */
    void run(long ms) throws Exception {
        for (long t = 0; t < ms; t += 50) {
            turn();
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        turn();
    }

    interface Condition {
        boolean met();
    }

    void waitUntil(Condition c, long ms) throws Exception {
        for (long t = 0; t < ms && !c.met(); t += 50) {
            run(50);
        }
        if (!c.met()) {
            throw new AssertionError("not reached in " + ms + " ms; in front: " + front());
        }
    }

    /** waits until an activity whose class name ends with one of names is in front */
    Activity waitFor(long ms, String... names) throws Exception {
        List<String> wanted = Arrays.asList(names);
        waitUntil(() -> {
            Activity a = front();
            if (a == null) {
                return false;
            }
            for (String w : wanted) {
                if (a.getClass().getName().endsWith(w)) {
                    return true;
                }
            }
            return false;
        }, ms);
        return front();
    }

    Activity front() {
        Screen s = top();
        return s == null ? null : s.activity;
    }

    // ---------------------------------------------------------------- the user

    void tap(int id) throws Exception {
        View v = null;
        for (Dialog d : dialogs()) {
            v = v != null ? v : d.findViewById(id);
        }
        if (v == null) {
            v = front().findViewById(id);
        }
        tap(v);
    }

    void tap(View v) throws Exception {
        System.out.println("[start] tap " + (v.getId() == View.NO_ID ? v.getClass().getSimpleName()
                : app.getResources().getResourceEntryName(v.getId())));
        v.performClick();
        run(300);
    }

    /** the bottom tab bar's items, left to right */
    static List<View> tabItems(View v, List<View> found) {
        if (v instanceof me.majiajie.pagerbottomtabstrip.item.BaseTabItem) {
            found.add(v);
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                tabItems(((ViewGroup) v).getChildAt(i), found);
            }
        }
        return found;
    }

    List<Dialog> dialogs() {
        List<Dialog> shown = new ArrayList<>();
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && d.getOwnerActivity() == null || d.isShowing() && d.getOwnerActivity() == front()) {
                shown.add(d);
            }
        }
        return shown;
    }

    // ---------------------------------------------------------------- the screen

    void shot(String name) throws Exception {
        Activity a = front();
        View root = a.getWindow().getDecorView();
        int w = root.getWidth(), h = root.getHeight();
        Bitmap bmp = Bitmap.createBitmap(Math.max(w, 1), Math.max(h, 1), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bmp);
        canvas.drawColor(Color.WHITE);
        root.draw(canvas);
        for (Dialog d : dialogs()) {
            View dv = d.getWindow().getDecorView();
            canvas.drawColor(0x99000000);
            canvas.save();
            canvas.translate((w - dv.getWidth()) / 2f, (h - dv.getHeight()) / 2f);
            dv.draw(canvas);
            canvas.restore();
        }
        File dir = new File("target/screenshots");
        dir.mkdirs();
        File file = new File(dir, String.format("%02d-%s.png", ++shots, name));
        try (OutputStream out = new FileOutputStream(file)) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("[start] screen " + a.getClass().getSimpleName() + " -> " + file);
    }
}
