/*
 * Exercises the yearly study report, its through-train web page, the video and live watch records
 * and the handout lists against the test server, each test logged in as user 10001 or as another
 * user with data of its own. Study time is fed in through the same requests the player and the
 * question bank send, built by the video and upload helpers at the end, and then read back as day
 * bars, monthly averages, attendance and ranks on the report. The Before method also registers
 * media info for the report's background music so Robolectric's media player can prepare that
 * source.
 */
package com.talvivel.ruidaschool.mine;

import static com.talvivel.ruidaschool.AppTestSupport.waitFor;
import static com.talvivel.ruidaschool.mine.MineTestSupport.popup;
import static com.talvivel.ruidaschool.mine.MineTestSupport.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import androidx.recyclerview.widget.RecyclerView;

import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonObject;
import com.obdera.dlconfig.dlutil.JsonHelper;
import com.talvivel.ruidaschool.AppTestSupport;
import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.login.helper.LoginManager;
import com.talvivel.ruidaschool.login.model.entity.LoginData;
import com.talvivel.ruidaschool.mine.activity.LearnDataActivity;
import com.talvivel.ruidaschool.mine.activity.StudyRecordsActivity;
import com.talvivel.ruidaschool.mine.activity.StudyReportActivity;
import com.talvivel.ruidaschool.mine.activity.StudyReportThroughTrainActivity;
import com.talvivel.ruidaschool.mine.fragment.LiveStudyRecordsFragment;
import com.talvivel.ruidaschool.player.model.PlayerRepository;
import com.talvivel.ruidaschool.player.model.entity.RecordCware;
import com.talvivel.ruidaschool.player.model.entity.RecordTips;
import com.talvivel.ruidaschool.player.model.request.CourseRequests;
import com.talvivel.ruidaschool.player.util.RecordJsonUtil;
import com.talvivel.ruidaschool.quesbank.mode.QuesbankRequestRouter;
import com.talvivel.ruidaschool.quesbank.mode.entity.SubmitPaperData;
import com.talvivel.ruidaschool.quesbank.mode.params.QuesBankRequests;
import com.talvivel.ruidaschool.questionbank.mode.entity.CommonInfo;
import com.talvivel.ruidaschool.study.activity.HandoutDetailActivity;
import com.tortavo.classcommonlib.broadcast.QXCBoradCastReceiver;
import com.tortavo.qxcclasslivepluginsdk.StuBigLiveMainActivity;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.WeakHashMap;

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

    /**
     * Computed once, from the system clock's year, when the class loads, so the expected title
     * follows the machine's date.
     */
    private static final String THIS_YEAR = LocalDate.now().getYear() + "学年数据";

    @Test
    public void reportShowsTheYearOfTodayAndSwitchesToAnother() throws Exception {
        StudyReportActivity report = MineTestSupport.launch(StudyReportActivity::start);
        // The report must open on the current year's data before anything is switched.
        assertTrue(waitFor(() -> shown(report).contains(THIS_YEAR), 15_000));
        // the user's live course has no session this year
        assertTrue(waitFor(() -> !report.findViewById(R.id.study_report_live_data_view).isShown(), 15_000));

        // Clicking the title opens the year popup, which popup() returns so the year entry can be
        // tapped.
        report.findViewById(R.id.study_report_title_bar_title).performClick();
        MineTestSupport.tapText(popup(), "2024学年数据");
        assertTrue(waitFor(() -> shown(report).containsAll(Arrays.asList("刑法直播冲刺班", "2024-05月学习完成度排名")), 15_000));
        assertTrue(shown(report).contains("2024学年数据"));
        // the user's last study month of 2024 holds two question bank hand-ins of ten minutes each, on two days
        assertTrue(waitFor(() -> shown(report).contains("2024-03月平均用时为0.2小时"), 15_000));
    }

    @Test
    public void aSwitchSoonAfterTheReportOpensShowsOnlyTheChosenYear() throws Exception {
        // the requests this year's report makes are held, as on a slow network, until 2024's answers have landed
        List<Runnable> held = new ArrayList<>();
        // Every IO task is queued into held instead of running, so the requests of the opening
        // report stay pending until the test runs them by hand.
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.from(held::add));
        StudyReportActivity report;
        try {
            report = MineTestSupport.launch(StudyReportActivity::start);
            // Only the first queued task is run so that the year title and the popup can fill; the
            // others stay held.
            held.remove(0).run(); // the years
            assertTrue(waitFor(() -> shown(report).contains(THIS_YEAR), 15_000));
        } finally {
            // The handler is reset in finally, so only requests made while the report opens are
            // held, and the 2024 requests after the switch run as usual in this test and in later
            // ones.
            RxJavaPlugins.setIoSchedulerHandler(null);
        }
        report.findViewById(R.id.study_report_title_bar_title).performClick();
        MineTestSupport.tapText(popup(), "2024学年数据");
        assertTrue(waitFor(() -> shown(report).containsAll(Arrays.asList("2024-03月平均用时为0.2小时", "刑法直播冲刺班")), 15_000));
        // The held requests of the current year now answer late, after 2024 is on screen; the next
        // check proves their answers did not overwrite the chosen year.
        held.forEach(Runnable::run);
        assertTrue(shown(report).containsAll(Arrays.asList("2024学年数据", "2024-03月平均用时为0.2小时", "刑法直播冲刺班", "2024-05月学习完成度排名")));
    }

    @Test
    public void throughTrainBannerOpensTheUsersReportPage() throws Exception {
        StudyReportActivity report = MineTestSupport.launch(StudyReportActivity::start);
        // the banner shows from the start but takes taps only once the years are in (showYearList -> initData)
        assertTrue(waitFor(() -> shown(report).contains(THIS_YEAR)
                && report.findViewById(R.id.report_through_train_iv).isShown(), 15_000));
        report.findViewById(R.id.report_through_train_iv).performClick();
        StudyReportThroughTrainActivity page = MineTestSupport.next();
        WebView web = page.findViewById(R.id.study_report_through_train_webView);
        // The loaded address carries the logged-in user's id 10001 as its query.
        assertEquals("https://www.school-portal.example/acthtml/reportStudy/scene.html?userID=10001",
                shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void aUserWithoutCoursesOrStudyTimeGetsNoBannerAndNoRank() throws Exception {
        // User 10055 has no courses or study time, so the report shows its encouragement text and
        // no rank, and the banner must stay hidden.
        MineTestSupport.login("10055");
        StudyReportActivity report = MineTestSupport.launch(StudyReportActivity::start);
        assertTrue(waitFor(() -> shown(report).contains("从现在开始学习,迎头赶上")
                && !report.findViewById(R.id.report_through_train_iv).isShown(), 15_000));
    }

    @Test
    public void pushedThroughTrainPageCarriesThePushPeriod() throws Exception {
        StudyReportThroughTrainActivity page = MineTestSupport.launch(
                host -> StudyReportThroughTrainActivity.start(host, "2025-01-01", "2025-06-30", true));
        WebView web = page.findViewById(R.id.study_report_through_train_webView);
        // The pushed start appends the start and end dates after the user id, in that order;
        // endsWith leaves the host and path to the banner test.
        assertTrue(shadowOf(web).getLastLoadedUrl().endsWith("?userID=10001&pushStartTime=2025-01-01&pushEndTime=2025-06-30"));
    }

    @Test
    public void whatAUserWatchesAndEntersTodayShowsInTheirRecordsBarsTimeLineAndSignIns() throws Exception {
        MineTestSupport.login("10053");
        // 18 minutes of a video and 9 of a live session watched today
        upload(LocalDate.now(), video("501", "5012", 1080), video("601", "6013", 540));
        // Both records were uploaded with today's date, so the list must group them under the
        // today heading.
        StudyRecordsActivity records = MineTestSupport.launch(StudyRecordsActivity::start);
        assertTrue(waitFor(() -> shown(records).containsAll(Arrays.asList("今天", "第2讲 犯罪构成", "已学完 60%")), 15_000));
        // The live tab loads its records in a fragment of its own.
        MineTestSupport.tapText(records.getWindow().getDecorView(), "直播");
        assertTrue(waitFor(() -> shown(records).contains("第3次直播 罪数形态"), 15_000));
        // the session is on air: its record enters the live class
        MineTestSupport.tapText(records.getWindow().getDecorView(), "第3次直播 罪数形态");
        // The tap starts the live room asynchronously, so the wait is on a started activity before
        // it is taken.
        assertTrue(waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null, 15_000));
        Intent live = AppTestSupport.nextStartedActivity();
        assertEquals(StuBigLiveMainActivity.class.getName(), live.getComponent().getClassName());
        // The room is opened for real so that entering it reaches the server as a liveEntries
        // record for room R603 and user 10053.
        android.app.Activity room = AppTestSupport.open(live);
        assertTrue(waitFor(() -> MineTestSupport.kept("liveEntries", "roomID", "R603", "userID", "10053"), 15_000));
        // Sending the exit broadcast must finish the room within five seconds.
        QXCBoradCastReceiver.exitBoardCast(RuntimeEnvironment.getApplication());
        assertTrue(waitFor(room::isFinishing, 5000));

        // The upload gives 1080 seconds, 0.3 hour, and 540 seconds, 0.15 hour, which shows as 0.2;
        // the day's 1620 seconds are 0.45 hour, which shows as 0.5 on today's bar and as this
        // month's average.
        StudyReportActivity report = MineTestSupport.launch(StudyReportActivity::start);
        // today's bar: 0.3 hours of video and 0.2 of live; the time line of this month
        assertTrue(waitFor(() -> shown(report).containsAll(Arrays.asList(THIS_YEAR, "今天", "0.5",
                LocalDate.now().toString().substring(0, 7) + "月平均用时为0.5小时")), 15_000));
        // In 2024 one session of three was entered, shown as 1/3 and as 33%, the fraction of a
        // third cut to a whole percent.
        report.findViewById(R.id.study_report_title_bar_title).performClick();
        MineTestSupport.tapText(popup(), "2024学年数据");
        // one of the live course's three sessions of 2024 entered
        assertTrue(waitFor(() -> shown(report).containsAll(Arrays.asList("刑法直播冲刺班", "1/3", "33%")), 15_000));
    }

    @Test
    public void aFailedLoadMoreOfTheLiveRecordsEndsAndTheNextListsWhatItMissed() throws Exception {
        MineTestSupport.login("10051");
        // Eleven entries, days 10 to 20, are one more than the first page of ten, so exactly one
        // record is left for a second page.
        for (int day = 10; day <= 20; day++) {
            JsonObject entry = new JsonObject();
            entry.addProperty("roomID", "R95" + day);
            entry.addProperty("userID", "10051");
            entry.addProperty("time", "2025-03-" + day + " 10:00:00");
            AppTestSupport.addRecord("liveEntries", entry);
        }
        StudyRecordsActivity records = MineTestSupport.launch(StudyRecordsActivity::start);
        MineTestSupport.tapText(records.getWindow().getDecorView(), "直播");
        // The live tab's list lives in a LiveStudyRecordsFragment, found by type in the fragment
        // manager after the tab is tapped.
        View page = records.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof LiveStudyRecordsFragment).findFirst().get().getView();
        LRecyclerView list = page.findViewById(R.id.fragment_study_records_rv);
        // the header, the first 10 records and the footer
        assertTrue(waitFor(() -> MineTestSupport.rows(list) == 12, 15_000));
        try (AutoCloseable down = AppTestSupport.serverDown()) {
            // Row 11 is the footer; it is fetched before the idle scroll event that asks for the
            // next page while the server is down.
            MineTestSupport.row(list, 11);
            list.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
            assertTrue(waitFor(() -> page.findViewById(R.id.phone_error_textview).isShown(), 15_000));
            // Once the error view shows, the footer must drop its loading text instead of staying
            // in that state.
            assertFalse("the footer stops loading", shown(MineTestSupport.row(list, 11)).contains("加载中…"));
        }
        // With the server back, the same idle event loads again; 13 rows are the header, the 11
        // records and the footer, so the record missed by the failed page is listed.
        list.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
        assertTrue(waitFor(() -> MineTestSupport.rows(list) == 13, 15_000));
    }

    @Test
    public void aHandInAddsItsTimeToTheDaysBar() throws Exception {
        MineTestSupport.login("10054");
        // the hand-in of an objective paper after half an hour (ObjectDoQuestionActivity.onSavePaper)
        CommonInfo common = new CommonInfo();
        common.paperID = 101;
        common.paperType = 1;
        common.chapterID = 11;
        common.questionIDs = "1001";
        // 1800 seconds is half an hour, which the report must show as 0.5 on today's bar.
        common.spendTime = 1800;
        SubmitPaperData paper = new SubmitPaperData();
        paper.setCommonInfo(common);
        paper.setQuestionInfoList(Collections.emptyList());
        // The question bank's save request is sent directly and its answer ignored; the wait after
        // it is on the server having kept a quesRecords entry for this user.
        QuesbankRequestRouter.getInstance().request(QuesBankRequests.createRequestFallback(85, "/newqz/client/paper/save",
                new String[]{JsonHelper.getInstance().getGson().toJson(paper)})).subscribe(answer -> { }, error -> { });
        assertTrue(waitFor(() -> MineTestSupport.kept("quesRecords", "userID", "10054"), 15_000));

        StudyReportActivity report = MineTestSupport.launch(StudyReportActivity::start);
        assertTrue(waitFor(() -> shown(report).containsAll(Arrays.asList(THIS_YEAR, "今天", "0.5")), 15_000));
    }

    @Test
    public void handoutsAreListedByCourseAndOpenTheirStage() throws Exception {
        LearnDataActivity handouts = MineTestSupport.launch(LearnDataActivity::start);
        // The wait is on one stage label; the other stage and the handout counts of its two
        // courses are then expected in the same pass.
        assertTrue(waitFor(() -> shown(handouts).contains("强化阶段"), 15_000));
        assertTrue(shown(handouts).containsAll(Arrays.asList("基础阶段", "2个讲义", "1个讲义")));
        MineTestSupport.tapText(handouts.getWindow().getDecorView(), "强化阶段");
        Intent detail = AppTestSupport.nextStartedActivity();
        assertEquals(HandoutDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The tapped stage must pass its course title, course id C101 and stage id 12 as extras.
        assertEquals("法考客观题录播精讲", detail.getStringExtra("title"));
        assertEquals("C101", detail.getStringExtra("courseId"));
        assertEquals("12", detail.getStringExtra("stageId"));
        // its one handout, as counted
        HandoutDetailActivity list = (HandoutDetailActivity) AppTestSupport.open(detail);
        assertTrue(waitFor(() -> shown(list).contains("财产犯罪专题"), 15_000));
        // The adapter count pins the list to exactly one handout, which the visible text alone
        // could not.
        assertEquals(1, ((RecyclerView) list.findViewById(R.id.activity_handout_detail_main_list)).getAdapter().getItemCount());
    }

    @Test
    public void aCourseWithoutANameListsItsHandoutsAndThoseOfTheNextCourse() throws Exception {
        // 10059 has courses on the server (a nameless one first) and no account record
        LoginManager.getInstance().saveLoginInfo(JsonHelper.getInstance().getGson()
                .fromJson("{\"userID\": \"10059\", \"sid\": \"sid-10059\"}", LoginData.Result.class), 0);
        // The login is saved directly with only an id and a session, because this user has no
        // account record for the usual login.
        LearnDataActivity handouts = MineTestSupport.launch(LearnDataActivity::start);
        // Stages of the nameless course and of the course after it must both show, so a course
        // without a name does not stop the listing.
        assertTrue(waitFor(() -> shown(handouts).containsAll(Arrays.asList("冲刺阶段", "真题阶段", "案例精析阶段")), 15_000));
    }

    @Test
    public void anotherUsersCoursesAndWatchRecordsGiveTheirOwnHandoutsAndStudyTime() throws Exception {
        MineTestSupport.login("10052");
        LearnDataActivity handouts = MineTestSupport.launch(LearnDataActivity::start);
        // the stage holds no handouts
        assertTrue(waitFor(() -> shown(handouts).containsAll(Arrays.asList("案例精析阶段", "0个讲义")), 15_000));
        // A stage of the first user's courses must not show in this user's list.
        assertFalse(shown(handouts).contains("强化阶段"));

        // the live course's second session played on 2024-12-31 for an hour and a half
        upload(LocalDate.of(2024, 12, 31), video("601", "6012", 5400));

        // The report opens on the current year, where the 2024 upload must not count.
        StudyReportActivity report = MineTestSupport.launch(StudyReportActivity::start);
        // the last 7 days of this year hold no time
        assertTrue(waitFor(() -> shown(report).containsAll(Arrays.asList(THIS_YEAR, "今天", "0.0")), 15_000));
        // 1.5 is the 5400 seconds uploaded for 2024, which must not show among this year's bars.
        assertFalse(shown(report).contains("1.5"));
        report.findViewById(R.id.study_report_title_bar_title).performClick();
        MineTestSupport.tapText(popup(), "2024学年数据");
        // the last day of 2024: 1.5 hours
        assertTrue(waitFor(() -> shown(report).containsAll(Arrays.asList("2024学年数据", "12.31", "1.5")), 15_000));
        // one of the course's three sessions watched, a third of their length
        assertTrue(waitFor(() -> shown(report).containsAll(Arrays.asList("刑法直播冲刺班", "1/3", "33%")), 15_000));
        // The rank text is matched by its start, as the rank number itself depends on the class.
        assertTrue(shown(report).stream().anyMatch(text -> text.startsWith("您在班级内排第")));
        // and its December, the last of the 近1年 tab's twelve months
        ((TabLayout) report.findViewById(R.id.study_report_learn_time_view_tabLayout)).getTabAt(2).view.performClick();
        // Tab index 2 is the yearly tab; its fragment is picked by its dateType argument and by
        // being shown, as other tabs' fragments may sit in the manager too. Twelve rows are the
        // twelve months, and row 11, the last, must be December with its 1.5 hours.
        assertTrue(waitFor(() -> report.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f.getArguments() != null && "year".equals(f.getArguments().getString("dateType"))
                        && f.getView() != null && f.getView().isShown())
                .map(f -> (RecyclerView) f.getView().findViewById(R.id.learning_time_fragment_recyclerView))
                .anyMatch(list -> MineTestSupport.rows(list) == 12
                        && shown(MineTestSupport.row(list, 11)).containsAll(Arrays.asList("12月", "1.5"))), 15_000));

        // a user with no watch records has no time in 2024
        MineTestSupport.login("10055");
        // The same 2024 day of this user must show 0.0, which proves the upload counted only for
        // user 10052.
        StudyReportActivity other = MineTestSupport.launch(StudyReportActivity::start);
        assertTrue(waitFor(() -> shown(other).contains(THIS_YEAR), 15_000));
        other.findViewById(R.id.study_report_title_bar_title).performClick();
        MineTestSupport.tapText(popup(), "2024学年数据");
        assertTrue(waitFor(() -> shown(other).containsAll(Arrays.asList("2024学年数据", "12.31", "0.0")), 15_000));
        assertFalse(shown(other).contains("1.5"));
    }

    /** A video's stretch of that many seconds, from 0:10, as the player records it. */
    private static RecordCware video(String cwareID, String videoID, int seconds) {
        // p1 and p2 mark the stretch from 10 seconds to 10 plus the given length, so their
        // difference is the length: 1080 gives 10 to 1090.
        RecordTips stretch = new RecordTips();
        stretch.setP1("10");
        stretch.setP2(String.valueOf(10 + seconds));
        stretch.setSp("1.0");
        RecordCware video = new RecordCware();
        video.setCwareID(cwareID);
        video.setVideoID(videoID);
        video.setDeviceID("");
        video.setRangeStart("0");
        // rangeEnd matches p2, so the recorded range ends with the one stretch.
        video.setRangeEnd(String.valueOf(10 + seconds));
        video.setRecordTips(Collections.singletonList(stretch));
        return video;
    }

    /** The upload LearningRecordManager.uploadRecords makes of the videos played at noon of that day, for the user logged in. */
    private static void upload(LocalDate day, RecordCware... videos) throws Exception {
        // Noon in the system time zone keeps the epoch second on the intended date wherever the
        // test runs, away from either day boundary.
        String played = String.valueOf(day.atTime(12, 0).atZone(ZoneId.systemDefault()).toEpochSecond());
        for (RecordCware video : videos) {
            // Start and end are the same instant; only the stretch's p1 and p2 carry the length
            // watched.
            video.getRecordTips().get(0).setTimeStart(played);
            video.getRecordTips().get(0).setTimeEnd(played);
        }
        WeakHashMap<String, Object> upload = new WeakHashMap<>();
        upload.put("studyVideoJson", RecordJsonUtil.buildVideoStr(Arrays.asList(videos)));
        upload.put("zbType", RecordJsonUtil.FLAG_OFF);
        upload.put("type", "cwareNew");
        upload.put("online", RecordJsonUtil.STATE_ENABLED);
        PlayerRepository.getInstance().request(CourseRequests.createRequest(5, "/mapi/course/saveBatchMessage", upload))
                .subscribe(answer -> { }, error -> { });
        // The user id is read from the stored login, so the wait matches the record of whichever
        // user the test logged in as.
        String user = com.talvivel.ruidaschool.login.model.entity.PageExtra.getUid();
        // Waiting until the server keeps the record makes sure the report opened next can include
        // it.
        assertTrue(waitFor(() -> MineTestSupport.kept("learningRecords", "userID", user), 15_000));
    }
}
