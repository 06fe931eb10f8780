/*
 * Robolectric UI tests for the study tab's course lists, the course-ware schedule tab, scan
 * results and the study guide, run against the local test server as different users. Most tests
 * open MainActivity, tap the study tab, and then use waitFor to poll the course RecyclerView or a
 * fragment's view for expected texts before clicking rows or the shared retry button re_btj.
 * Failure states come from AppTestSupport.serverDown() in try-with-resources, or from
 * NetworkSettings.setConnected(false). Each is undone before the retry is tapped, so the retry
 * must reload on its own. Row taps follow a sleep of just over a second, because the list accepts
 * one tap a second. Private helpers at the end find fragments, web views and guide buttons, the
 * last two by walking the view tree.
 */
package com.talvivel.ruidaschool.study;

import static com.talvivel.ruidaschool.AppTestSupport.waitFor;
import static com.talvivel.ruidaschool.study.StudyTestSupport.login;
import static com.talvivel.ruidaschool.study.StudyTestSupport.next;
import static com.talvivel.ruidaschool.study.StudyTestSupport.server;
import static com.talvivel.ruidaschool.study.StudyTestSupport.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.talvivel.ruidaschool.AppTestSupport;
import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.app.activity.MainActivity;
import com.talvivel.ruidaschool.app.activity.RecommendCourseListActivity;
import com.talvivel.ruidaschool.common.mvp.CommonWebViewActivity;
import com.talvivel.ruidaschool.study.activity.ScanQRCodeActivity;
import com.talvivel.ruidaschool.eqianbao.activity.SignContractInputInfoActivity;
import com.talvivel.ruidaschool.login.activity.GetVerifyCodeActivity;
import com.talvivel.ruidaschool.login.helper.LoginManager;
import com.talvivel.ruidaschool.network3.NetworkSettings;
import com.talvivel.ruidaschool.study.activity.CourseWareActivity;
import com.talvivel.ruidaschool.study.fragment.CourseScheduleFragment;
import com.talvivel.ruidaschool.study.activity.CourseInfoActivity;
import com.talvivel.ruidaschool.study.fragment.StudyCommonCourseListFragment;
import com.talvivel.ruidaschool.study.fragment.StudyCourseListFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

/**
 * My courses on the study tab (S1): the list, removal, public courses by subject, the login and empty states and an
 * unreachable server (SDK jobs J7 state views, J4 transport), the tap throttle (J9); and its code scanner (S3); a
 * course's schedule tab answered once offline and reloaded by its retry.
 */
@RunWith(RobolectricTestRunner.class)
public class StudyCourseTest {

    /**
     * Only the server is started here. Each test logs in its own user, or logs out, because what
     * the lists show depends on who is logged in.
     */
    @Before
    public void startServer() throws Exception {
        server();
    }

    /**
     * Rows are found by their texts, and indices assume the server's order. For user 10001, row 1
     * opens course C101 with courseType 3, and row 5 opens contract signing with T105 in its
     * extras. For user 10201, the same row position instead opens course C105 directly.
     */
    @Test
    public void studyTabListsPurchasedCoursesAndOpensOneOrItsContract() throws Exception {
        login("10001");
        RecyclerView list = courseList(studyTab());
        assertTrue(waitFor(() -> StudyTestSupport.rowTexts(list).contains("法考客观题录播精讲"), 15_000));
        Set<String> shown = StudyTestSupport.rowTexts(list);
        assertTrue(shown.toString(), shown.containsAll(java.util.Arrays.asList("刑法直播冲刺班", "民法典导学公开课", "4节课", "3节课", "1节课")));

        // 1100 ms leaves a 100 ms margin beyond the one-second window, so the tap is not swallowed
        // by the previous test's or screen's tap.
        Thread.sleep(1100); // the list takes one tap a second, counted across screens and tests
        StudyTestSupport.row(list, 1).performClick();
        Intent course = next(CourseInfoActivity.class);
        assertEquals("C101", course.getStringExtra("courseId"));
        assertEquals(3, course.getIntExtra("courseType", 0));

        Thread.sleep(1100); // the list takes one tap a second
        StudyTestSupport.row(list, 5).performClick();
        Intent contract = next(SignContractInputInfoActivity.class);
        assertTrue(String.valueOf(contract.getExtras()), contract.getExtras().toString().contains("T105"));

        login("10201"); // has signed the same course's contract
        RecyclerView signed = courseList(studyTab());
        assertTrue(waitFor(() -> StudyTestSupport.rowTexts(signed).contains("商经法协议班"), 15_000));
        Thread.sleep(1100); // the list takes one tap a second
        StudyTestSupport.row(signed, 1).performClick();
        assertEquals("C105", next(CourseInfoActivity.class).getStringExtra("courseId"));
    }

    /**
     * Row 1 must keep its remove icon GONE, while row 4 is the public course that can be removed.
     * Tapping row 4 first opens its course page, and the test checks its courseware list. Then the
     * remove icon on the same row view is tapped and confirmed in the popup. After removal the
     * list drops that course but keeps the other public course, and a toast reports success.
     */
    @Test
    public void aPublicCourseIsRemovedFromMyCourses() throws Exception {
        login("10001");
        RecyclerView list = courseList(studyTab());
        assertTrue(waitFor(() -> StudyTestSupport.rowTexts(list).contains("宪法速记公开课"), 15_000));
        assertEquals("only public courses can be removed", View.GONE,
                StudyTestSupport.row(list, 1).findViewById(R.id.study_course_list_item_logout_course_iv).getVisibility());
        View removable = StudyTestSupport.row(list, 4);
        assertTrue(StudyTestSupport.texts(removable).contains("宪法速记公开课"));
        Thread.sleep(1100); // the list takes one tap a second
        removable.performClick(); // a held public course opens its page, whose courseware module lists its coursewares
        RecyclerView wares = StudyTestSupport.openNext(CourseInfoActivity.class).findViewById(R.id.activity_course_info_study_courseware_list_rv);
        assertTrue(waitFor(() -> StudyTestSupport.rowTexts(wares).containsAll(java.util.Arrays.asList("宪法速记精讲", "2节课")), 15_000));
        // The row view captured before navigating is reused. performClick returns true only when a
        // click listener ran, so the assert also checks the icon is wired.
        assertTrue(removable.findViewById(R.id.study_course_list_item_logout_course_iv).performClick());
        assertTrue(StudyTestSupport.tapPopup(R.id.study_logout_course_pop_logout_tv));
        assertTrue(waitFor(() -> !StudyTestSupport.rowTexts(list).contains("宪法速记公开课"), 15_000));
        assertTrue(StudyTestSupport.rowTexts(list).contains("民法典导学公开课"));
        assertEquals("退课成功", ShadowToast.getTextOfLatestToast());
    }

    /**
     * The public-courses fragment is captured inside the waitFor lambda through a one-element
     * array, and it counts only once its view exists. setCurrentItem(1, false) switches to that
     * ViewPager2 page without animation.
     */
    @Test
    public void publicCoursesAreListedBySubject() throws Exception {
        login("10001");
        MainActivity main = studyTab();
        StudyCommonCourseListFragment[] pub = new StudyCommonCourseListFragment[1];
        assertTrue(waitFor(() -> (pub[0] = StudyTestSupport.fragment(main.getSupportFragmentManager(), StudyCommonCourseListFragment.class)) != null
                && pub[0].getView() != null, 15_000));
        ((ViewPager2) main.findViewById(R.id.study_fragment_ViewPager)).setCurrentItem(1, false);
        View page = pub[0].getView();
        RecyclerView subjects = page.findViewById(R.id.study_common_course_fragment_type_rv);
        RecyclerView courses = page.findViewById(R.id.study_common_course_fragment_list_rv);
        // Two subject rows are expected. The first subject is shown first, and the list starts out
        // with no public course.
        assertTrue(StudyTestSupport.rows(subjects, 2));
        assertTrue("the first subject has no public course", waitFor(() -> StudyTestSupport.texts(page).contains("暂无课程"), 15_000));

        assertTrue(StudyTestSupport.row(subjects, 1).findViewById(R.id.new_study_course_type_list_tv).performClick());
        assertTrue(waitFor(() -> StudyTestSupport.rowTexts(courses).contains("民法典导学公开课"), 15_000));
        assertFalse(StudyTestSupport.rowTexts(courses).contains("宪法速记公开课"));

        // the first subject's courses fail to load; its retry loads them once the server is back
        try (AutoCloseable down = AppTestSupport.serverDown()) {
            // While the server is down, selecting subject 0 must end in the retry text. Leaving
            // the try block brings the server back before re_btj is tapped, so the retry has to
            // fetch again rather than reuse the failure.
            assertTrue(StudyTestSupport.row(subjects, 0).findViewById(R.id.new_study_course_type_list_tv).performClick());
            assertTrue(waitFor(() -> StudyTestSupport.texts(page).contains("重试"), 15_000));
        }
        assertTrue(AppTestSupport.tap(page, R.id.re_btj));
        assertTrue(waitFor(() -> StudyTestSupport.texts(page).contains("暂无课程"), 15_000));
    }

    /**
     * Logging out before the tab opens makes the all-courses page show its login prompt. Its
     * re_btj button then has to start GetVerifyCodeActivity.
     */
    @Test
    public void loggedOutTheListAsksForALoginAndOpensIt() throws Exception {
        LoginManager.getInstance().logout();
        View page = allCourses(studyTab()).getView();
        assertTrue(waitFor(() -> StudyTestSupport.texts(page).contains("登录后查看课程"), 15_000));
        Thread.sleep(1100); // the login takes one tap a second
        assertTrue(AppTestSupport.tap(page, R.id.re_btj));
        next(GetVerifyCodeActivity.class); // the one-key login has no carrier here: the code login opens
    }

    /**
     * User 10002 has no courses. Here the same re_btj button opens RecommendCourseListActivity, so
     * the button's target depends on which state the page shows.
     */
    @Test
    public void withoutCoursesTheListOffersCourseSelection() throws Exception {
        login("10002");
        MainActivity main = studyTab();
        View page = allCourses(main).getView();
        assertTrue(waitFor(() -> StudyTestSupport.texts(page).contains("暂无课程"), 15_000));
        assertTrue(AppTestSupport.tap(page, R.id.re_btj));
        next(RecommendCourseListActivity.class);
    }

    /**
     * page is assigned inside the try so it stays usable after the server comes back. Tapping
     * re_btj reloads the same list without reopening the screen.
     */
    @Test
    public void anUnreachableServerShowsRetryWhichReloadsTheCourses() throws Exception {
        login("10001");
        View page;
        try (AutoCloseable down = AppTestSupport.serverDown()) {
            page = allCourses(studyTab()).getView();
            assertTrue(waitFor(() -> StudyTestSupport.texts(page).contains("重试"), 15_000));
        }
        RecyclerView list = page.findViewById(R.id.study_course_fragment_recyclerView);
        assertTrue(AppTestSupport.tap(page, R.id.re_btj));
        assertTrue(waitFor(() -> StudyTestSupport.rowTexts(list).contains("法考客观题录播精讲"), 15_000));
    }

    /**
     * The test waits for all five tabs, so the ViewPager2 has its pages before switching to page
     * 2, the schedule.
     */
    @Test
    public void theScheduleAnsweredAfterTheNetworkWentOffersARetryThatLoadsItOnceOnline() throws Exception {
        login("10001");
        Activity detail = AppTestSupport.open(new Intent(RuntimeEnvironment.getApplication(), CourseWareActivity.class).putExtra("courseId", "C102"));
        assertTrue(waitFor(() -> ((TabLayout) detail.findViewById(R.id.course_ware_tabLayout)).getTabCount() == 5, 15_000));
        // the schedule's request is held, as on a slow network, while the network goes
        List<Runnable> held = new ArrayList<>();
        // The RxJava IO scheduler is replaced by one that only collects tasks into held, so the
        // schedule request started by the page switch does not run yet. The network is then marked
        // offline. The handler is reset in finally so later Rx work runs normally.
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.from(held::add));
        try {
            ((ViewPager2) detail.findViewById(R.id.course_ware_viewPager)).setCurrentItem(2, false);
            assertTrue(waitFor(() -> !held.isEmpty(), 15_000));
            NetworkSettings.setConnected(false);
        } finally {
            RxJavaPlugins.setIoSchedulerHandler(null);
        }
        try {
            // The held tasks run only after going offline, so the schedule's answer reaches a
            // screen with no network, and the connect-network prompt must appear. After
            // reconnecting, re_btj must load the C102 schedule URL into a web view under
            // class_and_grade_rootView, with the prompt gone. The outer finally reconnects even if
            // an assert fails.
            held.forEach(Runnable::run);
            View page = StudyTestSupport.fragment(((FragmentActivity) detail).getSupportFragmentManager(), CourseScheduleFragment.class).getView();
            assertTrue(waitFor(() -> texts(page).contains("请连接网络"), 15_000));
            NetworkSettings.setConnected(true);
            assertTrue(AppTestSupport.tap(page, R.id.re_btj));
            ViewGroup schedule = page.findViewById(R.id.class_and_grade_rootView);
            assertTrue(waitFor(() -> webView(schedule) != null
                    && "https://docs.school.example/schedule/C102.html".equals(shadowOf(webView(schedule)).getLastLoadedUrl()), 15_000));
            assertFalse(texts(page).contains("请连接网络"));
        } finally {
            NetworkSettings.setConnected(true);
        }
    }

    /** The web view under the view, or null. */
    private static WebView webView(View view) {
        // The search is depth-first and returns the first WebView in child order.
        if (view instanceof WebView) {
            return (WebView) view;
        }
        // The instanceof check sits in the loop condition, so a view that is not a ViewGroup runs
        // zero iterations and the method falls through to null.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            WebView web = webView(((ViewGroup) view).getChildAt(i));
            if (web != null) {
                return web;
            }
        }
        return null;
    }

    /**
     * Two performClick calls in a row fall in the same one-second window. Only one
     * CourseInfoActivity start is recorded, and the next started activity must be null.
     */
    @Test
    public void aQuickSecondTapOpensTheCourseOnlyOnce() throws Exception {
        login("10001");
        RecyclerView list = courseList(studyTab());
        assertTrue(waitFor(() -> StudyTestSupport.rowTexts(list).contains("民法典导学公开课"), 15_000));
        Thread.sleep(1100);
        View course = StudyTestSupport.row(list, 3);
        course.performClick();
        course.performClick();
        next(CourseInfoActivity.class);
        assertEquals(null, AppTestSupport.nextStartedActivity());
    }

    /**
     * The camera permission is granted up front, so the scan icon starts ScanQRCodeActivity for a
     * result instead of asking for permission. waitFor keeps retrying the scan-icon tap until the
     * study bar is there to take it.
     */
    @Test
    public void scannedTurnPageCodeOpensItsAudioPageInTheAppOthersTheBrowser() throws Exception {
        login("10001");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        MainActivity main = (MainActivity) AppTestSupport.open(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        assertTrue(AppTestSupport.tap(main.getWindow().getDecorView(), R.id.main_tab_study_tv));
        assertTrue(waitFor(() -> AppTestSupport.tap(main.getWindow().getDecorView(), R.id.study_bar_scan_iv), 15_000));
        ShadowActivity.IntentForResult scan = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(ScanQRCodeActivity.class.getName(), scan.intent.getComponent().getClassName());

        // what the camera's decoder hands back
        shadowOf(main).receiveResult(scan.intent, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", "https://h5.school.example/turnPage?id=3"));
        // A turnPage code must open in CommonWebViewActivity as the matching audioPage URL,
        // keeping the same query id=3.
        assertEquals("https://h5.school.example/audioPage?id=3", next(CommonWebViewActivity.class).getStringExtra("url"));

        // A second scan returning a URL that is not a turnPage code must produce an ACTION_VIEW
        // intent whose data is that URL unchanged, so the system browser handles it.
        assertTrue(AppTestSupport.tap(main.getWindow().getDecorView(), R.id.study_bar_scan_iv));
        scan = shadowOf(main).getNextStartedActivityForResult();
        shadowOf(main).receiveResult(scan.intent, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", "https://www.school.example/app"));
        Intent browser = AppTestSupport.nextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://www.school.example/app", browser.getDataString());
    }

    /**
     * setup() creates, starts and resumes the activity and keeps its controller, so the same
     * instance can be paused and resumed later. At every step exactly one visible guide button
     * must exist, and pause then resume must not add a second mask.
     */
    @Test
    public void theStudyGuideLeftAndResumedShowsOneStepAtATime() throws Exception {
        login("10001");
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)).setup();
        View screen = main.get().getWindow().getDecorView();
        assertTrue(AppTestSupport.tap(screen, R.id.main_tab_study_tv));
        assertTrue(waitFor(() -> guideButtons(screen).size() == 1, 15_000));

        main.pause().resume(); // the user leaves the app before finishing the guide and comes back
        assertEquals("one guide on screen", 1, guideButtons(screen).size());
        assertTrue(guideButtons(screen).get(0).performClick()); // 下一步: the add icon's step
        assertEquals(1, guideButtons(screen).size());
        assertTrue(guideButtons(screen).get(0).performClick()); // 下一步: the study page's last step
        java.util.List<View> last = guideButtons(screen);
        assertEquals("no mask left over from the first steps", 1, last.size());
        // The final step's only button must read "知道了", and the steps before it leave no mask
        // behind.
        assertEquals("知道了", ((android.widget.TextView) last.get(0)).getText().toString());
    }

    /** The guide masks' buttons on the screen. */
    private static java.util.List<View> guideButtons(View view) {
        // Collects every view with id all_guide_next_tv that isShown(), which is true only when
        // the view and all its ancestors are visible. Masks that have been hidden are not counted,
        // but ones still showing are.
        java.util.List<View> found = new java.util.ArrayList<>();
        if (view.getId() == R.id.all_guide_next_tv && view.isShown()) {
            found.add(view);
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                found.addAll(guideButtons(((android.view.ViewGroup) view).getChildAt(i)));
            }
        }
        return found;
    }

    /**
     * Each call opens a fresh MainActivity and asserts that the tap on the study tab found its
     * view.
     */
    static MainActivity studyTab() throws Exception {
        MainActivity main = (MainActivity) AppTestSupport.open(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        assertTrue(AppTestSupport.tap(main.getWindow().getDecorView(), R.id.main_tab_study_tv));
        return main;
    }

    /** The "all" page of my courses. */
    private static StudyCourseListFragment allCourses(MainActivity main) throws InterruptedException {
        // The one-element array lets the waitFor lambda keep the fragment it found. The fragment
        // counts only once its view is created, so callers can use getView() without a null check.
        StudyCourseListFragment[] all = new StudyCourseListFragment[1];
        assertTrue(waitFor(() -> (all[0] = StudyTestSupport.fragment(main.getSupportFragmentManager(), StudyCourseListFragment.class)) != null
                && all[0].getView() != null, 15_000));
        return all[0];
    }

    /**
     * allCourses has already waited for the fragment's view, so the RecyclerView lookup can be
     * made directly. Its rows may still be loading, which is why callers poll rowTexts.
     */
    static RecyclerView courseList(MainActivity main) throws InterruptedException {
        return allCourses(main).getView().findViewById(R.id.study_course_fragment_recyclerView);
    }
}
