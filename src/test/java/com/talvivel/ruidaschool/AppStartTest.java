/*
 * Drives the app from its launcher intent as a first-run user would, in two Robolectric tests. The
 * first loops inside waitFor. On each pass it opens the screen started last, taps the consent
 * popup's agree button and the welcome skip button whenever they show, and stops once the main
 * screen's home list has rows. It then checks the stored consent and token, the five tabs and the
 * texts of the home rows. The second declines consent twice and checks which screens are started
 * and that no consent is stored.
 */
package com.talvivel.ruidaschool;

import static com.talvivel.ruidaschool.AppTestSupport.nextStartedActivity;
import static com.talvivel.ruidaschool.AppTestSupport.open;
import static com.talvivel.ruidaschool.AppTestSupport.tap;
import static com.talvivel.ruidaschool.AppTestSupport.texts;
import static com.talvivel.ruidaschool.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.request.target.ViewTarget;

import com.talvivel.ruidaschool.app.activity.LawNewsActivity;
import com.talvivel.ruidaschool.app.activity.MainActivity;
import com.talvivel.ruidaschool.common.config.AppPreferences;
import com.talvivel.ruidaschool.common.util.SessionManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * The app's start as a user sees it on a first run (the README's start command): the manifest's launcher,
 * the privacy consent (agree), the welcome pages (skip), the open-screen check, then the main screen with
 * its five tabs and the home feed from the stand-in server, with the token that consent asked for kept.
 * Prints each screen it reaches and what the main screen shows. A refused consent offers browsing only.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    /**
     * A field rather than a local, because the waitFor lambda reassigns it.
     */
    private Activity current;

    @Test
    public void launcherWithConsentReachesMainScreenWithTabsAndHomeFeed() throws Exception {
        AppTestSupport.freshInstall();
        String server = AppTestSupport.server().getBaseUrl();
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertNotNull("the manifest names a launcher", launch);
        // A one-element array so the lambda can replace it. It starts as the launcher intent, then
        // holds whatever the app started since the last pass, or null.
        Intent[] next = {launch};
        boolean fed = waitFor(() -> {
            if (next[0] != null) {
                // A screen is opened only when a new start was requested; otherwise the loop keeps
                // polling the same screen, for example while the consent popup or welcome pages
                // wait.
                current = open(next[0]);
                System.out.println("screen: " + current.getClass().getSimpleName());
            }
            // Fetched on every pass, and getNextStartedActivity removes the intent it returns, so
            // each start is opened once.
            next[0] = nextStartedActivity();
            if (tapInPopup(R.id.privacy_of_user_agree_tv)) {
                System.out.println("  privacy policy: agreed");
            }
            if (tap(current.getWindow().getDecorView(), R.id.jump_iv)) {
                System.out.println("  welcome pages: skipped");
            }
            // feed() is null until current is the main screen, so the null check must come before
            // the count.
            return feed() != null && feed().getAdapter().getItemCount() > 0;
        }, 60_000);
        assertTrue("main screen reached, now " + current.getClass().getSimpleName(), current instanceof MainActivity);
        assertTrue("home feed filled from " + server, fed);
        assertTrue("consent kept", AppPreferences.getInstance().getPermissionFlag());
        // Only the prefix is checked, so any token of that form stored after consent passes.
        assertTrue("token kept after consent", SessionManager.getInstance().getToken().startsWith("tk"));

        int[] tabIds = {R.id.main_tab_home_tv, R.id.main_tab_study_tv, R.id.main_tab_question_bank_tv,
                R.id.main_tab_ques_answer_tv, R.id.main_tab_mine_tv};
        List<String> tabs = new ArrayList<>();
        for (int id : tabIds) {
            TextView tab = current.findViewById(id);
            assertTrue(tab.isShown());
            assertFalse(tab.getText().toString().isEmpty());
            tabs.add(tab.getText().toString());
        }
        // The pager's first child is a RecyclerView holding its pages, and five pages match the
        // five tabs.
        RecyclerView pages = (RecyclerView) ((ViewGroup) current.findViewById(R.id.main_ViewPager)).getChildAt(0);
        assertEquals(5, pages.getAdapter().getItemCount());
        System.out.println("  tabs: " + String.join(" | ", tabs));

        System.out.println("  home feed (" + server + "):");
        RecyclerView feed = feed();
        Set<String> feedTexts = new LinkedHashSet<>();
        for (int i = 0; i < feed.getAdapter().getItemCount(); i++) {
            // Scrolling and then idling the main looper binds and lays out the row, since
            // findViewHolderForAdapterPosition returns null for a row that is not attached.
            feed.scrollToPosition(i);
            shadowOf(Looper.getMainLooper()).idle();
            View row = feed.findViewHolderForAdapterPosition(i).itemView;
            // A LinkedHashSet keeps first-seen order and drops repeats, so a text shown twice in a
            // row prints once.
            Set<String> rowTexts = new LinkedHashSet<>();
            texts(row, rowTexts);
            feedTexts.addAll(rowTexts);
            // Prints at most six texts per row; the Math.min bound keeps rows with fewer texts
            // from failing subList.
            System.out.println("    " + (i + 1) + ". " + feed.findViewHolderForAdapterPosition(i).getClass().getSimpleName()
                    + ": " + String.join(" | ", new ArrayList<>(rowTexts).subList(0, Math.min(6, rowTexts.size()))));
        }
        assertTrue("the feed shows the server's courses", feedTexts.contains("法考客观题全程网课"));
    }

    @Test
    public void refusedConsentOffersBrowsingTheNewsWithoutKeepingIt() throws Exception {
        AppTestSupport.freshInstall();
        // Browsing sets Glide's view tag id, which a fresh process allows only before its first image
        // request; images loaded by earlier tests of this JVM are undone here.
        Field tagUsed = ViewTarget.class.getDeclaredField("isTagUsedAtLeastOnce");
        // The flag is private, so it is reset by reflection; setting a static field takes null as
        // the target.
        tagUsed.setAccessible(true);
        tagUsed.setBoolean(null, false);
        Application app = RuntimeEnvironment.getApplication();
        Activity privacy = open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        // Declining shows a second popup, and its button with that id leads on to browsing.
        assertTrue("consent asked", waitFor(() -> tapInPopup(R.id.privacy_of_user_disagree_tv), 15_000));
        assertTrue("asked again", waitFor(() -> tapInPopup(R.id.again_privacy_of_user_agree_tv), 15_000));
        assertTrue(waitFor(privacy::isFinishing, 15_000));
        Intent news = nextStartedActivity();
        assertEquals("the news on top", LawNewsActivity.class.getName(), news.getComponent().getClassName());
        // getIntExtra returns 0 when the extra is missing, so only an explicit 1 passes.
        assertEquals("browse-only", 1, news.getIntExtra("from", 0));
        // Intents come back latest first, so this is the screen started before the news screen,
        // underneath it.
        assertEquals("of the main screen", MainActivity.class.getName(), nextStartedActivity().getComponent().getClassName());
        assertFalse("no consent kept", AppPreferences.getInstance().getPermissionFlag());
    }

    /** Taps the view with that id in the popup window shown last, if it shows one. */
    private static boolean tapInPopup(int id) {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // A dismissed popup can still be the latest one, so isShowing is checked before tapping.
        return popup != null && popup.isShowing() && tap(popup.getContentView(), id);
    }

    private RecyclerView feed() {
        // Null until the main screen is current, which the waitFor condition relies on.
        return current instanceof MainActivity ? current.findViewById(R.id.home_page_main_list_rv) : null;
    }
}
