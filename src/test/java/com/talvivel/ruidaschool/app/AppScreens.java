package com.talvivel.ruidaschool.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.talvivel.ruidaschool.AppTestSupport;
import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.app.activity.MainActivity;
import com.talvivel.ruidaschool.app.util.JumpUtils;
import com.talvivel.ruidaschool.login.helper.LoginManager;
import com.talvivel.ruidaschool.login.model.entity.LoginData;
import com.talvivel.ruidaschool.network2.NetworkMonitor;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * What the app part's job tests share beyond AppTestSupport: the state the app's start leaves, a
 * signed-in user, and finding what a screen shows by its text.
 */
final class AppScreens {

    private AppScreens() {}

    /**
     * A fresh install's preferences, the stand-in server that AppTestSupport shares, and the network
     * state that the app's first screen records (NetworkMonitor).
     */
    static void started() throws Exception {
        AppTestSupport.freshInstall();
        AppTestSupport.server();
        NetworkMonitor.getInstance().init();
    }

    /** A screen to start others from, as the screen that holds the button would. */
    static Activity from() {
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** Opens the screen that the home feed's icon with that code starts (JumpUtils, as the icons do). */
    static Activity openIcon(String code) {
        JumpUtils.jumpByIconCode(from(), code);
        return AppTestSupport.open(AppTestSupport.nextStartedActivity());
    }

    /** The next screen the app starts, waiting for the requests that lead to it. */
    static Intent awaitStarted() throws InterruptedException {
        Intent[] started = new Intent[1];
        AppTestSupport.waitFor(() -> (started[0] = AppTestSupport.nextStartedActivity()) != null, 15_000);
        return started[0];
    }

    /** Signs in the user of the server's users set with that phone, as the login screens do on success. */
    static void login(String phone) throws Exception {
        for (JsonElement user : AppTestSupport.server().getSet("users")) {
            if (phone.equals(user.getAsJsonObject().get("mobilePhone").getAsString())) {
                LoginManager.getInstance().saveLoginInfo(new Gson().fromJson(user, LoginData.Result.class), 0);
                return;
            }
        }
        throw new IllegalArgumentException("no user " + phone);
    }

    /** The records of a set of the stand-in server whose field has that value (what the app saved). */
    static List<JsonObject> kept(String set, String field, String value) throws Exception {
        List<JsonObject> records = new ArrayList<>();
        for (JsonElement record : AppTestSupport.server().getSet(set)) {
            JsonElement own = record.getAsJsonObject().get(field);
            if (own != null && value.equals(own.getAsString())) {
                records.add(record.getAsJsonObject());
            }
        }
        return records;
    }

    /**
     * The home feed's section of that type (NewHomePageRecyclerAdapter's modelType, e.g. 10 live activities,
     * 11 coupon centre) as the signed-in user gets it, scrolled to; null when the feed has none.
     */
    static View feedSection(int type) throws InterruptedException {
        RecyclerView feed = AppTestSupport.open(new Intent(from(), MainActivity.class)).findViewById(R.id.home_page_main_list_rv);
        AppTestSupport.waitFor(() -> feed.getAdapter() != null && feed.getAdapter().getItemCount() > 8, 15_000);
        for (int i = 0; i < feed.getAdapter().getItemCount(); i++) {
            if (feed.getAdapter().getItemViewType(i) == type) {
                feed.scrollToPosition(i);
                shadowOf(Looper.getMainLooper()).idle();
                return feed.findViewHolderForAdapterPosition(i).itemView;
            }
        }
        return null;
    }

    /** The first shown TextView under root whose text contains text, or null. */
    static TextView findText(View root, String text) {
        if (root == null || root.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (root instanceof TextView && ((TextView) root).getText().toString().contains(text)) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps the text, or the nearest clickable view that holds it, as a finger would. */
    static boolean clickText(View root, String text) {
        View view = findText(root, text);
        while (view != null && !view.isClickable()) {
            view = view.getParent() instanceof View ? (View) view.getParent() : null;
        }
        return view != null && view.performClick();
    }

    /**
     * Opens a screen's filter popup and picks an option, once the screen has its filter options
     * (they come by a request of their own; a tap before that shows no option).
     */
    static boolean choose(View screen, int filterId, String option) throws InterruptedException {
        AppTestSupport.waitFor(() -> false, 500);
        return AppTestSupport.waitFor(() -> {
            View shown = popup();
            if (shown != null && findText(shown, option) != null) {
                return clickText(shown, option);
            }
            AppTestSupport.tap(screen, filterId);
            return false;
        }, 15_000);
    }

    /** The content of the popup window shown last, laid out on a phone-sized screen. */
    static View popup() {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        if (popup == null || !popup.isShowing()) {
            return null;
        }
        View content = popup.getContentView();
        content.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        content.layout(0, 0, content.getMeasuredWidth(), content.getMeasuredHeight());
        return content;
    }
}
