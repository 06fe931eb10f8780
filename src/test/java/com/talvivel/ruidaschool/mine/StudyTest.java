package com.talvivel.ruidaschool.mine;

import static com.talvivel.ruidaschool.AppTestSupport.waitFor;
import static com.talvivel.ruidaschool.mine.MineTestSupport.popup;
import static com.talvivel.ruidaschool.mine.MineTestSupport.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.talvivel.ruidaschool.AppTestSupport;
import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.mine.activity.LearnDataActivity;
import com.talvivel.ruidaschool.mine.activity.StudyRecordsActivity;
import com.talvivel.ruidaschool.mine.activity.StudyReportActivity;
import com.talvivel.ruidaschool.mine.activity.StudyReportThroughTrainActivity;
import com.talvivel.ruidaschool.study.activity.HandoutDetailActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.Arrays;

/** Jobs 5-8: the yearly study report and its through-train page, watch history, handouts. */
@RunWith(RobolectricTestRunner.class)
public class StudyTest {

    @Before
    public void logIn() throws Exception {
        MineTestSupport.login();
        // the page's background music, on a host these machines lack
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("http://freevideo.example/3TTxYGYVKAwuYEmFeCsThDA9H6YL.-388bMA7ZtlFZk_"),
                new ShadowMediaPlayer.MediaInfo(60_000, 0));
    }

    @Test
    public void reportShowsTheLatestYearAndSwitchesToAnother() throws Exception {
        StudyReportActivity report = MineTestSupport.launch(StudyReportActivity::start);
        assertTrue(waitFor(() -> shown(report).contains("民法精讲直播班"), 15_000));
        assertTrue(shown(report).contains("2025学年数据"));
        assertTrue(waitFor(() -> shown(report).contains("恭喜你超越了启明72%的同学"), 15_000));

        report.findViewById(R.id.study_report_title_bar_title).performClick();
        MineTestSupport.tapText(popup(), "2024学年数据");
        assertTrue(waitFor(() -> shown(report).contains("刑法冲刺直播班"), 15_000));
        assertTrue(shown(report).contains("2024学年数据"));
        assertTrue(waitFor(() -> shown(report).containsAll(Arrays.asList("2024-08月平均用时为1.5小时", "你超越了启明45%的同学，再接再厉！")), 15_000));
    }

    @Test
    public void throughTrainBannerOpensTheUsersReportPage() throws Exception {
        StudyReportActivity report = MineTestSupport.launch(StudyReportActivity::start);
        // the banner shows from the start but takes taps only once the years are in (showYearList -> initData)
        assertTrue(waitFor(() -> shown(report).contains("2025学年数据")
                && report.findViewById(R.id.report_through_train_iv).isShown(), 15_000));
        report.findViewById(R.id.report_through_train_iv).performClick();
        StudyReportThroughTrainActivity page = MineTestSupport.next();
        WebView web = page.findViewById(R.id.study_report_through_train_webView);
        assertEquals("https://www.school-portal.example/acthtml/reportStudy/scene.html?userID=10001",
                shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void aUserWithoutCoursesOrStudyTimeGetsNoBannerAndNoRank() throws Exception {
        MineTestSupport.login("10004");
        StudyReportActivity report = MineTestSupport.launch(StudyReportActivity::start);
        assertTrue(waitFor(() -> shown(report).contains("从现在开始学习,迎头赶上")
                && !report.findViewById(R.id.report_through_train_iv).isShown(), 15_000));
    }

    @Test
    public void pushedThroughTrainPageCarriesThePushPeriod() throws Exception {
        StudyReportThroughTrainActivity page = MineTestSupport.launch(
                host -> StudyReportThroughTrainActivity.start(host, "2025-01-01", "2025-06-30", true));
        WebView web = page.findViewById(R.id.study_report_through_train_webView);
        assertTrue(shadowOf(web).getLastLoadedUrl().endsWith("?userID=10001&pushStartTime=2025-01-01&pushEndTime=2025-06-30"));
    }

    @Test
    public void watchHistoryListsVideosAndLiveClasses() throws Exception {
        StudyRecordsActivity records = MineTestSupport.launch(StudyRecordsActivity::start);
        assertTrue(waitFor(() -> shown(records).contains("第一讲 民事法律关系"), 15_000));
        assertTrue(shown(records).contains("已学完 50%"));
        MineTestSupport.tapText(records.getWindow().getDecorView(), "直播");
        assertTrue(waitFor(() -> shown(records).toString().contains("民法高频考点直播"), 15_000));
    }

    @Test
    public void handoutsAreListedByCourseAndOpenTheirStage() throws Exception {
        LearnDataActivity handouts = MineTestSupport.launch(LearnDataActivity::start);
        assertTrue(waitFor(() -> shown(handouts).contains("强化阶段"), 15_000));
        assertTrue(shown(handouts).contains("12个讲义"));
        MineTestSupport.tapText(handouts.getWindow().getDecorView(), "强化阶段");
        Intent detail = AppTestSupport.nextStartedActivity();
        assertEquals(HandoutDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("法考客观题全程网课", detail.getStringExtra("title"));
        assertEquals("3001", detail.getStringExtra("courseId"));
        assertEquals("2", detail.getStringExtra("stageId"));
    }
}
