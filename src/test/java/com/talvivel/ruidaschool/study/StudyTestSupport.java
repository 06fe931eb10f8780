package com.talvivel.ruidaschool.study;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.CalendarView;
import com.obdera.dlconfig.dlutil.JsonHelper;
import com.talvivel.ruidaschool.AppTestSupport;
import com.talvivel.ruidaschool.devserver.DevServer;
import com.talvivel.ruidaschool.login.helper.LoginManager;
import com.talvivel.ruidaschool.login.model.entity.LoginData;
import com.talvivel.ruidaschool.network2.NetworkMonitor;
import com.talvivel.ruidaschool.study.activity.CourseInfoActivity;
import com.tortavo.androiddownloadsdk.QXCClassDownloadHelper;

import org.robolectric.RuntimeEnvironment;

import java.time.LocalDate;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

/**
 * What the study, player and download job tests share on top of AppTestSupport: the stand-in server (also as
 * the replay media host), the logged-in state, and the few ways a user reaches a row, a popup or the next screen.
 */
final class StudyTestSupport {

    private StudyTestSupport() {}

    /**
     * The stand-in server, which also answers for the replay media host (the qxc.media.host setting); the
     * network state is taken the way the app's start takes it.
     */
    static DevServer server() throws Exception {
        DevServer server = AppTestSupport.server();
        System.setProperty(QXCClassDownloadHelper.MEDIA_HOST_PROPERTY, server.getBaseUrl());
        NetworkMonitor.getInstance().refreshNetworkState(RuntimeEnvironment.getApplication());
        return server;
    }

    /** Keeps the user of the server's "users" set as logged in, the way the app's login does on success. */
    static void login(String userID) throws Exception {
        for (JsonElement user : server().getSet("users")) {
            if (userID.equals(user.getAsJsonObject().get("userID").getAsString())) {
                LoginManager.getInstance().saveLoginInfo(JsonHelper.getInstance().getGson().fromJson(user, LoginData.Result.class), 0);
                return;
            }
        }
        throw new IllegalArgumentException(userID);
    }

    /** What the call returns, read on a worker thread (Room refuses the main thread, as in the app). */
    static <T> T offMain(Callable<T> call) throws Exception {
        ExecutorService worker = Executors.newSingleThreadExecutor();
        try {
            return worker.submit(call).get(10, TimeUnit.SECONDS);
        } finally {
            worker.shutdown();
        }
    }

    /** The fragment of that class anywhere in the fragment tree. */
    static <T extends Fragment> T fragment(FragmentManager manager, Class<T> type) {
        for (Fragment fragment : manager.getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
            T child = fragment.isAdded() ? fragment(fragment.getChildFragmentManager(), type) : null;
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

    /** The row at that position of the list, scrolled into view. */
    static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(position);
        assertNotNull("row " + position, row);
        return row.itemView;
    }

    /** The visible texts of all the list's rows, each scrolled into view in turn. */
    static Set<String> rowTexts(RecyclerView list) {
        Set<String> texts = new LinkedHashSet<>();
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            shadowOf(Looper.getMainLooper()).idle();
            RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(i);
            if (row != null) {
                AppTestSupport.texts(row.itemView, texts);
            }
        }
        return texts;
    }

    /** Taps the view with that id in the popup window shown last. */
    static boolean tapPopup(int id) {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        return popup != null && popup.isShowing() && AppTestSupport.tap(popup.getContentView(), id);
    }

    /** The next screen the app asks for, waiting for one of that class (others asked for before are passed over). */
    static Intent next(Class<? extends Activity> expected) throws Exception {
        Intent[] next = new Intent[1];
        AppTestSupport.waitFor(() -> (next[0] = AppTestSupport.nextStartedActivity()) != null
                && next[0].getComponent().getClassName().equals(expected.getName()), 15_000);
        assertNotNull("started " + expected.getSimpleName(), next[0]);
        return next[0];
    }

    /** Opens a course's page as the course list does. */
    static Activity openCourse(String id, int type, String title) {
        return AppTestSupport.open(new Intent(RuntimeEnvironment.getApplication(), CourseInfoActivity.class)
                .putExtra("courseId", id).putExtra("courseType", type).putExtra("courseTitle", title));
    }

    /** Opens the next screen of that class the app asks for. */
    static Activity openNext(Class<? extends Activity> expected) throws Exception {
        return AppTestSupport.open(next(expected));
    }

    /** The visible texts under the view. */
    static Set<String> texts(View view) {
        Set<String> texts = new LinkedHashSet<>();
        AppTestSupport.texts(view, texts);
        return texts;
    }

    /** Waits until the screen shows that text. */
    static boolean shows(Activity activity, String text) throws InterruptedException {
        return AppTestSupport.waitFor(() -> texts(activity.getWindow().getDecorView()).contains(text), 15_000);
    }

    /**
     * Swipes the month grid of a calendar (showing the selected day's month) to the month of that day, a month a
     * swipe, and taps the day, as a user does.
     */
    static void tapDay(CalendarView calendar, LocalDate day) {
        View grid = calendar.getChildAt(0);
        Calendar shown = calendar.getSelectedCalendar();
        int months = (shown.getYear() - day.getYear()) * 12 + shown.getMonth() - day.getMonthValue();
        float w = grid.getWidth() / 7f;
        float h = grid.getHeight() / 6f;
        for (int i = 0; i < Math.abs(months); i++) {
            float from = months > 0 ? w : 6 * w; // to earlier months from left to right
            touch(grid, 0, from, h, 7 * w - from, h);
        }
        int cell = day.getDayOfMonth() - 1 + day.withDayOfMonth(1).getDayOfWeek().getValue() % 7;
        float x = (cell % 7 + 0.5f) * w;
        float y = (cell / 7 + 0.5f) * h;
        touch(grid, 100, x, y, x, y);
    }

    /** A finger put down at (x, y) and lifted at (toX, toY): a tap held that many milliseconds, or with 0 a swipe. */
    private static void touch(View view, long millis, float x, float y, float toX, float toY) {
        long start = SystemClock.uptimeMillis();
        touch(view, MotionEvent.ACTION_DOWN, start, start, x, y);
        if (millis == 0) {
            touch(view, MotionEvent.ACTION_MOVE, start, start + 10, (x + toX) / 2, (y + toY) / 2);
        }
        touch(view, MotionEvent.ACTION_UP, start, start + (millis == 0 ? 20 : millis), toX, toY);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void touch(View view, int action, long down, long at, float x, float y) {
        MotionEvent event = MotionEvent.obtain(down, at, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }
}
