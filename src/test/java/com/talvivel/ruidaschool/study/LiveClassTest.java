/*
 * Robolectric tests of the course calendar's live lessons and the screens they lead to. Tapping a
 * day lists its lives, and a row starts the live room or the replay through the SDKs' activities.
 * Their intents are caught with next and then opened or built by hand. Attendance and replay watch
 * time are checked afterwards in the calendar, the course page and its ranking, for one user, then
 * compared with another user of the same course. Replay watch records arrive through the SDK's
 * callback, stay in a local cache until the replay closes, and are then sent to the server. Two
 * tests give the calendar hand-made answers with missing fields.
 */
package com.talvivel.ruidaschool.study;

import static com.talvivel.ruidaschool.AppTestSupport.reachable;
import static com.talvivel.ruidaschool.AppTestSupport.waitFor;
import static com.talvivel.ruidaschool.study.StudyTestSupport.login;
import static com.talvivel.ruidaschool.study.StudyTestSupport.next;
import static com.talvivel.ruidaschool.study.StudyTestSupport.offMain;
import static com.talvivel.ruidaschool.study.StudyTestSupport.server;
import static com.talvivel.ruidaschool.study.StudyTestSupport.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.talvivel.ruidaschool.AppTestSupport;
import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.download.database.CourseCwareChapterBean;
import com.talvivel.ruidaschool.download.database.CourseWareVideoListBean;
import com.talvivel.ruidaschool.player.adpter.LiveCoursePChapterRecyclerViewAdapter;
import com.talvivel.ruidaschool.login.model.entity.PageExtra;
import com.talvivel.ruidaschool.study.activity.CourseCalendarActivity;
import com.talvivel.ruidaschool.study.activity.StudyRankListActivity;
import com.talvivel.ruidaschool.study.database.QxCacheDataBase;
import com.talvivel.ruidaschool.study.model.entity.CourseCalendarInfo;
import com.talvivel.ruidaschool.study.helper.PlaybackLauncher;
import com.tortavo.classcommonlib.GloadData.LiveCallbackData;
import com.tortavo.classcommonlib.GloadData.LiveCallbackType;
import com.tortavo.classcommonlib.broadcast.QXCBoradCastReceiver;
import com.tortavo.classcommonlib.utils.TokenParse;
import com.tortavo.qxcclasslivepluginsdk.QXCClassParams;
import com.tortavo.qxcclasslivepluginsdk.StuBigLiveMainActivity;
import com.tortavo.xyandroidplayskd.QXCPlayBackSDKHelper;
import com.tortavo.xyandroidplayskd.activity.PlayBackActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import java.time.LocalDate;

/**
 * The live-class calendar (S7), the live class it enters (J10) and leaves (J11), and the replay (J12) whose
 * watch records are cached and uploaded on exit (S14).
 */
@RunWith(RobolectricTestRunner.class)
public class LiveClassTest {

    /**
     * Every test starts with the server up and user 10001 logged in. Some tests then log in as
     * another user of the same course.
     */
    @Before
    public void startServer() throws Exception {
        server();
        login("10001");
    }

    /**
     * The running live of the tapped day is entered once; a second start is refused while it runs.
     * After the exit broadcast closes the room, the day shows attendance and the course shows one
     * of three sessions. Another user of the course shows absence.
     */
    @Test
    public void calendarDayEntersTheRunningLiveClassOnceUntilItIsClosedAndShowsItAttended() throws Exception {
        RecyclerView lives = day(openCalendar(), LocalDate.of(2024, 5, 14));
        assertTrue(StudyTestSupport.rowTexts(lives).containsAll(java.util.Arrays.asList("第3次直播 罪数形态", "14:00-15:30", "进入直播")));

        StudyTestSupport.row(lives, 0).performClick();
        Intent entry = next(StuBigLiveMainActivity.class);
        // The live SDK's parameters travel in the intent under qxcclass. Their token is parsed to
        // check which room and which user the entry is for.
        QXCClassParams params = (QXCClassParams) entry.getSerializableExtra("qxcclass");
        assertEquals("R603", TokenParse.getLiveId(params.getToken()));
        assertEquals("10001", TokenParse.getUserId(params.getToken()));

        Activity live = AppTestSupport.open(entry);
        assertTrue("the room's title from the live-class service", shows(live, "第3次直播 罪数形态"));

        // A second start while the room is open must start nothing. waitFor with a condition that
        // never holds simply pauses 300 ms, so a delayed start would have time to show.
        PlaybackLauncher.startLiveClass(live, params.getToken(), "");
        waitFor(() -> false, 300);
        assertNull("a second class is refused while one runs", AppTestSupport.nextStartedActivity());

        // The exit broadcast has to close the room; the activity finishing proves the broadcast
        // was received.
        QXCBoradCastReceiver.exitBoardCast(RuntimeEnvironment.getApplication());
        assertTrue(waitFor(live::isFinishing, 5000));
        RecyclerView attended = day(openCalendar(), LocalDate.of(2024, 5, 14));
        // The attendance label carries the clock time of entry, so it is matched by pattern
        // instead of a fixed value.
        assertTrue("entered at a time of today", waitFor(() -> StudyTestSupport.rowTexts(attended).stream().anyMatch(text -> text.matches("\\d\\d:\\d\\d 出勤")), 15_000));
        Activity course = StudyTestSupport.openCourse("C102", 2, "刑法直播冲刺班");
        // One attended session out of the course's three reads as 1/3 and 33%.
        assertTrue("one of three sessions attended", waitFor(() -> StudyTestSupport.texts(course.getWindow().getDecorView())
                .containsAll(java.util.Arrays.asList("1/3", "33%")), 15_000));

        login("10052"); // of the same course, never in the room
        assertTrue(StudyTestSupport.rowTexts(day(openCalendar(), LocalDate.of(2024, 5, 14))).contains("缺勤"));
    }

    /**
     * The live room is driven through its whole lifecycle by the controller. Once it is destroyed,
     * no receiver registered on the application may still listen for headset plugs.
     */
    @Test
    public void aLeftLiveRoomNoLongerListensForTheHeadset() throws Exception {
        StudyTestSupport.row(day(openCalendar(), LocalDate.of(2024, 5, 14)), 0).performClick();
        ActivityController<StuBigLiveMainActivity> live = Robolectric.buildActivity(StuBigLiveMainActivity.class, next(StuBigLiveMainActivity.class)).setup();
        // listens searches Robolectric's list of receivers registered on the application for a
        // filter with ACTION_HEADSET_PLUG.
        java.util.function.BooleanSupplier listens = () -> org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication())
                .getRegisteredReceivers().stream().anyMatch(r -> r.intentFilter.hasAction(Intent.ACTION_HEADSET_PLUG));
        assertTrue(waitFor(listens, 15_000));
        live.pause().stop().destroy();
        assertFalse(listens.getAsBoolean());
    }

    /**
     * The replay of an earlier live caches each watch record the SDK reports. On exit it uploads
     * the records and then empties the cache.
     */
    @Test
    public void replayCachesItsWatchRecordsAndUploadsThemOnExit() throws Exception {
        RecyclerView lives = day(openCalendar(), LocalDate.of(2024, 5, 12));
        assertTrue(StudyTestSupport.rowTexts(lives).containsAll(java.util.Arrays.asList("第2次直播 共同犯罪", "08:30-10:00")));

        StudyTestSupport.row(lives, 0).performClick();
        Intent replayIntent = next(PlayBackActivity.class);
        // The replay parameters are read through the SDK helper's current parameters; their token
        // must name live R602.
        assertEquals("R602", TokenParse.getLiveId(QXCPlayBackSDKHelper.getCurrentParams().getToken()));
        ActivityController<PlayBackActivity> replay = Robolectric.buildActivity(PlayBackActivity.class, replayIntent).setup();
        assertTrue(shows(replay.get(), "第2次直播 共同犯罪"));

        // what the replay SDK reports while it plays
        String record = "{\"liveId\":\"R602\",\"userId\":\"10001\",\"speed\":1.5,\"watchSeconds\":1800}";
        // The callback held in the SDK parameters is called directly with a play-info event,
        // standing in for what the SDK reports during playback.
        QXCPlayBackSDKHelper.getCurrentParams().getCallback().callback(LiveCallbackType.TYPE_REPORT_PLAYINFO_EVENT, new LiveCallbackData(record));
        assertTrue(waitFor(() -> cached().contains(record), 5000));

        // A back press and then pause, stop and destroy take the replay down its exit path, which
        // uploads the cache.
        replay.get().onBackPressed();
        replay.pause().stop().destroy();
        assertTrue("uploaded on exit", waitFor(() -> uploaded(record), 10_000));
        // The cache is checked only after the upload is seen, and the wait allows the deletion to
        // come later.
        assertTrue("and then dropped from the cache", waitFor(() -> cached().isEmpty(), 5000));
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void theCoursesRankingRowsAreInReachOnAPhoneScreen() throws Exception {
        login("10208");
        Activity course = StudyTestSupport.openCourse("C102", 2, "刑法直播冲刺班");
        assertTrue(AppTestSupport.tap(course.getWindow().getDecorView(), R.id.activity_course_info_class_rank_rl));
        RecyclerView ranking = StudyTestSupport.openNext(StudyRankListActivity.class).findViewById(R.id.activity_study_rank_list_rv);
        assertTrue(StudyTestSupport.rows(ranking, 0));
        assertTrue(reachable(StudyTestSupport.row(ranking, 0)));
    }

    /**
     * User 10208 watches 2700 s of a 19:00-20:30 lesson's replay at speed 1.0. The lesson is 5400
     * s long, so it reads 50%. Over the course's three sessions that is 50/3, about 16.7, shown as
     * 17%. The ranking shows 00:45:00 for the 2700 s. Another user of the course still reads 0%.
     */
    @Test
    public void aReplayWatchedCountsInThatUsersFiguresOfTheLiveCourseOnly() throws Exception {
        login("10208"); // of course C102, nothing watched
        RecyclerView lives = day(openCalendar(), LocalDate.of(2024, 5, 10));
        assertTrue(StudyTestSupport.rowTexts(lives).containsAll(java.util.Arrays.asList("19:00-20:30", "已学完 0%")));
        StudyTestSupport.row(lives, 0).performClick();
        ActivityController<PlayBackActivity> replay = Robolectric.buildActivity(PlayBackActivity.class, next(PlayBackActivity.class)).setup();
        String record = "{\"liveId\":\"R601\",\"userId\":\"10208\",\"speed\":1.0,\"watchSeconds\":2700}";
        QXCPlayBackSDKHelper.getCurrentParams().getCallback().callback(LiveCallbackType.TYPE_REPORT_PLAYINFO_EVENT, new LiveCallbackData(record));
        assertTrue(waitFor(() -> cached().contains(record), 5000));
        replay.get().onBackPressed();
        replay.pause().stop().destroy();
        assertTrue(waitFor(() -> uploaded(record), 10_000));

        assertTrue("half the session", StudyTestSupport.rowTexts(day(openCalendar(), LocalDate.of(2024, 5, 10))).contains("已学完 50%"));
        Activity course = StudyTestSupport.openCourse("C102", 2, "刑法直播冲刺班");
        assertTrue("17% of the course's three sessions", waitFor(() -> StudyTestSupport.texts(course.getWindow().getDecorView()).contains("17%")
                && StudyTestSupport.rowTexts(course.findViewById(R.id.activity_course_info_study_courseware_list_rv)).contains("已学完 17%"), 15_000));
        assertTrue(AppTestSupport.tap(course.getWindow().getDecorView(), R.id.activity_course_info_class_rank_rl));
        Activity ranking = StudyTestSupport.openNext(StudyRankListActivity.class);
        assertTrue(waitFor(() -> StudyTestSupport.texts(ranking.getWindow().getDecorView()).containsAll(java.util.Arrays.asList("直播小组辛", "00:45:00")), 15_000));

        login("10052"); // of the same course
        assertTrue(StudyTestSupport.rowTexts(day(openCalendar(), LocalDate.of(2024, 5, 10))).contains("已学完 0%"));
    }

    @Test
    public void aLiveLessonWithoutAttendanceDrawnWhereAReplayWasReadsEnterTheLive() throws Exception {
        // Hand-built lessons with no attendance set: the first has live status 3 and full
        // completion, the second live status 2.
        CourseWareVideoListBean replay = new CourseWareVideoListBean();
        replay.setVideoName("第1次直播 刑法概说");
        replay.setLiveStatus(3);
        replay.setCompletionDegree(100);
        CourseWareVideoListBean live = new CourseWareVideoListBean();
        live.setVideoName("第3次直播 罪数形态");
        live.setLiveStatus(2);
        CourseCwareChapterBean chapter = new CourseCwareChapterBean();
        chapter.setChapterName("直播课");
        chapter.setVideoList(java.util.Arrays.asList(replay, live));
        LiveCoursePChapterRecyclerViewAdapter chapters = new LiveCoursePChapterRecyclerViewAdapter();
        chapters.setChapters(java.util.Collections.singletonList(chapter));
        FrameLayout list = new FrameLayout(Robolectric.buildActivity(Activity.class).setup().get());
        // The group holder is created before the child holder, using the same parent view.
        chapters.onCreateGroupViewHolder(list, 0);
        LiveCoursePChapterRecyclerViewAdapter.ChildViewHolder row = chapters.onCreateChildViewHolder(list, 0);
        TextView action = row.itemView.findViewById(R.id.activity_live_course_player_chapter_child_item_course_study_tv);
        // One child holder is bound twice, to the replay and then to the live. The second label
        // therefore proves that binding replaces the replay's text rather than keeping it.
        chapters.onBindChildViewHolder(row, 0, 0, 0);
        assertEquals("进入回放", action.getText().toString());
        chapters.onBindChildViewHolder(row, 0, 1, 0);
        assertEquals("进入直播", action.getText().toString());
    }

    /**
     * The calendar is answered again with the day present but its live list left out. A tap on
     * that day must then hide the earlier lives and show the empty text.
     */
    @Test
    public void aCalendarDayAnsweredWithoutItsLivesShowsNone() throws Exception {
        Activity calendar = openCalendar();
        RecyclerView lives = day(calendar, LocalDate.of(2024, 5, 14));
        CourseCalendarInfo.Result day = new CourseCalendarInfo.Result();
        day.setLiveDay("2024-05-14"); // the day answered again, its live list left out
        ((CourseCalendarActivity) calendar).showCalendar(java.util.Collections.singletonList(day));
        StudyTestSupport.tapDay(calendar.findViewById(R.id.calendarView), LocalDate.of(2024, 5, 14));
        assertFalse(lives.isShown());
        assertTrue(calendar.findViewById(R.id.activity_course_calendar_live_list_empty_tv).isShown());
    }

    @Test
    public void aCalendarAnswerWithADayWithoutItsDateStillListsTheOtherDays() throws Exception {
        Activity calendar = openCalendar();
        RecyclerView lives = day(calendar, LocalDate.of(2024, 5, 14));
        CourseCalendarInfo.Result.LiveList live = new CourseCalendarInfo.Result.LiveList();
        live.setVideoName("第4次直播 共同犯罪");
        live.setLiveStatus(1);
        live.setStatus(0);
        CourseCalendarInfo.Result day = new CourseCalendarInfo.Result();
        day.setLiveDay("2024-05-14");
        day.setLiveList(java.util.Collections.singletonList(live));
        // the calendar answered again, its first day without its liveDay
        ((CourseCalendarActivity) calendar).showCalendar(java.util.Arrays.asList(new CourseCalendarInfo.Result(), day));
        StudyTestSupport.tapDay(calendar.findViewById(R.id.calendarView), LocalDate.of(2024, 5, 14));
        assertTrue(StudyTestSupport.rowTexts(lives).contains("第4次直播 共同犯罪"));
    }

    private static Activity openCalendar() throws Exception {
        // Opens the calendar of course C102, the course the test users are in, through its
        // courseId extra.
        return AppTestSupport.open(new Intent(RuntimeEnvironment.getApplication(), CourseCalendarActivity.class).putExtra("courseId", "C102"));
    }

    /** The lives of that day, once a tap on it in the calendar shows them (the calendar's answer in). */
    private static RecyclerView day(Activity calendar, LocalDate day) throws InterruptedException {
        // The day is tapped again on every poll, since the calendar's answer may arrive after the
        // first tap. The wait ends once the list is shown and holds at least one row.
        RecyclerView lives = calendar.findViewById(R.id.activity_course_calendar_live_list_rv);
        assertTrue(waitFor(() -> {
            StudyTestSupport.tapDay(calendar.findViewById(R.id.calendarView), day);
            return lives.isShown() && lives.getAdapter().getItemCount() > 0;
        }, 15_000));
        return lives;
    }

    /**
     * Reads the watch records cached for the user now logged in, through offMain. Checked
     * exceptions become AssertionError so the call can sit inside waitFor conditions.
     */
    private static java.util.List<String> cached() {
        try {
            return offMain(() -> QxCacheDataBase.getInstance().qxCacheDao().queryCacheDataByUid(PageExtra.getUid()));
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Searches the server's replaySpeeds uploads for a liveReplayInfoString that contains the
     * record. Uploads without that field are skipped.
     */
    private static boolean uploaded(String record) {
        try {
            for (JsonElement upload : server().getSet("replaySpeeds")) {
                JsonElement sent = upload.getAsJsonObject().get("liveReplayInfoString");
                if (sent != null && sent.getAsString().contains(record)) {
                    return true;
                }
            }
            return false;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
