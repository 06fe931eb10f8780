/*
 * Covers three areas: a push payload opening the in-app web page, the floating mini player shown
 * over screens while a video plays, and the crash dispatcher that logs crashes to a file. The
 * tests read process-wide singletons (PlayerGlobalParames, PipCountdownManager, AgentWebManager,
 * PageExtra), so each test sets the state it checks instead of relying on another test. The crash
 * tests build their own CrashDispatcher and pass a lambda as the handler to forward to. That lets
 * them see exactly which throwable is handed on.
 */
package com.talvivel.ruidaschool.app;

import static com.talvivel.ruidaschool.AppTestSupport.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.app.activity.TimeTableActivity;
import com.talvivel.ruidaschool.common.mvp.CommonWebViewActivity;
import com.talvivel.ruidaschool.common.util.AgentWebManager;
import com.talvivel.ruidaschool.crash.CrashDispatcher;
import com.talvivel.ruidaschool.download.util.DownloadUtil;
import com.talvivel.ruidaschool.jpush.dispatch.JPushRouter;
import com.talvivel.ruidaschool.jpush.mode.entity.TalviVelParamBean;
import com.talvivel.ruidaschool.login.model.entity.PageExtra;
import com.talvivel.ruidaschool.player.model.entity.PlayerGlobalParames;
import com.talvivel.ruidaschool.player.pipmanager.FloatController;
import com.talvivel.ruidaschool.player.pipmanager.PipCountdownManager;
import com.talvivel.ruidaschool.player.widget.RDVideoView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;

/**
 * Jobs 25-27: the web page screen, the floating mini player over the screens and the crash log.
 */
@RunWith(RobolectricTestRunner.class)
public class WebPlayerCrashTest {

    @Before
    public void start() throws Exception {
        AppScreens.started();
    }

    @Test
    public void webPageOfAPushShowsItsAddress() throws Exception {
        TalviVelParamBean page = new TalviVelParamBean();
        page.setUrl("https://m.ruidaschool.example/activity/summer.html");
        // Routing this bean, which carries only a URL, starts a screen on its own; the next line
        // opens whatever was started.
        JPushRouter.jumpToPage(0, page, AppScreens.from(), null);
        Activity web = open(AppScreens.awaitStarted());
        assertTrue(web instanceof CommonWebViewActivity);
        // The web view is reached through the AgentWebManager singleton, and its shadow records
        // the last URL loaded into it.
        WebView view = AgentWebManager.getInstance().agentWeb.getWebCreator().getWebView();
        assertEquals("https://m.ruidaschool.example/activity/summer.html", shadowOf(view).getLastLoadedUrl());
    }

    @Test
    public void floatingPlayerShowsOverScreensWhilePlayingUntilClosed() throws Exception {
        AppScreens.login("13800000001");
        // Setting the player data and the playing flag on the global singleton is what makes later
        // screens show the mini player; no video really plays.
        PlayerGlobalParames.getInstance().setPlayerMustData("601", "刑法直播冲刺班", 1, "", "");
        PlayerGlobalParames.getInstance().setPlaying(true);
        Activity screen = open(new Intent(AppScreens.from(), TimeTableActivity.class));
        View player = screen.findViewById(R.id.float_view_close);
        assertTrue("mini player shown", player != null && player.isShown());
        // Closing clears the global playing flag, which is why the next TimeTableActivity opens
        // without the player.
        player.performClick();
        assertFalse(PlayerGlobalParames.getInstance().isPlaying());
        Activity next = open(new Intent(AppScreens.from(), TimeTableActivity.class));
        assertFalse("closed for the next screens too", next.findViewById(R.id.float_view_close) != null
                && next.findViewById(R.id.float_view_close).isShown());
    }

    @Test
    public void floatingPlayerStartWithoutAVideoDoesNotCrash() {
        RDVideoView video = new RDVideoView(RuntimeEnvironment.getApplication());
        // startPlay gets null and 0, and the test passes only if no exception is thrown.
        new FloatController(RuntimeEnvironment.getApplication(), video).startPlay(null, 0);
    }

    @Test
    public void sleepTimerNoLongerCountsOnceItRanOut() {
        PipCountdownManager.getInstance().startCountDown(2);
        assertTrue(PipCountdownManager.getInstance().isCounting());
        // The 2-second countdown is run out by moving the main looper's clock 3 seconds on;
        // without idleFor the posted ticks would never run.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertFalse(PipCountdownManager.getInstance().isCounting());
    }

    @Test
    public void crashIsAppendedToTheLogFileWhenTheLogSwitchIsOn() throws Exception {
        // This switch decides whether dispatch writes the crash to the file; the forwarding
        // handler is called in both tests.
        PageExtra.setSaveLogToFile(true);
        Throwable[] forwarded = new Throwable[1];
        CrashDispatcher dispatcher = new CrashDispatcher(RuntimeEnvironment.getApplication(), (t, e) -> forwarded[0] = e);
        RuntimeException crash = new IllegalStateException("课件下载失败");
        dispatcher.dispatch(Thread.currentThread(), crash);
        // Crashes go to one fixed file name in the crashFile folder under the app's download path.
        File log = new File(DownloadUtil.getDownloadPath(RuntimeEnvironment.getApplication(), "crashFile"), "com.talviVel.talviVelSchool.txt");
        String written = new String(Files.readAllBytes(log.toPath()), StandardCharsets.UTF_8);
        assertTrue(written, written.contains("throwableMessage:课件下载失败"));
        // The stack trace is written as well, so this test class's name shows up in it; the same
        // exception instance is then forwarded.
        assertTrue(written.contains("WebPlayerCrashTest"));
        assertSame("handed on to the system", crash, forwarded[0]);
    }

    @Test
    public void crashIsOnlyHandedOnWhenTheLogSwitchIsOff() throws Exception {
        PageExtra.setSaveLogToFile(false);
        Throwable[] forwarded = new Throwable[1];
        CrashDispatcher dispatcher = new CrashDispatcher(RuntimeEnvironment.getApplication(), (t, e) -> forwarded[0] = e);
        dispatcher.dispatch(Thread.currentThread(), new IllegalStateException("未写入"));
        File log = new File(DownloadUtil.getDownloadPath(RuntimeEnvironment.getApplication(), "crashFile"), "com.talviVel.talviVelSchool.txt");
        // Only the absence of this test's own message is checked, since the shared file may
        // already hold crashes from other tests.
        assertFalse(new String(Files.readAllBytes(log.toPath()), StandardCharsets.UTF_8).contains("未写入"));
        assertTrue(forwarded[0] instanceof IllegalStateException);
    }
}
