/*
 * Robolectric tests for downloading a live course's replays. Each test opens course C102, its
 * chapter list and the select-download page, presses the download-all button, and then reads the
 * Room download table for courseware 601 and user 10001, where state 1 rows count as finished and
 * state 0 rows as failed. Files are looked for at the path DownloadUtil.mkCourseDataDir builds for
 * the courseware and video id, named by the row's live task id. The download manager, the queue
 * and the database outlive each test, so forgetTheDownloads runs both before and after every test.
 * One test clears the media host system property so that downloads fail; another holds the
 * database threads on a latch so that the reopened page's reads wait until replay reports have
 * come in.
 */
package com.talvivel.ruidaschool.study;

import static com.talvivel.ruidaschool.AppTestSupport.tap;
import static com.talvivel.ruidaschool.AppTestSupport.waitFor;
import static com.talvivel.ruidaschool.study.StudyTestSupport.login;
import static com.talvivel.ruidaschool.study.StudyTestSupport.offMain;
import static com.talvivel.ruidaschool.study.StudyTestSupport.openNext;
import static com.talvivel.ruidaschool.study.StudyTestSupport.server;
import static com.talvivel.ruidaschool.study.StudyTestSupport.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.talvivel.ruidaschool.AppTestSupport;
import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.download.activity.MyDownloadsActivity;
import com.talvivel.ruidaschool.download.database.DBThreadUtil;
import com.talvivel.ruidaschool.download.database.PlayerDataBase;
import com.talvivel.ruidaschool.download.fragment.MyDownloadFragment;
import com.talvivel.ruidaschool.download.util.CourseDownloadManager;
import com.talvivel.ruidaschool.download.util.DownloadListQueue;
import com.talvivel.ruidaschool.download.util.DownloadUtil;
import com.talvivel.ruidaschool.download.database.VideoDownloadInfo;
import com.talvivel.ruidaschool.player.activity.LiveCourseChapterActivity;
import com.talvivel.ruidaschool.player.activity.SelectDownloadCourseActivity;
import com.tortavo.androiddownloadsdk.QXCClassDownloadHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

/**
 * Downloading the replays of a live course (D1, through the replay download SDK J13), a download without the replay
 * media service, and seeing the downloads in my downloads (D2).
 */
@RunWith(RobolectricTestRunner.class)
public class DownloadTest {

    @Before
    public void startServer() throws Exception {
        // The test server is started and 10001 logged in before anything else, because the
        // download rows below are read for that user.
        server();
        login("10001");
        // Write access to external storage is granted on the shadow application before any
        // download page opens.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Cleans up before the test as well, in case an earlier test class left rows, queued tasks
        // or downloaders behind.
        forgetTheDownloads();
    }

    /**
     * Each test starts, and leaves, as a fresh install: no download rows, empty queues, no replay downloader kept
     * or running, the "a download is running" flag down. The download manager, the download queue and the Room
     * database outlive Robolectric's per-test app, and a replay downloader or a token answer of the test before
     * can still report on the main looper: those reports run first, then the downloaders are stopped and dropped.
     */
    @After
    public void forgetTheDownloads() throws Exception {
        CourseDownloadManager manager = CourseDownloadManager.getInstance();
        // Drops every task of courseware 601 from the manager before the per-video cleanup.
        manager.removeAllCWareIdDownloadTask("601");
        shadowOf(Looper.getMainLooper()).idle();
        // Only these three live task ids are cleared: for each one, a kept helper is stopped
        // synchronously, the helper is dropped and its queue entry is removed.
        for (String video : new String[]{"6016011", "6016012", "6016013"}) {
            // Passing false asks for an existing helper only, and null is handled for ids that
            // never started.
            QXCClassDownloadHelper helper = manager.getLiveDownloadHelper(video, false);
            if (helper != null) {
                helper.deleteDownLoadSync();
            }
            manager.removeLiveDownloadHelper(video, false);
            // A VideoDownloadInfo carrying only the task id serves as the key for removing the
            // queued entry.
            VideoDownloadInfo queued = new VideoDownloadInfo();
            queued.setLiveTaskId(video);
            DownloadListQueue.getInstance().removeLiveDownloadMapTask(queued);
        }
        // Idling again runs any reports that the stopped helpers posted, before the queue is
        // emptied and the flag is lowered.
        shadowOf(Looper.getMainLooper()).idle();
        // Replacing the queue's tasks with an empty list leaves nothing queued for the next test.
        DownloadListQueue.getInstance().addAllDownloadTask(new ArrayList<>());
        CourseDownloadManager.setIsDownloading(false);
        // The Room delete runs through offMain, off the main thread; the block returns null only
        // because offMain takes a block that returns a value.
        offMain(() -> {
            PlayerDataBase.getInstance().getDownloadDao().deleteDownloadInfoByCwareId("601");
            return null;
        });
    }

    @Test
    public void downloadAllFetchesEachFinishedReplayIntoTheCourseFolder() throws Exception {
        downloadAllReplays();
        // downloadAllReplays has already waited for exactly two finished rows, so this loop checks
        // both files.
        for (VideoDownloadInfo info : finished()) {
            File file = replayFile(info);
            // The server's replay body names its room: a row with video id 6011 should hold R601's
            // media, and any other row R602's.
            String room = info.getVideoId() == 6011 ? "R601" : "R602";
            assertEquals("replay-media " + room, new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
        }
    }

    @Test
    public void myDownloadsListTheCourseAndDeleteItsFiles() throws Exception {
        downloadAllReplays();
        // The file paths are collected before deleting, because the rows they are built from are
        // gone afterwards.
        List<File> files = new ArrayList<>();
        for (VideoDownloadInfo info : finished()) {
            files.add(replayFile(info));
        }
        Activity downloads = AppTestSupport.open(new Intent(RuntimeEnvironment.getApplication(), MyDownloadsActivity.class));
        MyDownloadFragment video = null;
        MyDownloadFragment live = null;
        // The two pages are told apart by their mediaType argument: 1 is the video page and 2 is
        // the live page.
        for (Fragment page : ((FragmentActivity) downloads).getSupportFragmentManager().getFragments()) {
            if (page instanceof MyDownloadFragment && page.getArguments().getInt("mediaType") == 1) {
                video = (MyDownloadFragment) page;
            } else if (page instanceof MyDownloadFragment && page.getArguments().getInt("mediaType") == 2) {
                live = (MyDownloadFragment) page;
            }
        }
        // Each page sets the bar's select-all icon when its list comes in, shown or not: the video page's empty
        // list (hiding it) comes in before the live page is shown, whose list then shows it.
        View videoPage = video.getView();
        assertTrue(waitFor(() -> StudyTestSupport.texts(videoPage).contains("您还没有缓存文件"), 15_000));
        ((ViewPager) downloads.findViewById(R.id.my_downloads_view_page)).setCurrentItem(1);
        RecyclerView list = live.getView().findViewById(R.id.my_downloads_recyclerView);
        assertTrue(StudyTestSupport.rows(list, 0));
        assertTrue(StudyTestSupport.rowTexts(list).contains("刑法直播课"));

        // The bar's select-all icon is tapped first, and then the page's own select-all and delete
        // buttons.
        assertTrue(tap(downloads.getWindow().getDecorView(), R.id.my_downloads_select_all_iv));
        View page = live.getView();
        assertTrue(tap(page, R.id.my_downloads_select_all_tv));
        assertTrue(tap(page, R.id.my_downloads_delete_tv));
        // Deletion is checked on disk first, then in the table and in the list's adapter, each
        // waited for up to 15 s.
        assertTrue("the replay files are deleted", waitFor(() -> files.stream().noneMatch(File::exists), 15_000));
        assertTrue(waitFor(() -> finished().isEmpty() && list.getAdapter().getItemCount() == 0, 15_000));
    }

    @Test
    public void withoutTheReplayMediaServiceTheDownloadEndsFailedAndLeavesNoFile() throws Exception {
        // The host property is saved and cleared so that the replay helper has no media service to
        // fetch from; the finally block puts it back.
        String host = System.getProperty(QXCClassDownloadHelper.MEDIA_HOST_PROPERTY);
        System.clearProperty(QXCClassDownloadHelper.MEDIA_HOST_PROPERTY);
        try {
            startDownloadAll();
            // Up to 20 s is allowed for the first row to reach state 0.
            assertTrue("the first replay ends failed (state 0)", waitFor(() -> !inState(0).isEmpty(), 20_000));
            VideoDownloadInfo failed = inState(0).get(0);
            // A failed replay is expected to leave no file at its path and no finished row.
            assertFalse(replayFile(failed).exists());
            assertTrue(finished().isEmpty());
        } finally {
            System.setProperty(QXCClassDownloadHelper.MEDIA_HOST_PROPERTY, host);
        }
    }

    @Test
    public void theDownloadPageOpenedAgainWhileItsReplaysDownloadTakesTheirReportsBeforeItsChaptersAreRead() throws Exception {
        // The first select page is kept only for its intent, which reopens the same page below.
        Activity first = startDownloadAll();
        // the page opened again reads its chapters only once the replays have reported to it: the database threads
        // are held until then
        CountDownLatch reported = new CountDownLatch(1);
        // Three blocking tasks are queued on DBThreadUtil, so the database work that the reopened
        // page queues runs only after the latch opens.
        for (int i = 0; i < 3; i++) {
            DBThreadUtil.getInstance().executeRunnable(() -> {
                try {
                    reported.await();
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
            }, 0);
        }
        Activity again;
        try {
            // The page is opened again with the same intent while the first page's downloads are
            // running.
            again = AppTestSupport.open(first.getIntent());
            // The second replay's file appearing shows that replays are reporting; idling the main
            // looper then delivers those reports to the new page.
            assertTrue(waitFor(() -> new File(DownloadUtil.mkCourseDataDir(RuntimeEnvironment.getApplication(), ".talviVelSchool",
                    "601", "6012"), "6016012").exists(), 20_000));
            shadowOf(Looper.getMainLooper()).idle();
        } finally {
            // The latch is opened in finally, so the held database threads are freed even when a
            // step above fails.
            reported.countDown();
        }
        // Once the threads are freed, the reopened page reads its chapters and lists the first
        // replay.
        assertTrue(shows(again, "第1次直播 刑法概说"));
        assertTrue("both replays downloaded", waitFor(() -> finished().size() == 2, 20_000));
    }

    /** D1 as a user does it: the live course's chapters, the download page, "download all videos". */
    private static void downloadAllReplays() throws Exception {
        // Waits for two finished rows after starting, up to 20 s.
        startDownloadAll();
        assertTrue("both replays downloaded", waitFor(() -> finished().size() == 2, 20_000));
    }

    /**
     * Opens the course from the study list, clicks its first courseware row to reach the chapters,
     * taps the download icon, waits until the download-all button is enabled and labelled, clicks
     * it and returns the select page.
     */
    private static Activity startDownloadAll() throws Exception {
        Activity course = StudyTestSupport.openCourse("C102", 2, "刑法直播冲刺班");
        RecyclerView wares = course.findViewById(R.id.activity_course_info_study_courseware_list_rv);
        assertTrue(StudyTestSupport.rows(wares, 0));
        StudyTestSupport.row(wares, 0).performClick();
        Activity chapters = openNext(LiveCourseChapterActivity.class);
        // The chapter list must show a row before its download icon is tapped.
        assertTrue(StudyTestSupport.rows(chapters.findViewById(R.id.live_course_chapter_recyclerView), 0));

        assertTrue(tap(chapters.getWindow().getDecorView(), R.id.live_course_chapter_download_iv));
        Activity select = openNext(SelectDownloadCourseActivity.class);
        assertTrue("the page lists the replays before its button is used", shows(select, "第1次直播 刑法概说"));
        TextView downloadAll = select.findViewById(R.id.select_download_start_download_tv);
        // The button's text is compared with contentEquals because getText returns a CharSequence.
        assertTrue(waitFor(() -> downloadAll.isEnabled() && "下载全部视频".contentEquals(downloadAll.getText()), 15_000));
        assertTrue(downloadAll.performClick());
        return select;
    }

    /** Where the app keeps a replay: the course folder of its courseware and video, under the download's id. */
    private static File replayFile(VideoDownloadInfo info) {
        // The path joins the courseware 601 and the row's video id into a folder, and the file
        // inside it is named by the live task id.
        return new File(DownloadUtil.mkCourseDataDir(RuntimeEnvironment.getApplication(), ".talviVelSchool", "601",
                String.valueOf(info.getVideoId())), info.getLiveTaskId());
    }

    /**
     * Finished downloads are the rows in state 1.
     */
    private static List<VideoDownloadInfo> finished() {
        return inState(1);
    }

    /**
     * Queries off the main thread by courseware 601, the given state and user 10001; a checked
     * exception becomes an AssertionError, so the method can be called inside waitFor lambdas.
     */
    private static List<VideoDownloadInfo> inState(int state) {
        try {
            return offMain(() -> PlayerDataBase.getInstance().getDownloadDao().getAllDownLoadListByCidAndState("601", state, "10001"));
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
