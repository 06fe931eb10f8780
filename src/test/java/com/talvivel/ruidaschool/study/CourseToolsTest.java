/*
 * Robolectric tests that drive the study screens against the test server, with user 10001 logged
 * in before each test. They open activities, tap views, then wait for the next activity, a toast
 * or list rows. Each test follows one path a user takes from a course: the audio player reached
 * from a lecture, claiming a course by order number and phone, the course detail pager, and
 * handout stages down to one document. The claim helper fills the claim screen and confirms its
 * tip popup, so a test can call it twice for the same order.
 */
package com.talvivel.ruidaschool.study;

import static com.talvivel.ruidaschool.AppTestSupport.reachable;
import static com.talvivel.ruidaschool.AppTestSupport.tap;
import static com.talvivel.ruidaschool.AppTestSupport.waitFor;
import static com.talvivel.ruidaschool.study.StudyTestSupport.login;
import static com.talvivel.ruidaschool.study.StudyTestSupport.next;
import static com.talvivel.ruidaschool.study.StudyTestSupport.openNext;
import static com.talvivel.ruidaschool.study.StudyTestSupport.server;
import static com.talvivel.ruidaschool.study.StudyTestSupport.shows;
import static com.talvivel.ruidaschool.study.StudyTestSupport.tapPopup;
import static com.talvivel.ruidaschool.study.StudyTestSupport.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.talvivel.ruidaschool.AppTestSupport;
import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.login.model.entity.PageExtra;
import com.talvivel.ruidaschool.player.activity.CourseAudioPlayerActivity;
import com.talvivel.ruidaschool.study.activity.CourseObtainActivity;
import com.talvivel.ruidaschool.study.activity.CourseWareActivity;
import com.talvivel.ruidaschool.study.activity.HandoutDetailActivity;
import com.talvivel.ruidaschool.study.activity.HandoutListActivity;
import com.talvivel.ruidaschool.study.activity.LookTheDocumentActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

/**
 * What a course page leads to: claiming a course (S2), the course detail tabs (S5) and handouts (S6); the study
 * ranking (S8) follows watching in CourseStudyTest.
 */
@RunWith(RobolectricTestRunner.class)
public class CourseToolsTest {

    /**
     * Runs before every test; a test that needs another account, such as the claim test, logs in
     * again over this login.
     */
    @Before
    public void startServer() throws Exception {
        server();
        login("10001");
    }

    /**
     * The qualifier gives a 360 by 640 dp screen, so the reach check below runs on a phone-sized
     * window.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void theAudioPlayersOptionsAreInReachOnAPhoneScreen() throws Exception {
        PageExtra.setAudioPlay(true); // the course page opens its lectures as audio
        Activity course = StudyTestSupport.openCourse("C101", 3, "法考客观题录播精讲");
        RecyclerView wares = course.findViewById(R.id.activity_course_info_study_courseware_list_rv);
        // Row 0 of the courseware list is clicked only after rows() has reported true for that
        // index.
        assertTrue(StudyTestSupport.rows(wares, 0));
        StudyTestSupport.row(wares, 0).performClick();
        Activity audio = openNext(CourseAudioPlayerActivity.class);
        // The flag is lowered before the assertion, so a failed reach check does not leave later
        // tests opening lectures as audio.
        PageExtra.setAudioPlay(false);
        assertTrue(reachable(audio.findViewById(R.id.activity_course_audio_player_option_catalogue)));
    }

    @Test
    public void aCourseClaimedByItsTikTokOrderNumberOnceShowsInTheClaimantsCourses() throws Exception {
        // Logs in as 10205 over the 10001 login from startServer, so the claimed course lands in
        // that account's list.
        login("10205");
        claim("DY20240518001", "13800000205");
        assertTrue(waitFor(() -> "课程获取成功".equals(ShadowToast.getTextOfLatestToast()), 15_000));
        // The study tab's course list comes from StudyCourseTest's helpers; the new course is
        // waited for because the list fills from the server.
        RecyclerView list = StudyCourseTest.courseList(StudyCourseTest.studyTab());
        assertTrue("the course the order names", waitFor(() -> StudyTestSupport.rowTexts(list).contains("民法典导学公开课"), 15_000));

        // The same order number and phone a second time is expected to be refused with the
        // not-found toast, so one order claims a course only once.
        claim("DY20240518001", "13800000205");
        assertTrue(waitFor(() -> "未查到该订单，请核对订单号和手机号".equals(ShadowToast.getTextOfLatestToast()), 15_000));
    }

    @Test
    public void courseDetailShowsOneTabPerModuleWithItsContent() throws Exception {
        // The course is chosen by the courseId extra alone; the tabs come from the server, so
        // their count is waited for before paging.
        Activity detail = AppTestSupport.open(new Intent(RuntimeEnvironment.getApplication(), CourseWareActivity.class).putExtra("courseId", "C102"));
        TabLayout tabs = detail.findViewById(R.id.course_ware_tabLayout);
        assertTrue(waitFor(() -> tabs.getTabCount() == 5, 15_000));
        ViewPager2 pages = detail.findViewById(R.id.course_ware_viewPager);
        assertTrue(shows(detail, "刑法直播课"));
        // setCurrentItem with false switches the page without animation, so its text can be
        // checked at once; pages 1, 3 and 4 are checked and page 2 is not.
        pages.setCurrentItem(1, false);
        assertTrue(shows(detail, "刑法总论讲义"));
        pages.setCurrentItem(3, false);
        assertTrue(shows(detail, "张明远"));
        pages.setCurrentItem(4, false);
        assertTrue(shows(detail, "刑法直播冲刺班服务协议"));
    }

    @Test
    public void handoutsOfAStageOpenTheirDocument() throws Exception {
        Activity course = StudyTestSupport.openCourse("C101", 3, "法考客观题录播精讲");
        assertTrue(tap(course.getWindow().getDecorView(), R.id.activity_course_info_study_courseware_handout_tv));
        Activity stages = openNext(HandoutListActivity.class);
        RecyclerView stageList = stages.findViewById(R.id.activity_handout_list_rv);
        // Index 1 must exist, so at least two stages are listed; a stage row also carries its
        // handout count as text.
        assertTrue(StudyTestSupport.rows(stageList, 1));
        assertTrue(StudyTestSupport.rowTexts(stageList).containsAll(Arrays.asList("基础阶段", "2个讲义", "强化阶段")));

        StudyTestSupport.row(stageList, 0).performClick();
        Activity handouts = openNext(HandoutDetailActivity.class);
        RecyclerView handoutList = handouts.findViewById(R.id.activity_handout_detail_main_list);
        assertTrue(StudyTestSupport.rows(handoutList, 0));
        assertTrue(StudyTestSupport.rowTexts(handoutList).contains("犯罪构成讲义"));
        // The second handout row is clicked, while only the first row's presence was waited for
        // above.
        StudyTestSupport.row(handoutList, 1).performClick();
        // next() reads the intent that was started rather than opening the document screen, so
        // only the url extra is compared.
        assertEquals("https://docs.school.example/handout/11-2.pdf", next(LookTheDocumentActivity.class).getStringExtra("url"));
    }

    /** Claims a course with the order number and phone on the claim screen (TikTok orders). */
    private static void claim(String order, String phone) throws Exception {
        // The claim screen is opened with the isSelectTm extra set to true.
        Activity obtain = AppTestSupport.open(new Intent(RuntimeEnvironment.getApplication(), CourseObtainActivity.class).putExtra("isSelectTm", true));
        // The input type is chosen in a popup: tapping the type text opens it, and the order-type
        // row is tapped inside it.
        assertTrue(tap(obtain.getWindow().getDecorView(), R.id.course_obtain_input_type_tv));
        assertTrue(tapPopup(R.id.ll_tiktok));
        ((EditText) obtain.findViewById(R.id.course_obtain_input_number_et)).setText(order);
        ((EditText) obtain.findViewById(R.id.course_obtain_input_phone_number_et)).setText(phone);
        // Pressing the get-course button raises a tip popup; its verify button must be tapped
        // before the claim is sent.
        assertTrue(tap(obtain.getWindow().getDecorView(), R.id.course_obtain_get_course_iv));
        assertTrue(tapPopup(R.id.study_course_obtain_tips_verify_tv));
    }
}
