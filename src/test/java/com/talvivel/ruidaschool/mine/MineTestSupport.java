package com.talvivel.ruidaschool.mine;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.PopupWindow;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.talvivel.ruidaschool.AppTestSupport;
import com.talvivel.ruidaschool.shopping.ShopTestSupport;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.LinkedHashSet;
import java.util.Set;
import java.util.function.Consumer;

/** What the mine / pcenter / search job tests share, on top of AppTestSupport. */
final class MineTestSupport {

    private MineTestSupport() {}

    /** User 10001 of the stand-in's users logged in, as ShopTestSupport.signIn leaves it. */
    static void login() throws Exception {
        login("10001");
    }

    static void login(String userId) throws Exception {
        ShopTestSupport.signIn(userId);
    }

    /** Lets the app start a screen from a screen of its own (the start method the app calls) and opens it. */
    static <T extends Activity> T launch(Consumer<FragmentActivity> starter) throws Exception {
        starter.accept(Robolectric.buildActivity(FragmentActivity.class).setup().get());
        return next();
    }

    /** Opens the screen the app started last. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T next() throws Exception {
        Intent intent = AppTestSupport.nextStartedActivity();
        if (intent == null) {
            throw new AssertionError("no screen was started");
        }
        return (T) AppTestSupport.open(intent);
    }

    /** Whether the stand-in keeps a record in that set with these field values (name, value, name, value...). */
    static boolean kept(String set, String... fields) {
        try {
            return ShopTestSupport.kept(AppTestSupport.server(), set, fields) != null;
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    static Set<String> shown(View view) {
        shadowOf(Looper.getMainLooper()).idle();
        Set<String> texts = new LinkedHashSet<>();
        AppTestSupport.texts(view, texts);
        return texts;
    }

    static Set<String> shown(Activity activity) {
        return shown(activity.getWindow().getDecorView());
    }

    /** The content of the popup window shown last, or null. */
    static View popup() {
        shadowOf(Looper.getMainLooper()).idle();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        if (popup == null || !popup.isShowing()) {
            return null;
        }
        View content = popup.getContentView();
        content.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        content.layout(0, 0, content.getMeasuredWidth(), content.getMeasuredHeight());
        shadowOf(Looper.getMainLooper()).idle();
        return content;
    }

    /** The row at that position of a list, laid out. */
    static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(position);
        if (row == null) {
            throw new AssertionError("no row " + position);
        }
        return row.itemView;
    }

    /** Taps what shows that text (the text itself or the row around it that takes the tap). */
    static void tapText(View root, String text) {
        shadowOf(Looper.getMainLooper()).idle();
        View view = find(root, text);
        if (view == null) {
            throw new AssertionError("nothing shows " + text + " in " + shown(root));
        }
        while (!view.hasOnClickListeners() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static View find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static int rows(RecyclerView list) {
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }
}
