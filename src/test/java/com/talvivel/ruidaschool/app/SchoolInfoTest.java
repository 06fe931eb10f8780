/*
 * Tests four information screens opened from home icons without signing in: the timetable web
 * page, errata split into year tabs, the teacher team with its subject filter, and the branch
 * schools with their region filter. Each test waits for server data to appear. Where a row opens
 * another screen, it follows the started intent and opens it to check the shown details.
 */
package com.talvivel.ruidaschool.app;

import static com.talvivel.ruidaschool.AppTestSupport.nextStartedActivity;
import static com.talvivel.ruidaschool.AppTestSupport.open;
import static com.talvivel.ruidaschool.AppTestSupport.tap;
import static com.talvivel.ruidaschool.AppTestSupport.waitFor;
import static com.talvivel.ruidaschool.app.AppScreens.choose;
import static com.talvivel.ruidaschool.app.AppScreens.clickText;
import static com.talvivel.ruidaschool.app.AppScreens.findText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.talvivel.ruidaschool.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Jobs 10-13, opened from the home icons: the course timetable, errata by year, the teacher team
 * and the branch schools.
 */
@RunWith(RobolectricTestRunner.class)
public class SchoolInfoTest {

    /**
     * Unlike the other screen tests, no login follows, so these screens are reached as a
     * signed-out user.
     */
    @Before
    public void start() throws Exception {
        AppScreens.started();
    }

    @Test
    public void timetableShowsTheSchedulePageTheServerNames() throws Exception {
        Activity screen = AppScreens.openIcon("7");
        WebView web = screen.findViewById(R.id.time_table_webView);
        // The WebView loads its page only once the server answers, so getLastLoadedUrl stays null
        // until then.
        assertTrue(waitFor(() -> shadowOf(web).getLastLoadedUrl() != null, 15_000));
        assertEquals("https://m.ruidaschool.example/schedule/free.html", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void errataYearTabListsThatYearAndOpensTheDocument() throws Exception {
        Activity screen = AppScreens.openIcon("10");
        ViewPager pager = screen.findViewById(R.id.vp_corrigendum);
        // Three tabs are expected, the first titled "全部", which leaves index 2 as a single-year
        // page.
        assertTrue("year tabs", waitFor(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 3, 15_000));
        assertEquals("全部", pager.getAdapter().getPageTitle(0));
        pager.setCurrentItem(2);
        // instantiateItem on the current adapter gives back the fragment for page 2, whose view
        // holds that year's list.
        View page = ((Fragment) pager.getAdapter().instantiateItem(pager, 2)).getView();
        assertTrue(waitFor(() -> findText(page, "2023年民法讲义勘误表") != null, 15_000));
        // Nothing from another year may appear on the single-year page.
        assertNull("other years stay out", findText(page, "2024年"));
        assertTrue(clickText(page, "2023年民法讲义勘误表"));
        // The errata document opens as a new activity that receives its address in the "url"
        // extra.
        assertEquals("https://m.ruidaschool.example/errata/2023-01.pdf", nextStartedActivity().getStringExtra("url"));
    }

    @Test
    public void teacherTeamFiltersBySubjectAndOpensTheTeacherWithHisCourses() throws Exception {
        Activity screen = AppScreens.openIcon("9");
        View root = screen.getWindow().getDecorView();
        assertTrue(waitFor(() -> findText(root, "张老师") != null, 15_000));
        assertTrue("subject filter", choose(root, R.id.tv_learn_style, "民法"));
        // Waiting for the first teacher to disappear confirms the subject filter applied before
        // the next row is tapped.
        assertTrue(waitFor(() -> findText(root, "张老师") == null, 15_000));
        assertTrue(clickText(root, "李老师"));
        Activity detail = open(nextStartedActivity());
        View page = detail.getWindow().getDecorView();
        assertTrue(waitFor(() -> findText(page, "法考客观题真题汇编") != null, 15_000));
        assertNotNull(findText(page, "民法典讲师"));
        assertNotNull(findText(page, "民法典精讲试听课"));
        // The first detail is closed so the next tap lands on the still-filtered list and starts a
        // fresh detail.
        detail.finish();
        assertTrue(clickText(root, "赵老师"));
        View his = open(nextStartedActivity()).getWindow().getDecorView();
        assertTrue("his face-to-face course", waitFor(() -> findText(his, "北京面授集训营") != null, 15_000));
    }

    @Test
    public void branchSchoolsListFilterAndShowTheSchoolsContacts() throws Exception {
        Activity screen = AppScreens.openIcon("8");
        View root = screen.getWindow().getDecorView();
        assertTrue("the directly run schools", waitFor(() -> findText(root, "上海徐汇分校") != null, 15_000));
        // Before "more" is tapped, the list holds only the directly run schools, so this learning
        // centre must be absent.
        assertNull(findText(root, "上海浦东学习中心"));
        tap(root, R.id.tv_national_more);
        Activity more = open(nextStartedActivity());
        View all = more.getWindow().getDecorView();
        assertTrue(waitFor(() -> findText(all, "上海浦东学习中心") != null, 15_000));
        assertTrue("region filter", choose(all, R.id.tv_all_regions, "北京"));
        // After choosing the region, no school name containing "上海" may remain on the full list.
        assertTrue(waitFor(() -> findText(all, "上海") == null, 15_000));
        assertTrue(clickText(all, "北京海淀分校"));
        Activity detail = open(nextStartedActivity());
        View page = detail.getWindow().getDecorView();
        assertTrue(waitFor(() -> findText(page, "北京市海淀区中关村大街1号") != null, 15_000));
        assertNotNull(findText(page, "010-88886666"));
        assertNotNull(findText(page, "ruida_bj"));
    }
}
