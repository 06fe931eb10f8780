/*
 * Drives the law screens end to end under Robolectric. Each test opens an activity, waits for text
 * from the server to appear in its view tree, taps rows by their visible text, and then checks the
 * next screen or the extras of the intent it started. Only the statute-browsing test signs a user
 * in. The search test reuses one search screen for two queries and both result pages. The consent
 * test marks the visitor as browse-only through the "from" extra.
 */
package com.talvivel.ruidaschool.app;

import static com.talvivel.ruidaschool.AppTestSupport.nextStartedActivity;
import static com.talvivel.ruidaschool.AppTestSupport.open;
import static com.talvivel.ruidaschool.AppTestSupport.waitFor;
import static com.talvivel.ruidaschool.app.AppScreens.clickText;
import static com.talvivel.ruidaschool.app.AppScreens.findText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;

import androidx.viewpager2.widget.ViewPager2;

import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.app.activity.LawNewsActivity;
import com.talvivel.ruidaschool.app.activity.LawSearchActivity;
import com.talvivel.ruidaschool.app.activity.LawStatuteActivity;
import com.talvivel.ruidaschool.app.activity.LawsNewsDetailActivity;
import com.talvivel.ruidaschool.app.util.JumpUtils;
import com.talvivel.ruidaschool.common.config.AppPreferences;
import com.talvivel.ruidaschool.common.widget.RecyclerCommonRefreshHeader;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Jobs 14 and 15: the law statutes (browse, read, search) and the law-exam news.
 */
@RunWith(RobolectricTestRunner.class)
public class LawTest {

    @Before
    public void start() throws Exception {
        AppScreens.started();
    }

    @Test
    public void signedInUserBrowsesStatutesAndReadsTheProvisions() throws Exception {
        // The user signs in first. LoginTest sends the same icon code "11" while signed out and
        // lands on the SMS login screen instead.
        AppScreens.login("13800000001");
        JumpUtils.jumpByIconCode(AppScreens.from(), "11");
        Activity statutes = open(nextStartedActivity());
        assertTrue(statutes instanceof LawStatuteActivity);
        View list = statutes.getWindow().getDecorView();
        // The list loads asynchronously, so the test waits for one known title before it taps a
        // different one.
        assertTrue(waitFor(() -> findText(list, "中华人民共和国刑法") != null, 15_000));
        assertTrue(clickText(list, "中华人民共和国民法典"));
        Activity detail = open(nextStartedActivity());
        View page = detail.getWindow().getDecorView();
        assertTrue(waitFor(() -> findText(page, "第二条 民法调整平等主体") != null, 15_000));
        assertNotNull(findText(page, "全国人民代表大会"));
        // The floating button must be visible because this statute's chapters give it a catalogue
        // to open.
        assertEquals("the chapters make a catalogue", View.VISIBLE, detail.findViewById(R.id.floating_button).getVisibility());
    }

    @Test
    public void titleAndFullTextSearchListTheirOwnHits() throws Exception {
        Activity search = open(new Intent(AppScreens.from(), LawSearchActivity.class));
        EditText input = search.findViewById(R.id.et_search_law);
        input.setText("合同");
        // Setting the text does not search by itself. Firing IME_ACTION_SEARCH on the field does
        // what the keyboard's search key does.
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        View root = search.getWindow().getDecorView();
        assertTrue("title hits", waitFor(() -> findText(root, "合同编通则") != null, 15_000));
        assertTrue(clickText(root, "合同编通则"));
        // A title hit passes only its statute id, as the String extra "regulationId".
        assertEquals("62", nextStartedActivity().getStringExtra("regulationId"));
        ((ViewPager2) search.findViewById(R.id.vp_search_result)).setCurrentItem(1);
        // Page 1 of the ViewPager2 holds the full-text hits. They are drawn into the same window,
        // so root still finds them.
        assertTrue("full-text hits", waitFor(() -> findText(root, "第四百六十四条") != null, 15_000));
        assertTrue(clickText(root, "第四百六十四条"));
        Intent provision = nextStartedActivity();
        assertEquals("61", provision.getStringExtra("regulationId"));
        // A provision hit also carries an int "indexId". The default of -1 makes a missing extra
        // fail the check.
        assertEquals(6105, provision.getIntExtra("indexId", -1));

        ((ViewPager2) search.findViewById(R.id.vp_search_result)).setCurrentItem(0);
        // The test returns to the title page and runs a second query. Its hits must replace the
        // earlier ones, so the old title row must be gone.
        input.setText("刑法");
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertTrue("the statute by its title", waitFor(() -> findText(root, "中华人民共和国刑法") != null, 15_000));
        assertNull(findText(root, "合同编通则"));
    }

    @Test
    public void newsListOpensTheArticle() throws Exception {
        Activity news = open(new Intent(AppScreens.from(), LawNewsActivity.class));
        View root = news.getWindow().getDecorView();
        assertTrue(waitFor(() -> findText(root, "客观题考试大纲变化解读") != null, 15_000));
        assertTrue(clickText(root, "客观题考试大纲变化解读"));
        Activity article = open(nextStartedActivity());
        assertTrue(article instanceof LawsNewsDetailActivity);
        View page = article.getWindow().getDecorView();
        // The source line marks the point where the detail has loaded. The date and title are
        // checked only after it appears.
        assertTrue(waitFor(() -> findText(page, "来源：王老师") != null, 15_000));
        assertNotNull(findText(page, "2025-04-18"));
        assertNotNull(findText(page, "客观题考试大纲变化解读"));
        WebView body = article.findViewById(R.id.activity_law_news_detail_web);
        // The body is HTML loaded into the WebView through loadDataWithBaseURL. For that reason
        // the shadow's last loaded data is searched, not the view tree.
        assertTrue(shadowOf(body).getLastLoadDataWithBaseURL().data.contains("新大纲在民法"));
    }

    @Test
    public void newsListRefreshesOnlyOnAPullPastItsHeader() throws Exception {
        Activity news = open(new Intent(AppScreens.from(), LawNewsActivity.class));
        ViewGroup list = news.findViewById(R.id.list);
        assertTrue(waitFor(() -> findText(list, "客观题考试大纲变化解读") != null, 15_000));
        // The refresh header is the list's first child. The test treats onRelease's return value
        // as whether the pull starts a refresh: a small move must not start one and a large move
        // must.
        RecyclerCommonRefreshHeader header = (RecyclerCommonRefreshHeader) list.getChildAt(0);
        header.onMove(10, 10);
        assertFalse("a short pull", header.onRelease());
        header.onMove(200, 210);
        assertTrue("a pull past the header", header.onRelease());
    }

    @Test
    public void browseOnlyVisitorIsAskedForConsentBeforeAnArticle() throws Exception {
        // A "from" extra of 1 makes this visitor browse-only.
        Activity news = open(new Intent(AppScreens.from(), LawNewsActivity.class).putExtra("from", 1));
        View root = news.getWindow().getDecorView();
        assertTrue(waitFor(() -> findText(root, "客观题考试大纲变化解读") != null, 15_000));
        assertTrue(clickText(root, "客观题考试大纲变化解读"));
        // Tapping the row starts no activity. It opens a consent popup instead of the article.
        assertNull("no article without consent", nextStartedActivity());
        assertTrue(clickText(AppScreens.popup(), "同意并继续"));
        // Agreeing stores the permission flag in AppPreferences, and the news screen then
        // finishes.
        assertTrue(AppPreferences.getInstance().getPermissionFlag());
        assertTrue(waitFor(news::isFinishing, 5_000));
    }
}
