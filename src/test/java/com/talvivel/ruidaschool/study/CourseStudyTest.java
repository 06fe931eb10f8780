/*
 * Drives the course page, the ranking, and the video and audio players against the dev server.
 * Each test starts with the server up, user 10001 logged in, and lectures opening as video. record
 * feeds the learning record manager the progress ticks a player would send. recordsWritten makes
 * the test wait until the record manager's database pool has drained. uploadedStretch reads back
 * what the server kept from the uploads. Most checks wait up to 15 s, because page loads and
 * uploads finish on other threads.
 */
package com.talvivel.ruidaschool.study;

import static com.talvivel.ruidaschool.AppTestSupport.tap;
import static com.talvivel.ruidaschool.AppTestSupport.waitFor;
import static com.talvivel.ruidaschool.study.StudyTestSupport.login;
import static com.talvivel.ruidaschool.study.StudyTestSupport.next;
import static com.talvivel.ruidaschool.study.StudyTestSupport.openCourse;
import static com.talvivel.ruidaschool.study.StudyTestSupport.openNext;
import static com.talvivel.ruidaschool.study.StudyTestSupport.server;
import static com.talvivel.ruidaschool.study.StudyTestSupport.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.obdera.dlconfig.dlutil.JsonHelper;
import com.talvivel.ruidaschool.AppTestSupport;
import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.download.database.DBThreadUtil;
import com.talvivel.ruidaschool.download.database.PlayerDataBase;
import com.talvivel.ruidaschool.download.database.PlayerLearningActionDao;
import com.talvivel.ruidaschool.download.database.VideoDownloadInfo;
import com.talvivel.ruidaschool.login.model.entity.PageExtra;
import com.talvivel.ruidaschool.player.activity.CourseAudioPlayerActivity;
import com.talvivel.ruidaschool.player.activity.CourseVideoPlayerActivity;
import com.talvivel.ruidaschool.player.model.PlayerRepository;
import com.talvivel.ruidaschool.player.model.entity.DownloadedVideoClickBackToPlayerEvent;
import com.talvivel.ruidaschool.player.model.entity.History;
import com.talvivel.ruidaschool.player.model.entity.NextBeginTimeSucceed;
import com.talvivel.ruidaschool.player.model.entity.PlayerEntity;
import com.talvivel.ruidaschool.player.model.request.CourseRequests;
import com.talvivel.ruidaschool.player.model.entity.PlayerGlobalParames;
import com.talvivel.ruidaschool.player.util.LearningRecordManager;
import com.talvivel.ruidaschool.study.activity.StudyRankListActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.simple.eventbus.EventBus;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.concurrent.CyclicBarrier;
import java.util.concurrent.TimeUnit;

import xyz.doikki.videoplayer.player.VideoView;
import xyz.doikki.videoplayer.player.VideoViewManager;

/**
 * Studying a course: its page (S4) and ranking (S8) moved by one user's watch records only, the course video player
 * it opens (P1) resuming where that user left a video, a video without a play address, the lecture going on as audio
 * (P2), and the player's watch records uploaded.
 */
@RunWith(RobolectricTestRunner.class)
public class CourseStudyTest {

    @Before
    public void startServer() throws Exception {
        // The server must be running before login, because login reads the user from its kept
        // sets.
        server();
        login("10001");
        PageExtra.setAudioPlay(false); // the lectures open as video, as the video player leaves it
        PageExtra.setPlayMode(false); // as installed: on mobile data (the test's network) the player asks first
    }

    @Test
    public void watchingALectureMovesThatUsersProgressContinueDataAndRankOnly() throws Exception {
        login("10206");
        // 1080 s over the course's 7800 s is 0.138, which shows as 14%.
        record(0, 1080); // 18 minutes of lecture 5012: 20% of courseware 501, 14% of the course's 7800 s
        // The test waits for the upload before it opens the course page, so the page's progress,
        // continue row and ranks already include the stretch.
        assertTrue(waitFor(() -> uploadedStretch("10206", "501", "5012") != null, 15_000));
        Activity course = openCourse("C101", 3, "法考客观题录播精讲");
        // 00:18:00 is the recorded 1080 s, and "第2讲 犯罪构成" is the continue row naming lecture 5012.
        assertTrue(waitFor(() -> StudyTestSupport.texts(course.getWindow().getDecorView())
                .containsAll(Arrays.asList("客观题录播1班", "第2讲 犯罪构成", "60%", "14%", "1/4", "00:18:00")), 15_000));
        RecyclerView wares = course.findViewById(R.id.activity_course_info_study_courseware_list_rv);
        assertTrue(waitFor(() -> StudyTestSupport.rowTexts(wares).containsAll(Arrays.asList("客观题基础精讲", "3节课", "已学完 20%")), 15_000));
        assertTrue("its continue row", course.findViewById(R.id.activity_course_info_continue_study_video_course_rl).isShown());
        // User 10206 is the only one with watch time, so it is first both by time and by share.
        assertEquals("first by time and by share", Arrays.asList("1", "1"), ranks(course));
        assertTrue(tap(course.getWindow().getDecorView(), R.id.activity_course_info_class_rank_rl));
        Activity ranking = openNext(StudyRankListActivity.class);
        assertTrue(shows(ranking, "第1名"));
        assertTrue(StudyTestSupport.texts(ranking.getWindow().getDecorView()).containsAll(Arrays.asList("录播小组己", "00:18:00")));

        // Tapping the first courseware row opens the video player with fromType 1 and makes
        // courseware 501 the player's current one.
        StudyTestSupport.row(wares, 0).performClick();
        Intent player = next(CourseVideoPlayerActivity.class);
        assertEquals(1, player.getIntExtra("fromType", 0));
        assertEquals("501", PlayerGlobalParames.getInstance().getCwareId());

        // For a user who watched nothing, the page must show none of 10206's figures: 0%, 0/4, no
        // continue row, and second place behind 10206.
        login("10207"); // of the same course, nothing watched
        Activity other = openCourse("C101", 3, "法考客观题录播精讲");
        assertTrue(waitFor(() -> StudyTestSupport.texts(other.getWindow().getDecorView()).containsAll(Arrays.asList("0%", "0/4")), 15_000));
        assertFalse(StudyTestSupport.texts(other.getWindow().getDecorView()).contains("第2讲 犯罪构成"));
        assertFalse("no continue row to tap", other.findViewById(R.id.activity_course_info_continue_study_video_course_rl).isShown()
                || other.findViewById(R.id.activity_course_info_continue_study_live_course_rl).isShown());
        assertFalse(StudyTestSupport.rowTexts(other.findViewById(R.id.activity_course_info_study_courseware_list_rv)).contains("已学完 20%"));
        assertEquals(Arrays.asList("2", "2"), ranks(other));
        assertTrue(tap(other.getWindow().getDecorView(), R.id.activity_course_info_class_rank_rl));
        Activity behind = openNext(StudyRankListActivity.class);
        // The complete-rank tab lists this user second, and 14% is the share of the user ranked
        // first.
        assertTrue(tap(behind.getWindow().getDecorView(), R.id.activity_study_rank_list_complete_rank_rl));
        assertTrue(shows(behind, "第2名"));
        assertTrue("the first by share", shows(behind, "14%"));
    }

    @Test
    public void videoPlayerResumesTheVideoWhereThatUserLeftIt() throws Exception {
        login("10207");
        // where the player of that user left lecture 5013 (at 1:40), uploaded as the player sends it
        History.HistoryBean left = new History.HistoryBean();
        left.setUid("10207");
        left.setCwareid("501");
        left.setVideoid("5013");
        // A next-begin time of 100 s is what the player shows as 01:40.
        left.setNextBegineTime("100");
        left.setUpdateTime("2024-06-01 20:00:00");
        History history = new History();
        history.setHistory(Arrays.asList(left));
        String json = JsonHelper.getInstance().toJson(history);
        String[] code = new String[1];
        PlayerRepository.getInstance().request(CourseRequests.requestSaveNextBeginTime(json))
                .subscribe(saved -> code[0] = ((NextBeginTimeSucceed) saved).getCode());
        // Code "1" is the answer the test takes as the server having kept the history, so the
        // player opened next can read it.
        assertTrue("kept", waitFor(() -> "1".equals(code[0]), 15_000));

        // Opening the first row resumes the lecture from this user's history, 5013, with its title
        // and the 01:40 prompt.
        Activity player = openLecture(0);
        assertTrue(shows(player, "上次观看到01:40"));
        assertTrue(texts(player).contains("第3讲 侵犯财产罪"));

        // The history was saved for 10207 only, so 10206's player shows the first lecture and no
        // 01:40 prompt.
        login("10206");
        Activity another = openLecture(0);
        assertTrue(shows(another, "第1讲 刑法的基本原则"));
        assertFalse(texts(another).contains("上次观看到01:40"));
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void theLecturesPlayerHasRoomForItsPlayButtonOnAPhoneScreen() throws Exception {
        Activity video = openLecture(0);
        assertTrue(AppTestSupport.reachable(video.findViewById(R.id.rd_player_prepare_start_play_iv)));
    }

    @Test
    public void theMobileDataPromptsButtonsShowOnlyWithItsWarning() throws Exception {
        Activity video = openLecture(0);
        // For user 10001 the prepare screen offers 10:20 from the server's data. The two
        // permission buttons must stay hidden until play is tapped.
        assertTrue(shows(video, "上次观看到10:20"));
        assertTrue(video.findViewById(R.id.rd_player_prepare_start_play_iv).isShown());
        assertFalse("not asked before playing", texts(video).contains("仅本次允许") || texts(video).contains("始终允许"));
        assertTrue(tap(video.getWindow().getDecorView(), R.id.rd_player_prepare_start_play_iv));
        // With the setup's play mode and the test's mobile network, tapping play shows the net
        // warning and not the video.
        assertTrue("asked on mobile data", waitFor(() -> video.findViewById(R.id.rd_player_prepare_net_warning_layout).isShown(), 15_000));
        assertTrue(texts(video).containsAll(Arrays.asList("仅本次允许", "始终允许")));
    }

    @Test
    public void theLectureGoesOnAsAudioAndAudioStaysTheMode() throws Exception {
        PageExtra.setContinuousPlay(true);
        // With the entity cleared, playing sees only entities this test starts.
        PlayerGlobalParames.getInstance().setPlayerEntity(null); // none playing, as the app starts
        Activity video = openLecture(0);
        assertTrue(shows(video, "上次观看到10:20"));
        assertTrue(tap(video.getWindow().getDecorView(), R.id.rd_player_prepare_start_play_iv));
        // The .m3u8 ending shows that the video stream, not audio, is playing.
        assertTrue(waitFor(() -> playing(".m3u8"), 15_000));

        // Switching to audio finishes the video screen and plays the same lecture, 5012, as an
        // mp3. It also sets audio as the mode that later course-page taps open.
        assertTrue(tap(video.getWindow().getDecorView(), R.id.video_player_switch_audio_iv));
        Activity audio = openNext(CourseAudioPlayerActivity.class);
        assertTrue(video.isFinishing());
        assertTrue(waitFor(() -> playing("5012.mp3"), 15_000));
        assertTrue(shows(audio, "第2讲 犯罪构成"));
        assertTrue("the course page now opens lectures as audio", PageExtra.isAudioPlay());

        assertTrue(tap(audio.getWindow().getDecorView(), R.id.activity_course_audio_player_next_iv));
        assertTrue("the last lecture", waitFor(() -> playing("5013.mp3"), 15_000));
        // Completing the last lecture in continuous play has no lecture to go on to. Previous must
        // still step back to 5012 afterwards.
        VideoViewManager.instance().get("audio").onCompletion(); // ends in continuous play, nothing after it
        assertTrue(tap(audio.getWindow().getDecorView(), R.id.activity_course_audio_player_previous_iv));
        assertTrue("the one before the last", waitFor(() -> playing("5012.mp3"), 15_000));
    }

    @Test
    public void aDownloadedAudioChosenWhileAnotherPlaysKeepsTheStretchHeardBefore() throws Exception {
        login("10205"); // no other test has that user watch
        // Setup leaves the player asking first on mobile data; this turns that setting the other
        // way for this test.
        PageExtra.setPlayMode(true);
        // The shadow media player prepares only sources given media info: 1_500_000 ms (25 min)
        // for the streamed 5011 and 2_100_000 ms (35 min) for the downloaded 5013.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("https://media.school.example/play/5011.mp3"),
                new ShadowMediaPlayer.MediaInfo(1_500_000, 0));
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "5013.mp3");
        // The file gives the download row a path that exists on disk; what the player reports for
        // it comes from the media info registered for that path.
        Files.write(file.toPath(), new byte[16]);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.getPath()), new ShadowMediaPlayer.MediaInfo(2_100_000, 0));
        VideoDownloadInfo downloaded = new VideoDownloadInfo(); // lecture 5013's audio, downloaded
        downloaded.setUid("10205");
        downloaded.setCwareId("501");
        downloaded.setVideoDownloadUrl("https://media.school.example/audio/5013.mp3");
        downloaded.setDownLoadPath(file.getPath());
        downloaded.setDownloadState(1);
        // The download table is written through offMain, not on the main thread the test runs on.
        StudyTestSupport.offMain(() -> {
            PlayerDataBase.getInstance().getDownloadDao().insertVideoDownloadInfo(downloaded);
            return null;
        });
        // The finally block turns auto-play back off and deletes courseware 501's download rows,
        // so later tests do not meet this download.
        try {
            PageExtra.setAudioPlay(true);
            PageExtra.setAutoPlay(true);
            Activity course = openCourse("C101", 3, "法考客观题录播精讲");
            RecyclerView wares = course.findViewById(R.id.activity_course_info_study_courseware_list_rv);
            assertTrue(StudyTestSupport.rows(wares, 0));
            StudyTestSupport.row(wares, 0).performClick();
            openNext(CourseAudioPlayerActivity.class);
            VideoView view = VideoViewManager.instance().get("audio");
            // With auto-play on, the first lecture, 5011, starts by itself once the audio player
            // opens.
            assertTrue(waitFor(() -> playing("5011.mp3") && view.isPlaying(), 15_000));
            // Four seconds of main-looper time let the player's progress ticks record a stretch of
            // 5011. recordsWritten then waits for those rows to be stored.
            ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
            recordsWritten();

            // as the download page does when that downloaded audio is tapped
            EventBus.getDefault().post(new DownloadedVideoClickBackToPlayerEvent(1, 0, 3), "download_detail_click_back_to_audio_player");
            assertTrue(waitFor(() -> playing("5013.mp3"), 15_000));
            assertTrue("the stretch of 5011 heard", waitFor(() -> uploadedStretch("10205", "501", "5011") != null, 15_000));
        } finally {
            PageExtra.setAutoPlay(false);
            StudyTestSupport.offMain(() -> {
                PlayerDataBase.getInstance().getDownloadDao().deleteDownloadInfoByCwareId("501");
                return null;
            });
        }
    }

    @Test
    public void aVideoTheServerHasNoAddressForShowsItsMessageAndDoesNotPlay() throws Exception {
        // Row 1's lecture, 5021, has no play address on the server. Tapping play must show the
        // toast and leave no 5021 stream playing.
        Activity player = openLecture(1);
        assertTrue(shows(player, "2023年真题串讲"));
        assertTrue(tap(player.getWindow().getDecorView(), R.id.rd_player_prepare_start_play_iv));
        assertTrue(waitFor(() -> "视频不存在".equals(ShadowToast.getTextOfLatestToast()), 15_000));
        assertFalse(playing("5021.m3u8"));
    }

    @Test
    public void aStretchThePlayerRecordedIsUploadedWithItsPositionsAndItsRowDeleted() throws Exception {
        login("10202");
        // This writes a stretch of lecture 5012 opened at 100 s and closed at 130 s.
        record(100, 130); // from 1:40 to 2:10

        JsonObject[] stretch = new JsonObject[1];
        assertTrue(waitFor(() -> (stretch[0] = uploadedStretch("10202", "501", "5012")) != null, 15_000));
        // p1 and p2 of the first timebase entry are the stretch's start and close positions, in
        // seconds.
        assertEquals("100", stretch[0].get("p1").getAsString());
        assertEquals("130", stretch[0].get("p2").getAsString());
        PlayerLearningActionDao rows = PlayerDataBase.getInstance().getPlayerLearningActionDao();
        // The test waits until this user has neither synced nor unread action rows left, meaning
        // the uploaded row was removed after the server answered.
        assertTrue("the sent row is deleted once the server has it", waitFor(() -> {
            try {
                return StudyTestSupport.offMain(() -> rows.getPlayerActionForUid("10202", LearningRecordManager.STATE_SYNCED, -1).isEmpty()
                        && rows.getPlayerActionForUid("10202", LearningRecordManager.STATE_UNREAD, -1).isEmpty());
            } catch (Exception e) {
                // Wrapping the failure as an AssertionError fails the test from inside the waitFor
                // condition.
                throw new AssertionError(e);
            }
        }, 15_000));
    }

    /**
     * The player's progress ticks on lecture 5012 at from (the first closes a stretch an earlier player may have
     * left open), from and 3 s later, each handled before the next as a second apart, then the player closed at closedAt.
     */
    private static void record(int from, int closedAt) throws Exception {
        LearningRecordManager records = LearningRecordManager.getInstance();
        // Each tick is followed by recordsWritten, so its database task finishes before the next
        // tick is handled, as it would be a second apart.
        for (int position : new int[] {from, from, from + 3}) {
            records.startRecord(position, PageExtra.getPlayerSpeed(), 1800, "501", "5012");
            recordsWritten();
        }
        // finishRecord closes the open stretch at closedAt. In the tests, the server's kept
        // uploads then hold it.
        records.finishRecord(closedAt, PageExtra.getPlayerSpeed(), 1800, "501", "5012");
    }

    /** The course page's class rank row: the place by time and by share. */
    private static java.util.List<String> ranks(Activity course) throws Exception {
        // The ranks are read only once the class name shows, because before that the two rank
        // texts may not be filled.
        assertTrue(shows(course, "客观题录播1班"));
        return Arrays.asList(((TextView) course.findViewById(R.id.activity_course_info_rank_time_rank_tv)).getText().toString(),
                ((TextView) course.findViewById(R.id.activity_course_info_rank_progress_rank_tv)).getText().toString());
    }

    private static java.util.Set<String> texts(Activity activity) {
        // The texts come from the whole window, so lists and the player's overlay are included.
        return StudyTestSupport.texts(activity.getWindow().getDecorView());
    }

    /** Waits until the record manager's database pool (three threads) has run all it was given before. */
    private static void recordsWritten() throws Exception {
        // The barrier trips only when the test thread and all three pool threads wait on it at
        // once. That happens only once no pool thread is still busy with work queued earlier; for
        // example, a thread mid-write reaches its barrier task after the write.
        CyclicBarrier allFree = new CyclicBarrier(4);
        for (int i = 0; i < 3; i++) {
            DBThreadUtil.getInstance().executeRunnable(() -> {
                try {
                    allFree.await(10, TimeUnit.SECONDS);
                } catch (Exception e) {
                    // Runnable cannot throw a checked exception, so a timeout or broken barrier is
                    // rethrown unchecked.
                    throw new IllegalStateException(e);
                }
            }, 0);
        }
        allFree.await(10, TimeUnit.SECONDS);
    }

    /** The first watched stretch of that video the server kept from the user's uploads (learningRecords), or null. */
    private static JsonObject uploadedStretch(String userID, String cwareID, String videoID) {
        try {
            // Uploads that lack studyVideoJson, or that belong to another user, are skipped.
            // studyVideoJson holds JSON as a string, which is parsed again to reach its videoStr
            // list.
            for (JsonElement kept : server().getSet("learningRecords")) {
                JsonObject upload = kept.getAsJsonObject();
                if (!upload.has("studyVideoJson") || !userID.equals(upload.get("userID").getAsString())) {
                    continue;
                }
                for (JsonElement video : JsonParser.parseString(upload.get("studyVideoJson").getAsString()).getAsJsonObject().getAsJsonArray("videoStr")) {
                    JsonObject watched = video.getAsJsonObject();
                    if (cwareID.equals(watched.get("cwareID").getAsString()) && videoID.equals(watched.get("videoID").getAsString())
                            && watched.has("timebase") && watched.getAsJsonArray("timebase").size() > 0) {
                        // The first timebase entry is the stretch that carries the p1 and p2
                        // positions.
                        return watched.getAsJsonArray("timebase").get(0).getAsJsonObject();
                    }
                }
            }
            return null;
        } catch (Exception e) {
            // A malformed kept upload fails the test as an assertion rather than an unchecked
            // error.
            throw new AssertionError(e);
        }
    }

    /** Opens the video player from that lecture row of course C101's page. */
    private static Activity openLecture(int row) throws Exception {
        Activity course = openCourse("C101", 3, "法考客观题录播精讲");
        RecyclerView wares = course.findViewById(R.id.activity_course_info_study_courseware_list_rv);
        // The list must show its rows before the row asked for is clicked.
        assertTrue(StudyTestSupport.rows(wares, 1));
        StudyTestSupport.row(wares, row).performClick();
        return openNext(CourseVideoPlayerActivity.class);
    }

    /** Whether the player now plays a file whose address ends so. */
    private static boolean playing(String end) {
        PlayerEntity entity = PlayerGlobalParames.getInstance().getPlayerEntity();
        // A null entity or address counts as not playing, so this can be polled before any player
        // exists.
        return entity != null && entity.getPlayUrl() != null && entity.getPlayUrl().endsWith(end);
    }
}
