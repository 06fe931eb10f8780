/*
 * Opens the settings screen after a login before each test and follows it into its sub-pages.
 * These are the playback switches and their stored flags, the privacy page's permission labels,
 * the network restore that clears the cache and restarts, and the about page with its version
 * check and update screen. A final test covers the start-up update prompt for each release type.
 * Permissions and the installed version name are set through Robolectric's shadows, and dialogs
 * and started intents are read back from them. The class sets no qualifiers of its own, so tests
 * without a Config run at Robolectric's default screen.
 */
package com.talvivel.ruidaschool.mine;

import static com.talvivel.ruidaschool.AppTestSupport.nextStartedActivity;
import static com.talvivel.ruidaschool.AppTestSupport.reachable;
import static com.talvivel.ruidaschool.AppTestSupport.tap;
import static com.talvivel.ruidaschool.AppTestSupport.waitFor;
import static com.talvivel.ruidaschool.mine.MineTestSupport.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.login.model.entity.PageExtra;
import com.talvivel.ruidaschool.mine.activity.AboutUsActivity;
import com.talvivel.ruidaschool.mine.activity.AppUpdateActivity;
import com.talvivel.ruidaschool.mine.activity.NetworkDiagnoseActivity;
import com.talvivel.ruidaschool.mine.activity.PrivacySettingActivity;
import com.talvivel.ruidaschool.mine.activity.SettingActivity;
import com.talvivel.ruidaschool.mine.customerservice.AppUpdateUtil;
import com.talvivel.ruidaschool.mine.model.entity.AppUpDate;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** Jobs 14-18: settings and playback switches, privacy page, network diagnose, about us and app update. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /**
     * Assigned anew by the Before method, so each test starts on a settings screen of its own.
     */
    private SettingActivity settings;

    @Before
    public void openSettings() throws Exception {
        MineTestSupport.login();
        settings = MineTestSupport.launch(SettingActivity::start);
    }

    @Test
    public void playbackSwitchesAreKeptAndShownAgain() throws Exception {
        SwitchCompat background = settings.findViewById(R.id.setting_allow_background_playback_SwitchCompat);
        SwitchCompat mobileVideo = settings.findViewById(R.id.setting_mobile_network_watch_video_SwitchCompat);
        // The stored default of the background switch isn't fixed here, so the test flips whatever
        // state it finds and expects the opposite; the mobile video switch is set to true
        // outright.
        boolean wasBackground = background.isChecked();
        // performClick toggles through the click path, while setChecked on the other switch
        // reaches only a checked-change listener; the two assertions after need both paths to have
        // written their PageExtra flag.
        background.performClick();
        mobileVideo.setChecked(true);
        assertEquals(!wasBackground, PageExtra.isBackgroundPlay());
        assertTrue(PageExtra.isPlayMode());

        // A second launch reads the switches back, which proves the flags were kept and not just
        // held by the first screen.
        SettingActivity again = MineTestSupport.launch(SettingActivity::start);
        assertEquals(!wasBackground, ((SwitchCompat) again.findViewById(R.id.setting_allow_background_playback_SwitchCompat)).isChecked());
        assertTrue(((SwitchCompat) again.findViewById(R.id.setting_mobile_network_watch_video_SwitchCompat)).isChecked());
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void theLastPlaybackSwitchIsInReachOnAPhoneScreen() {
        // Under the phone qualifiers the page is taller than the screen, and this switch, the last
        // of the playback group, must still be brought into reach.
        assertTrue(reachable(settings.findViewById(R.id.setting_allow_quit_page_playback_SwitchCompat)));
    }

    @Test
    public void privacyPageShowsWhichPermissionsAreGranted() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Camera granted and microphone denied give one label of each kind, so a page showing the
        // same label for both fails.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        shadowOf(app).denyPermissions(Manifest.permission.RECORD_AUDIO);
        assertTrue(tap(settings.getWindow().getDecorView(), R.id.setting_privacy_setting_layout));
        PrivacySettingActivity privacy = MineTestSupport.next();
        assertEquals("已开启", ((TextView) privacy.findViewById(R.id.setting_visit_camera_function_tv)).getText().toString());
        assertEquals("去设置", ((TextView) privacy.findViewById(R.id.setting_use_mic_function_tv)).getText().toString());
    }

    @Test
    public void restoringTheNetworkClearsTheCacheAndRestartsTheApp() throws Exception {
        assertTrue(tap(settings.getWindow().getDecorView(), R.id.setting_network_diagnose_layout));
        NetworkDiagnoseActivity diagnose = MineTestSupport.next();
        assertTrue(tap(diagnose.getWindow().getDecorView(), R.id.tv_mine_net_work_restore_layout));
        // The restore asks first in a confirm dialog; its confirm button is looked up in the
        // latest dialog Robolectric recorded.
        View confirm = ShadowDialog.getLatestDialog().findViewById(R.id.confirm_dialog_confirm);
        assertNotNull(confirm);
        confirm.performClick();
        assertEquals("清除本地缓存成功，即将重启", MineTestSupport.toast());
        // The restart comes within two seconds after the toast, so the main looper is advanced by
        // that much before the launch intent can be read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Intent restart = nextStartedActivity();
        Application app = RuntimeEnvironment.getApplication();
        // The restart must target the package's launcher component, looked up through the package
        // manager.
        assertEquals(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()).getComponent(), restart.getComponent());
    }

    @Test
    public void aboutUsShowsTheVersionAndOffersTheNewerRelease() throws Exception {
        assertTrue(tap(settings.getWindow().getDecorView(), R.id.setting_about_us_layout));
        AboutUsActivity about = MineTestSupport.next();
        // The shown version is the installed 3.4.0, older than the 6.0.0 release the server
        // offers.
        assertEquals("3.4.0", ((TextView) about.findViewById(R.id.tv_edition_code)).getText().toString());
        assertTrue(tap(about.getWindow().getDecorView(), R.id.rl_current_edition));
        // The version check answers asynchronously, so the wait is on a started activity before
        // next() takes it.
        assertTrue(waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null, 15_000));
        AppUpdateActivity update = MineTestSupport.next();
        assertTrue(shown(update).containsAll(java.util.Arrays.asList("V6.0.0", "1. 学习报告新增直播数据\n2. 优化视频播放体验")));
        // An optional release keeps its close button visible.
        assertEquals(View.VISIBLE, update.findViewById(R.id.app_update_close_iv).getVisibility());

        // the latest release installed: nothing newer is offered
        Application app = RuntimeEnvironment.getApplication();
        // Writing the offered version name into the shadow package info makes the same check see
        // nothing newer.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "6.0.0";
        assertTrue(tap(about.getWindow().getDecorView(), R.id.rl_current_edition));
        assertTrue(waitFor(() -> "已经是最新版本".equals(MineTestSupport.toast()), 15_000));
        // The toast is the only result: no update screen is started.
        assertNull(nextStartedActivity());
    }

    @Test
    public void startPromptFollowsTheReleaseType() throws Exception {
        // A type 1 release is the optional kind and must arrive with isForce 0.
        AppUpDate.Result.Version daily = version(1, "6.0.0");
        AppUpdateUtil.showUpdatePrompt(settings, daily);
        Intent first = nextStartedActivity();
        assertEquals(AppUpdateActivity.class.getName(), first.getComponent().getClassName());
        assertEquals(0, first.getIntExtra("isForce", -1));
        // Offering the same optional release again on the same day must start nothing.
        AppUpdateUtil.showUpdatePrompt(settings, daily);
        assertEquals("an optional release is offered once a day", null, nextStartedActivity());

        // A type 3 release starts nothing at start-up, even with a newer version name.
        AppUpdateUtil.showUpdatePrompt(settings, version(3, "6.0.1"));
        assertEquals("a silent release is not offered at start", null, nextStartedActivity());

        // A type 0 release is the forced kind, sent with isForce 1.
        AppUpdateUtil.showUpdatePrompt(settings, version(0, "6.0.2"));
        Intent forced = nextStartedActivity();
        assertEquals(1, forced.getIntExtra("isForce", -1));
        // The forced intent is built into a real activity so its close button and its back key
        // handling can be checked.
        AppUpdateActivity update = Robolectric.buildActivity(AppUpdateActivity.class, forced).setup().get();
        assertEquals("a forced update can't be closed", View.GONE, update.findViewById(R.id.app_update_close_iv).getVisibility());
        assertFalse(update.onKeyDown(android.view.KeyEvent.KEYCODE_BACK, null));
        // the release's host can't be reached: the download fails and can be started again
        assertTrue(tap(update.getWindow().getDecorView(), R.id.app_update_start_download_tv));
        // The download button showing again marks the failed download and lets it be started once
        // more.
        assertTrue(waitFor(() -> update.findViewById(R.id.app_update_start_download_tv).isShown(), 15_000));
    }

    /**
     * Builds a release by parsing JSON with Gson, the form the server sends, so only the type and
     * the version name change between calls while the description and download address stay fixed.
     */
    private static AppUpDate.Result.Version version(int type, String name) {
        return new com.google.gson.Gson().fromJson("{\"type\":" + type + ",\"version\":\"" + name
                + "\",\"description\":\"修复已知问题\",\"downUrl\":\"https://download.school-portal.example/app.apk\"}", AppUpDate.Result.Version.class);
    }
}
