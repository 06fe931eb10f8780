/*
 * Drives the global search screen and the category search screens under Robolectric against the
 * test server, logging in before each test. The global test waits for the history to load and
 * searches by typing a keyword and firing the search editor action. It checks hits from several
 * sections, opens a question's detail, then reopens the screen to find the keyword in its history.
 * The category tests check the hot list, the hand-off to a separate results page and its item's
 * detail intent, and that a result row is in reach on a 360 by 640 dp screen.
 */
package com.talvivel.ruidaschool.mine;

import static com.talvivel.ruidaschool.AppTestSupport.nextStartedActivity;
import static com.talvivel.ruidaschool.AppTestSupport.reachable;
import static com.talvivel.ruidaschool.AppTestSupport.waitFor;
import static com.talvivel.ruidaschool.mine.MineTestSupport.shown;
import static com.talvivel.ruidaschool.mine.MineTestSupport.tapText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.talvivel.ruidaschool.QuesAnswer.activity.QuestAnswerDetailActivity;
import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.search.activity.GlobalSearchActivity;
import com.talvivel.ruidaschool.search.activity.RealSearchPageActivity;
import com.talvivel.ruidaschool.search.activity.SpecialSearchActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.util.Arrays;

/** Jobs 30 and 31: global search with its history, and the category searches with hot lists. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class SearchTest {

    @Before
    public void logIn() throws Exception {
        MineTestSupport.login();
    }

    /**
     * The keyword has to be in the field before the action fires, because the results the tests
     * wait for are those of the typed text. IME_ACTION_SEARCH is the action a keyboard's search
     * key sends, so no keyboard is needed.
     */
    private static void search(EditText field, String keyword) {
        field.setText(keyword);
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    @Test
    public void keywordFindsEverySectionAndIsKeptInTheHistory() throws Exception {
        GlobalSearchActivity search = MineTestSupport.launch(GlobalSearchActivity::start);
        // the screen keeps a keyword only once it has read the history (it drops one typed before)
        assertTrue(waitFor(() -> historyRead(search), 15_000));
        search(search.findViewById(R.id.global_search_activity_et), "民法");
        // With containsAll, the wait lasts until the course, the book, the question and the
        // teacher hits are all on screen together, not just the first section to answer.
        assertTrue(waitFor(() -> shown(search).containsAll(Arrays.asList(
                "民法精讲全程网课", "民法一本通", "民法中的表见代理怎么认定？", "钟老师")), 15_000));
        // Tapping the question hit must start the question detail screen; the intent is only
        // checked by its class name and is not launched.
        tapText(search.getWindow().getDecorView(), "民法中的表见代理怎么认定？");
        Intent faq = nextStartedActivity();
        assertEquals(QuestAnswerDetailActivity.class.getName(), faq.getComponent().getClassName());

        // A second, fresh instance must list the earlier keyword, which is only there if the first
        // search was stored in the history.
        GlobalSearchActivity again = MineTestSupport.launch(GlobalSearchActivity::start);
        assertTrue(waitFor(() -> shown(again).contains("民法"), 15_000));
        // A keyword the server has no hits for must bring up the empty-content text.
        search(again.findViewById(R.id.global_search_activity_et), "宪法");
        assertTrue(waitFor(() -> shown(again).contains("暂无内容"), 15_000));
    }

    /**
     * Reads the private historyList by reflection, as the screen gives no public sign that the
     * history has loaded; a null value means not loaded yet. If the field is renamed,
     * getDeclaredField throws and the AssertionError fails the test at once instead of letting the
     * wait run out its 15 seconds.
     */
    private static boolean historyRead(GlobalSearchActivity search) {
        try {
            Field history = GlobalSearchActivity.class.getDeclaredField("historyList");
            history.setAccessible(true);
            return history.get(search) != null;
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void categorySearchShowsHotItemsThenPagedResults() throws Exception {
        // The category value 3 is the one whose hot list carries the objective exam book title
        // that the wait looks for.
        SpecialSearchActivity books = MineTestSupport.launch(host -> SpecialSearchActivity.start(host, 3));
        assertTrue(waitFor(() -> shown(books).contains("法考客观题真题汇编"), 15_000));
        search(books.findViewById(R.id.special_search_activity_et), "民法");
        // A search on the category screen does not list results itself; it starts a separate
        // results page, which next() hands back.
        RealSearchPageActivity results = MineTestSupport.next();
        assertTrue(waitFor(() -> shown(results).contains("民法一本通"), 15_000));
        tapText(results.getWindow().getDecorView(), "民法一本通");
        // The detail intent is only checked for holding the book's id 5003 somewhere in its URI
        // form.
        assertTrue(nextStartedActivity().toUri(0).contains("5003"));

        // Category 2 is opened straight on the results page, skipping the category screen; once
        // courses arrive, the error view above the tabs must stay hidden.
        RealSearchPageActivity courses = MineTestSupport.launch(host -> RealSearchPageActivity.start(2, "民法", host));
        assertTrue(waitFor(() -> shown(courses).contains("民法精讲全程网课"), 15_000));
        assertFalse("no error view above the course tabs", courses.findViewById(R.id.real_search_error_view).isShown());
    }

    /**
     * The method-level qualifiers replace the class's tall 1600 dp screen with a phone size, so a
     * row that can't be brought into view fails reachable.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void categorySearchResultsAreInReachOnAPhoneScreen() throws Exception {
        RealSearchPageActivity books = MineTestSupport.launch(host -> RealSearchPageActivity.start(3, "民法", host));
        RecyclerView results = books.findViewById(R.id.rv_search_result_list);
        assertTrue(waitFor(() -> MineTestSupport.rows(results) > 2, 15_000)); // the book between its refresh header and footer
        // Index 1 skips the refresh header at position 0 and lands on the first result.
        View row = MineTestSupport.row(results, 1);
        assertTrue(shown(row).contains("民法一本通"));
        assertTrue("the result row in reach", reachable(row));
    }
}
