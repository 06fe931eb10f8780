/*
 * Drives the main screen's tabs and the dialogs and screens reached from them. Different test
 * phones are signed in so that each user's records start apart. Several tests write through the
 * app's own repositories (course records, question-bank papers, coupons) and wait until
 * AppScreens.kept shows the records before reading the screens that summarise them. The research
 * questionnaire tests walk the dialog that appears after the main screen opens, then check the
 * tags the server kept for the user. The today's-live test depends on the wall clock, so it
 * samples the room's status before and after loading and accepts any status it saw.
 */
package com.talvivel.ruidaschool.app;

import static com.talvivel.ruidaschool.AppTestSupport.nextStartedActivity;
import static com.talvivel.ruidaschool.AppTestSupport.open;
import static com.talvivel.ruidaschool.AppTestSupport.reachable;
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
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.app.activity.ClockInShareActivity;
import com.talvivel.ruidaschool.app.activity.MainActivity;
import com.talvivel.ruidaschool.app.activity.TimeTableActivity;

import com.talvivel.ruidaschool.player.model.PlayerRepository;
import com.talvivel.ruidaschool.player.model.entity.RecordCware;
import com.talvivel.ruidaschool.player.model.entity.RecordTips;
import com.talvivel.ruidaschool.player.model.request.CourseRequests;
import com.talvivel.ruidaschool.player.util.RecordJsonUtil;
import com.talvivel.ruidaschool.quesbank.mode.QuesbankRequestRouter;
import com.talvivel.ruidaschool.quesbank.mode.params.QuesBankRequests;
import com.talvivel.ruidaschool.shopping.model.ShoppingRepository;
import com.talvivel.ruidaschool.shopping.model.api.ShoppingApi;
import com.tortavo.qxcclasslivepluginsdk.StuBigLiveMainActivity;
import com.tortavo.xyandroidplayskd.activity.PlayBackActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalTime;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * Jobs reached on the main screen: the research questionnaire after login (4), the home feed (5), the
 * daily clock-in (6) and its poster's figures, the mine tab (17) and today's live in the study tab (28).
 */
@RunWith(RobolectricTestRunner.class)
public class MainTabsTest {

    @Before
    public void start() throws Exception {
        AppScreens.started();
    }

    /**
     * Each call starts a new MainActivity, so a test can open the main screen a second time and
     * see fresh state.
     */
    private Activity openMain() throws Exception {
        return open(new Intent(AppScreens.from(), MainActivity.class));
    }

    /** The research answers the server kept for the user, once the app has sent them. */
    private static JsonObject sentTags(String userID) throws Exception {
        // kept throws checked exceptions, which the condition lambda cannot throw. They are
        // wrapped in IllegalStateException.
        assertTrue("sent", waitFor(() -> {
            try {
                return !AppScreens.kept("registerTags", "userID", userID).isEmpty();
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }, 15_000));
        // Only the first record is returned. The wait above ensures at least one exists.
        return AppScreens.kept("registerTags", "userID", userID).get(0);
    }

    @Test
    public void newUserAnswersTheResearchAndGetsHisServiceTeacher() throws Exception {
        AppScreens.login("13800000002");
        openMain();
        // The questionnaire arrives as a dialog some time after the main screen opens. The test
        // waits until the latest dialog is showing.
        assertTrue("questionnaire", waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing(), 15_000));
        View survey = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // Both first-page choices are tapped before moving on. They are later expected joined by a
        // comma in the order they were tapped.
        assertTrue(clickText(survey, "在职备考"));
        assertTrue(clickText(survey, "银行金融"));
        assertTrue(clickText(survey, "下一步"));
        assertNotNull("exam attempt question", findText(survey, "一战"));
        assertTrue(clickText(survey, "下一步"));
        // The teacher card is a new dialog, so the latest dialog is fetched again on each poll.
        assertTrue("teacher card", waitFor(() -> {
            Dialog shown = ShadowDialog.getLatestDialog();
            return shown.isShowing() && findText(shown.getWindow().getDecorView(), "王老师（专属服务老师）") != null;
        }, 15_000));
        // The answers are kept under the new user's id, 10002. Page one fills category1 and page
        // two fills category2.
        JsonObject answer = AppScreens.kept("registerTags", "userID", "10002").get(0);
        assertEquals("在职备考,银行金融", answer.get("category1").getAsString());
        assertEquals("一战", answer.get("category2").getAsString());
        Dialog card = ShadowDialog.getLatestDialog();
        assertTrue(clickText(card.getWindow().getDecorView(), "添加老师微信"));
        // Tapping the add-teacher action closes the card immediately.
        assertFalse("closed once the teacher is added", card.isShowing());
    }

    @Test
    public void homeFeedIconOpensItsScreen() throws Exception {
        Activity main = openMain();
        View root = main.getWindow().getDecorView();
        // No user is signed in. The feed icons are shown and work without one.
        assertTrue(waitFor(() -> findText(root, "课程表") != null, 15_000));
        assertTrue(clickText(root, "课程表"));
        assertEquals(TimeTableActivity.class.getName(), nextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void mineTabShowsTheUsersStudyNumbersAndPromoterEntry() throws Exception {
        AppScreens.login("13800000001");
        Activity main = openMain();
        main.findViewById(R.id.main_tab_mine_tv).performClick();
        View root = main.getWindow().getDecorView();
        assertTrue(waitFor(() -> findText(root, "备考学员") != null, 15_000));
        View promoter = main.findViewById(R.id.mine_fragment_promote_center_rl);
        // The promoter entry appears only after the user's data has loaded, so its visibility is
        // awaited.
        assertTrue("promoter entry", waitFor(() -> promoter.getVisibility() == View.VISIBLE, 15_000));
    }

    @Test
    public void todaysLiveFollowsItsRoomsTimesOnAnyDay() throws Exception {
        AppScreens.login("13800000001");
        Activity main = openMain();
        // The status is sampled before the tab loads. It is kept in a set so a second sample can
        // be added if the clock passes 14:00 or 15:30 during the test.
        Set<Integer> status = new HashSet<>(Collections.singleton(roomR603Status()));
        main.findViewById(R.id.main_tab_study_tv).performClick();
        View root = main.getWindow().getDecorView();
        RecyclerView lives = main.findViewById(R.id.study_fragment_live_list_rv);
        // The study tab is expected to list exactly three of today's lives once its adapter is
        // set.
        assertTrue(waitFor(() -> lives.getAdapter() != null && lives.getAdapter().getItemCount() == 3, 15_000));
        lives.scrollToPosition(1);
        // Scrolling and idling the main looper lets the RecyclerView bind the rows past the first.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("the lives in the order they begin", waitFor(() -> findText(root, "第3次直播 罪数形态") != null, 15_000));
        status.add(roomR603Status());
        // The live had not started yet and its row shows the 14:00 start. Tapping it must give the
        // not-started toast and start nothing.
        if (status.contains(1) && findText(root, "今天 14:00") != null) {
            assertTrue(clickText(root, "第3次直播 罪数形态"));
            assertEquals("直播尚未开始", ShadowToast.getTextOfLatestToast());
            return;
        }
        assertTrue(clickText(root, "第3次直播 罪数形态"));
        String started = AppScreens.awaitStarted().getComponent().getClassName();
        // Otherwise the screen started must match a status that was seen: 2 opens the live class,
        // 4 opens the replay.
        assertTrue(started, status.contains(2) && started.equals(StuBigLiveMainActivity.class.getName())
                || status.contains(4) && started.equals(PlayBackActivity.class.getName()));
    }

    /** The status of today's live of room R603 (14:00-15:30) now: 1 to come, 2 on air, 4 its replay. */
    private static int roomR603Status() {
        // For example, at 14:45 the first check is false and the second is true, so the status is
        // 2. At exactly 15:30 both checks are false, so it is 4.
        LocalTime now = LocalTime.now();
        return now.isBefore(LocalTime.of(14, 0)) ? 1 : now.isBefore(LocalTime.of(15, 30)) ? 2 : 4;
    }

    @Test
    public void twoUsersClockInPostersShowWhatEachWatchedAndAnswered() throws Exception {
        AppScreens.login("13800000081");
        // One watch span from p1 0 to p2 1800, starting now. The poster is expected to show it as
        // 0.5h.
        RecordTips stretch = new RecordTips();
        stretch.setP1("0");
        stretch.setP2("1800");
        stretch.setTimeStart(String.valueOf(System.currentTimeMillis()));
        RecordCware video = new RecordCware();
        video.setCwareID("601");
        video.setVideoID("6012");
        video.setRecordTips(Collections.singletonList(stretch));
        WeakHashMap<String, Object> upload = new WeakHashMap<>();
        upload.put("studyVideoJson", RecordJsonUtil.buildVideoStr(Collections.singletonList(video)));
        // Empty handlers only fire the request. Whether it worked is judged by the learning record
        // the server keeps.
        PlayerRepository.getInstance().request(CourseRequests.createRequest(5, "/mapi/course/saveBatchMessage", upload)).subscribe(a -> { }, e -> { });
        assertTrue(waitFor(() -> kept("learningRecords", "10081") > 0, 15_000));
        assertEquals("0.5h 0%", poster());

        AppScreens.login("13800000082");
        // A paper of three questions with the answers B, AC and A.
        String paper = "{\"commonInfo\":{\"paperID\":101,\"paperType\":1,\"objectiveType\":1,\"chapterID\":11,\"questionIDs\":\"1001,1002,1003\"},"
                + "\"questionInfoList\":[{\"questionID\":1001,\"userAnswer\":\"B\"},{\"questionID\":1002,\"userAnswer\":\"AC\"},{\"questionID\":1003,\"userAnswer\":\"A\"}]}";
        QuesbankRequestRouter.getInstance().request(QuesBankRequests.createRequestFallback(85, "/newqz/client/paper/save", new String[]{paper})).subscribe(a -> { }, e -> { });
        assertTrue(waitFor(() -> kept("quesRecords", "10082") > 0, 15_000));
        // The second user's time is 0h, so the first user's watching does not count for him. His
        // rate comes from how these answers are marked.
        assertEquals("0h 60%", poster());
    }

    @Test
    public void couponCentreRowShowsOnlyWhileTheUserHasACouponLeftToTake() throws Exception {
        AppScreens.login("13800000083");
        assertNotNull(AppScreens.feedSection(11));
        for (String coupon : new String[]{"801", "802"}) {
            // Both coupons are taken, which leaves this user none to take.
            ShoppingRepository.getInstance().request(ShoppingApi.receiveCoupon(coupon, "")).subscribe(a -> { }, e -> { });
        }
        assertTrue(waitFor(() -> kept("userCoupons", "10083") == 2, 15_000));
        // With no coupon left, feed section 11 is gone.
        assertNull(AppScreens.feedSection(11));
    }

    /**
     * This wraps checked exceptions so it can be used inside waitFor conditions.
     */
    private static int kept(String set, String userID) {
        try {
            return AppScreens.kept(set, "userID", userID).size();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The signed-in user's study time and score rate on the clock-in poster. */
    private static String poster() throws Exception {
        // Each call opens a new poster, so it shows the user signed in at that moment.
        Activity poster = open(new Intent(AppScreens.from(), ClockInShareActivity.class));
        TextView time = poster.findViewById(R.id.tv_study_course_day);
        TextView rate = poster.findViewById(R.id.tv_see_course_time);
        // A time ending in "h" marks the point where the poster's figures have loaded. The rate is
        // read only after that.
        assertTrue(waitFor(() -> time.getText().toString().endsWith("h"), 15_000));
        return time.getText() + " " + rate.getText();
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void thePostersSaveButtonIsInReachOnAPhoneScreen() throws Exception {
        AppScreens.login("13800000001");
        Activity poster = open(new Intent(AppScreens.from(), ClockInShareActivity.class));
        TextView time = poster.findViewById(R.id.tv_study_course_day);
        View background = poster.findViewById(R.id.iv_clock_bg);
        // A background with a height above zero means the poster has been laid out, so reachable
        // checks the final layout.
        assertTrue(waitFor(() -> time.getText().toString().endsWith("h") && background.getHeight() > 0, 15_000));
        assertTrue(reachable(poster.findViewById(R.id.tv_save_share)));
    }

    @Test
    public void leavingTheResearchEarlySendsTheTagsWithoutTheTeacherCard() throws Exception {
        AppScreens.login("13800000004");
        openMain();
        assertTrue(waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing(), 15_000));
        Dialog survey = ShadowDialog.getLatestDialog();
        assertTrue(clickText(survey.getWindow().getDecorView(), "在校学生"));
        // The test skips right after the first page. The tags chosen so far must still be sent.
        assertTrue(clickText(survey.getWindow().getDecorView(), "跳过"));
        assertEquals("在校学生", sentTags("10004").get("category1").getAsString());
        // Letting 500 ms pass gives a teacher card the time to appear if one were coming.
        waitFor(() -> false, 500);
        assertFalse("no teacher card", ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void leavingTheResearchAtTheAttemptQuestionSendsTheAttemptChosen() throws Exception {
        AppScreens.login("13800000005");
        openMain();
        assertTrue(waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing(), 15_000));
        View survey = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertTrue(clickText(survey, "在职备考"));
        assertTrue(clickText(survey, "下一步"));
        // The click result is not asserted. The checked state below proves the choice instead.
        clickText(survey, "二战");
        assertTrue(((CompoundButton) findText(survey, "二战")).isChecked());
        assertTrue(clickText(survey, "跳过"));
        // Skipping on the attempt page still sends the chosen attempt as category2.
        assertEquals("二战", sentTags("10005").get("category2").getAsString());
    }

    @Test
    public void clockInFromTheHomeTitleKeepsTheDayAndAClockedInDayOnlyShowsThePoster() throws Exception {
        AppScreens.login("13800000001");
        Activity first = openMain();
        ImageView clock = first.findViewById(R.id.main_title_bar_right_scan_tv);
        assertTrue(waitFor(clock::isShown, 15_000));
        clock.performClick();
        Intent poster = AppScreens.awaitStarted();
        assertEquals(ClockInShareActivity.class.getName(), poster.getComponent().getClassName());
        // Clocking in keeps exactly one sign-in for 10001 and opens the poster.
        assertEquals(1, AppScreens.kept("signIns", "userID", "10001").size());
        View page = open(poster).getWindow().getDecorView();
        assertTrue(waitFor(() -> findText(page, "备考学员") != null, 15_000));

        Activity again = openMain();
        ImageView clockAgain = again.findViewById(R.id.main_title_bar_right_scan_tv);
        // A second main screen shows the day as clocked in through the drawable the icon was
        // created from.
        assertTrue("shows the day as clocked in", waitFor(() -> clockAgain.isShown()
                && shadowOf(clockAgain.getDrawable()).getCreatedFromResId() == R.mipmap.nav_icon_yiqiandao_24, 15_000));
        clockAgain.performClick();
        assertEquals(ClockInShareActivity.class.getName(), nextStartedActivity().getComponent().getClassName());
        // The count is still one. On a clocked-in day the icon only opens the poster.
        assertEquals(1, AppScreens.kept("signIns", "userID", "10001").size());
    }
}
