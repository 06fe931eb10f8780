package com.talvivel.ruidaschool;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.talvivel.ruidaschool.app.model.entity.HttpsSwitch;
import com.talvivel.ruidaschool.common.config.AppPreferences;
import com.talvivel.ruidaschool.devserver.DevServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.time.Duration;
import java.util.Set;
import java.util.function.BooleanSupplier;

/**
 * What the Robolectric job tests share: the stand-in server (one per test sandbox, on a free port of this
 * machine, which HttpsSwitch's base-URL and manage-URL settings point at) and the few things a user does on a screen.
 */
public final class AppTestSupport {

    private static DevServer server;

    private AppTestSupport() {}

    /** Starts the stand-in server once and points the app at it. */
    public static synchronized DevServer server() throws IOException {
        if (server == null) {
            server = new DevServer(new File(DevServer.defaultDataDir())).start(0);
            System.setProperty(HttpsSwitch.BASE_URL_PROPERTY, server.getBaseUrl());
            System.setProperty(HttpsSwitch.MANAGE_URL_PROPERTY, server.getBaseUrl());
        }
        return server;
    }

    /**
     * Points the app at a closed port until the answer is closed, so that its requests fail as when the school's
     * server can't be reached.
     */
    public static AutoCloseable serverDown() throws IOException {
        String server = System.getProperty(HttpsSwitch.BASE_URL_PROPERTY);
        try (java.net.ServerSocket closed = new java.net.ServerSocket(0)) {
            System.setProperty(HttpsSwitch.BASE_URL_PROPERTY, "http://localhost:" + closed.getLocalPort());
        }
        return () -> System.setProperty(HttpsSwitch.BASE_URL_PROPERTY, server);
    }

    /** Adds a record to a set the school's server keeps. */
    public static void addRecord(String setName, JsonObject record) throws Exception {
        java.lang.reflect.Method set = DevServer.class.getDeclaredMethod("set", String.class);
        set.setAccessible(true);
        DevServer server = server();
        synchronized (server) {
            ((JsonArray) set.invoke(server, setName)).add(record);
        }
    }

    /** The app's preferences as on a fresh install: their store outlives one test. */
    public static void freshInstall() {
        AppPreferences.getInstance().prefs.edit().clear().commit();
    }

    /** Creates, starts and resumes the screen that the intent names. */
    public static Activity open(Intent intent) {
        try {
            Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            return Robolectric.buildActivity(screen, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError("no screen " + intent.getComponent(), e);
        }
    }

    /** The screen that the app asked to start last, or null. */
    public static Intent nextStartedActivity() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Lets the main looper and the app's background requests run until the condition holds or the time is up. */
    public static boolean waitFor(BooleanSupplier condition, long millis) throws InterruptedException {
        for (long end = System.currentTimeMillis() + millis; System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (condition.getAsBoolean()) {
                return true;
            }
            Thread.sleep(20);
        }
        return condition.getAsBoolean();
    }

    /** Clicks the view with that id under root, if it is shown. */
    public static boolean tap(View root, int id) {
        View view = root.findViewById(id);
        return view != null && view.isShown() && view.performClick();
    }

    /** Whether the view shows whole on the screen once scrolled to (as far as its screen scrolls). */
    public static boolean reachable(View view) {
        view.requestRectangleOnScreen(new Rect(0, 0, view.getWidth(), view.getHeight()), true);
        Rect seen = new Rect();
        return view.getHeight() > 0 && view.getGlobalVisibleRect(seen) && seen.height() == view.getHeight();
    }

    /** Collects the texts of the visible TextViews under view, in order. */
    public static void texts(View view, Set<String> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
