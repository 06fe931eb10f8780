package com.talvivel.ruidaschool.app;

import static com.talvivel.ruidaschool.AppTestSupport.nextStartedActivity;
import static com.talvivel.ruidaschool.AppTestSupport.open;
import static com.talvivel.ruidaschool.AppTestSupport.waitFor;
import static com.talvivel.ruidaschool.app.AppScreens.clickText;
import static com.talvivel.ruidaschool.app.AppScreens.findText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.app.activity.ClockInShareActivity;
import com.talvivel.ruidaschool.app.activity.MainActivity;
import com.talvivel.ruidaschool.app.activity.TimeTableActivity;

import com.tortavo.qxcclasslivepluginsdk.StuBigLiveMainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * Jobs reached on the main screen: the research questionnaire after login (4), the home feed (5), the
 * daily clock-in (6), the mine tab (17) and today's live in the study tab (28).
 */
@RunWith(RobolectricTestRunner.class)
public class MainTabsTest {

    @Before
    public void start() throws Exception {
        AppScreens.started();
    }

    private Activity openMain() throws Exception {
        return open(new Intent(AppScreens.from(), MainActivity.class));
    }

    @Test
    public void newUserAnswersTheResearchAndGetsHisServiceTeacher() throws Exception {
        AppScreens.login("13800000002");
        openMain();
        assertTrue("questionnaire", waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing(), 15_000));
        View survey = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertTrue(clickText(survey, "在职备考"));
        assertTrue(clickText(survey, "银行金融"));
        assertTrue(clickText(survey, "下一步"));
        assertNotNull("exam attempt question", findText(survey, "一战"));
        assertTrue(clickText(survey, "下一步"));
        assertTrue("teacher card", waitFor(() -> {
            Dialog shown = ShadowDialog.getLatestDialog();
            return shown.isShowing() && findText(shown.getWindow().getDecorView(), "王老师（专属服务老师）") != null;
        }, 15_000));
        JsonObject answer = AppScreens.kept("registerTags", "userID", "10002").get(0);
        assertEquals("在职备考,银行金融", answer.get("category1").getAsString());
        assertEquals("一战", answer.get("category2").getAsString());
        Dialog card = ShadowDialog.getLatestDialog();
        assertTrue(clickText(card.getWindow().getDecorView(), "添加老师微信"));
        assertFalse("closed once the teacher is added", card.isShowing());
    }

    @Test
    public void homeFeedIconOpensItsScreen() throws Exception {
        Activity main = openMain();
        View root = main.getWindow().getDecorView();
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
        assertTrue(waitFor(() -> findText(root, "78%") != null, 15_000));
        assertNotNull(findText(root, "备考学员"));
        assertEquals("1.5", ((TextView) main.findViewById(R.id.mine_fragment_already_study_class_count_tv)).getText().toString());
        View promoter = main.findViewById(R.id.mine_fragment_promote_center_rl);
        assertTrue("promoter entry", waitFor(() -> promoter.getVisibility() == View.VISIBLE, 15_000));
    }

    @Test
    public void todaysLiveInTheStudyTabEntersTheLiveClass() throws Exception {
        AppScreens.login("13800000001");
        Activity main = openMain();
        main.findViewById(R.id.main_tab_study_tv).performClick();
        View root = main.getWindow().getDecorView();
        assertTrue(waitFor(() -> findText(root, "罪数形态专题直播") != null, 15_000));
        assertTrue(clickText(root, "罪数形态专题直播"));
        assertEquals("the live class starts", StuBigLiveMainActivity.class.getName(), AppScreens.awaitStarted().getComponent().getClassName());
    }

    @Test
    public void leavingTheResearchEarlySendsTheTagsWithoutTheTeacherCard() throws Exception {
        AppScreens.login("13800000004");
        openMain();
        assertTrue(waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing(), 15_000));
        Dialog survey = ShadowDialog.getLatestDialog();
        assertTrue(clickText(survey.getWindow().getDecorView(), "在校学生"));
        assertTrue(clickText(survey.getWindow().getDecorView(), "跳过"));
        assertTrue("sent", waitFor(() -> {
            try {
                return !AppScreens.kept("registerTags", "userID", "10004").isEmpty();
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }, 15_000));
        assertEquals("在校学生", AppScreens.kept("registerTags", "userID", "10004").get(0).get("category1").getAsString());
        waitFor(() -> false, 500);
        assertFalse("no teacher card", ShadowDialog.getLatestDialog().isShowing());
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
        assertEquals(1, AppScreens.kept("signIns", "userID", "10001").size());
        View page = open(poster).getWindow().getDecorView();
        assertTrue(waitFor(() -> findText(page, "备考学员") != null, 15_000));

        Activity again = openMain();
        ImageView clockAgain = again.findViewById(R.id.main_title_bar_right_scan_tv);
        assertTrue("shows the day as clocked in", waitFor(() -> clockAgain.isShown()
                && shadowOf(clockAgain.getDrawable()).getCreatedFromResId() == R.mipmap.nav_icon_yiqiandao_24, 15_000));
        clockAgain.performClick();
        assertEquals(ClockInShareActivity.class.getName(), nextStartedActivity().getComponent().getClassName());
        assertEquals(1, AppScreens.kept("signIns", "userID", "10001").size());
    }
}
