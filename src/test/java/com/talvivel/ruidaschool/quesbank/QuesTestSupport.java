package com.talvivel.ruidaschool.quesbank;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.PopupWindow;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.talvivel.ruidaschool.AppTestSupport;
import com.talvivel.ruidaschool.app.activity.MainActivity;
import com.talvivel.ruidaschool.login.helper.LoginManager;
import com.talvivel.ruidaschool.login.model.entity.LoginData;
import com.talvivel.ruidaschool.network2.NetworkMonitor;
import com.talvivel.ruidaschool.player.util.ClickThrottle;
import com.obdera.dlconfig.dlutil.JsonHelper;

import org.robolectric.RuntimeEnvironment;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * What the question bank and Q&A job tests share on top of AppTestSupport: the logged-in state, the
 * main screen on one of its tabs, and the few ways a user reaches a row, a popup or the next screen.
 */
final class QuesTestSupport {

    private QuesTestSupport() {}

    /** The screens a test opened; they stop hearing the app's events when the test ends. */
    private static final java.util.List<Activity> SCREENS = new java.util.ArrayList<>();

    /** Ends the test's screens for the app's event bus, as if they had been closed. */
    static void closeScreens() {
        for (Activity screen : SCREENS) {
            org.simple.eventbus.EventBus.getDefault().unregister(screen);
            if (screen instanceof FragmentActivity) {
                unregister(((FragmentActivity) screen).getSupportFragmentManager());
            }
        }
        SCREENS.clear();
    }

    private static void unregister(FragmentManager manager) {
        for (Fragment fragment : manager.getFragments()) {
            org.simple.eventbus.EventBus.getDefault().unregister(fragment);
            if (fragment.isAdded()) {
                unregister(fragment.getChildFragmentManager());
            }
        }
    }

    /**
     * The state a fresh start of the app leaves: the network check of SplashActivity, and no earlier tap
     * remembered by the double-tap guard (whose time would come from another test's clock).
     */
    static void started() throws Exception {
        RuntimeEnvironment.getApplication().registerActivityLifecycleCallbacks(new android.app.Application.ActivityLifecycleCallbacks() {
            @Override public void onActivityCreated(Activity activity, android.os.Bundle state) { SCREENS.add(activity); }
            @Override public void onActivityStarted(Activity activity) {}
            @Override public void onActivityResumed(Activity activity) {}
            @Override public void onActivityPaused(Activity activity) {}
            @Override public void onActivityStopped(Activity activity) {}
            @Override public void onActivitySaveInstanceState(Activity activity, android.os.Bundle state) {}
            @Override public void onActivityDestroyed(Activity activity) {}
        });
        NetworkMonitor.getInstance().init();
        java.lang.reflect.Field lastTap = ClickThrottle.class.getDeclaredField("lastCheckTime");
        lastTap.setAccessible(true);
        lastTap.setLong(null, Long.MIN_VALUE / 2);
        com.obdera.dlconfig.imagecache.ClickThrottle.lastClickTime = Long.MIN_VALUE / 2;
    }

    /** Keeps the user of the server's "users" set as logged in, the way the app's login does on success. */
    static void login(String userID) throws Exception {
        started();
        for (JsonElement user : AppTestSupport.server().getSet("users")) {
            if (userID.equals(user.getAsJsonObject().get("userID").getAsString())) {
                LoginManager.getInstance().saveLoginInfo(JsonHelper.getInstance().getGson().fromJson(user, LoginData.Result.class), 0);
                return;
            }
        }
        throw new IllegalArgumentException(userID);
    }

    /** The records the stand-in server keeps under that set name. */
    static com.google.gson.JsonArray set(String name) {
        try {
            return AppTestSupport.server().getSet(name);
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Whether the server kept a handed-in paper whose answer record holds all those texts. */
    static boolean handedIn(String... parts) {
        for (com.google.gson.JsonElement record : set("quesRecords")) {
            if (java.util.Arrays.stream(parts).allMatch(record.toString()::contains)) {
                return true;
            }
        }
        return false;
    }

    /** The main screen with the tab of that id tapped. */
    static MainActivity mainTab(int tabId) throws Exception {
        MainActivity main = (MainActivity) AppTestSupport.open(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        AppTestSupport.tap(main.getWindow().getDecorView(), tabId);
        AppTestSupport.waitFor(() -> false, 300);
        return main;
    }

    /** The fragment of that class anywhere in the screen's fragment tree. */
    static <T extends Fragment> T fragment(FragmentActivity activity, Class<T> type) {
        return find(activity.getSupportFragmentManager(), type);
    }

    private static <T extends Fragment> T find(FragmentManager manager, Class<T> type) {
        for (Fragment fragment : manager.getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
            T child = fragment.isAdded() ? find(fragment.getChildFragmentManager(), type) : null;
            if (child != null) {
                return child;
            }
        }
        return null;
    }

    /** Waits until the list shows more than min rows. */
    static boolean rows(RecyclerView list, int min) throws InterruptedException {
        return AppTestSupport.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > min, 15_000);
    }

    /** Taps the row at that position of the list, a moment after the last tap as a user would. */
    static void tapRow(RecyclerView list, int position) throws InterruptedException {
        AppTestSupport.waitFor(() -> false, 600);
        list.scrollToPosition(position);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(position);
        assertNotNull("row " + position, row);
        row.itemView.performClick();
    }

    /** The row of the list that shows that text, after scrolling to it. */
    static RecyclerView.ViewHolder rowWith(RecyclerView list, String text) {
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            shadowOf(android.os.Looper.getMainLooper()).idle();
            RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(i);
            if (row != null && texts(row.itemView).contains(text)) {
                return row;
            }
        }
        throw new AssertionError("no row shows " + text);
    }

    /** Taps the view with that id in the popup window shown last. */
    static boolean tapPopup(int id) {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        return popup != null && popup.isShowing() && AppTestSupport.tap(popup.getContentView(), id);
    }

    /** Opens the screen of that class that the app asks for next (earlier requests for other screens are passed over). */
    static Activity openNext(Class<? extends Activity> expected) throws Exception {
        return AppTestSupport.open(nextOf(expected));
    }

    /** The next request to start a screen of that class. */
    static Intent nextOf(Class<? extends Activity> expected) throws Exception {
        Intent[] next = new Intent[1];
        boolean asked = AppTestSupport.waitFor(() -> (next[0] = AppTestSupport.nextStartedActivity()) != null
                && next[0].getComponent().getClassName().equals(expected.getName()), 15_000);
        if (!asked) {
            throw new AssertionError("no start of " + expected.getSimpleName());
        }
        return next[0];
    }

    /** The visible texts under the view. */
    static Set<String> texts(View view) {
        Set<String> texts = new LinkedHashSet<>();
        AppTestSupport.texts(view, texts);
        return texts;
    }

    /** The visible texts of the screen. */
    static Set<String> texts(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }

    /** Waits until the view shows all those texts. */
    static void assertShows(View view, String... wanted) throws InterruptedException {
        java.util.List<String> all = java.util.Arrays.asList(wanted);
        if (!AppTestSupport.waitFor(() -> texts(view).containsAll(all), 15_000)) {
            throw new AssertionError("expected " + all + " among " + texts(view));
        }
    }

    /** Waits until the screen shows all those texts. */
    static void assertShows(Activity activity, String... wanted) throws InterruptedException {
        assertShows(activity.getWindow().getDecorView(), wanted);
    }
}
