package com.talvivel.ruidaschool.shopping;

import static com.talvivel.ruidaschool.AppTestSupport.waitFor;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.talvivel.ruidaschool.AppTestSupport;
import com.talvivel.ruidaschool.common.config.AppPreferences;
import com.talvivel.ruidaschool.common.mvp.ModelApplication;
import com.talvivel.ruidaschool.common.net.RequestParams;
import com.talvivel.ruidaschool.devserver.DevServer;
import com.talvivel.ruidaschool.login.helper.LoginManager;
import com.talvivel.ruidaschool.login.model.entity.LoginData;
import com.talvivel.ruidaschool.network2.NetworkMonitor;
import com.talvivel.ruidaschool.shopping.model.ShoppingRepository;

import org.robolectric.Robolectric;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * What the shop, e-contract and class chat job tests share: the state the jobs start from (the app
 * started after the privacy consent, what agreeing and the splash screen start, and a user of the
 * stand-in's "users" set logged in, saved the way the app's login saves a successful answer), a
 * screen to start from, and finding the control of one row of a list.
 */
public final class ShopTestSupport {

    private ShopTestSupport() {}

    /** Signs in that user of the "users" set and returns the stand-in server. */
    public static DevServer signIn(String userId) throws Exception {
        DevServer server = AppTestSupport.server();
        AppPreferences.getInstance().setPermissionFlag(true);
        ModelApplication.getModelInstance().init(false);
        NetworkMonitor.getInstance().init();
        JsonObject user = kept(server, "users", "userID", userId);
        LoginManager.getInstance().saveLoginInfo(new Gson().fromJson(user, LoginData.Result.class), 1);
        return server;
    }

    /** A screen to start the jobs' screens from, as the app's screens that link to them do. */
    static Activity caller() {
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Taps the view with that id under root after a second's pause: the shop's buttons ignore a tap
     * that follows another within a second (player.util.ClickThrottle), the picture picker one within 0.8 s.
     */
    public static boolean tapAfterPause(View root, int id) throws InterruptedException {
        Thread.sleep(1000);
        return AppTestSupport.tap(root, id);
    }

    /** Sends a shop request the way the shop's screens do and waits for its answer. */
    static void send(RequestParams request) throws InterruptedException {
        AtomicBoolean answered = new AtomicBoolean();
        ShoppingRepository.getInstance().request(request).subscribe(answer -> answered.set(true));
        waitFor(answered::get, 15_000);
    }

    /** Sends a shop request the way the shop's screens do and returns its answer (null when it failed). */
    @SuppressWarnings("unchecked")
    static <T> T answer(RequestParams request) throws InterruptedException {
        Object[] answer = new Object[1];
        AtomicBoolean answered = new AtomicBoolean();
        ShoppingRepository.getInstance().request(request).subscribe(bean -> {
            answer[0] = bean;
            answered.set(true);
        }, error -> answered.set(true));
        waitFor(answered::get, 15_000);
        return (T) answer[0];
    }

    /** The view with that id in the row (of any list under root) that shows the text (within its own), or null. */
    static View inRow(View root, String text, int id) {
        if (root instanceof TextView && root.isShown() && ((TextView) root).getText().toString().contains(text)) {
            if (id == View.NO_ID) {
                return root;
            }
            for (View row = root; row.getParent() instanceof View; row = (View) row.getParent()) {
                View found = row.findViewById(id);
                if (found != null) {
                    return found;
                }
            }
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = inRow(((ViewGroup) root).getChildAt(i), text, id);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The view under root with that id that shows that text, or null. */
    static TextView withText(View root, int id, String text) {
        if (root.getId() == id && root instanceof TextView && root.isShown() && text.contentEquals(((TextView) root).getText())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = withText(((ViewGroup) root).getChildAt(i), id, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The row (the child of a list) under root that shows the text, or null. */
    static View row(View root, String text) {
        View shown = inRow(root, text, View.NO_ID);
        for (View view = shown; view != null && view.getParent() instanceof View; view = (View) view.getParent()) {
            if (view.getParent() instanceof androidx.recyclerview.widget.RecyclerView) {
                return view;
            }
        }
        return null;
    }

    /** Waits until the row that shows the text is laid out under root, and returns it. */
    static View shownRow(View root, String text) throws InterruptedException {
        View[] row = new View[1];
        if (!waitFor(() -> (row[0] = row(root, text)) != null, 15_000)) {
            throw new AssertionError("no row shows " + text);
        }
        return row[0];
    }

    /** The first record of a kept set whose fields have those values (name, value, name, value...). */
    public static JsonObject kept(DevServer server, String set, String... fields) {
        for (JsonElement record : server.getSet(set)) {
            boolean same = true;
            for (int i = 0; i < fields.length; i += 2) {
                JsonElement value = record.getAsJsonObject().get(fields[i]);
                same &= value != null && fields[i + 1].equals(value.getAsString());
            }
            if (same) {
                return record.getAsJsonObject();
            }
        }
        return null;
    }
}
