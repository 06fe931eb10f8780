/*
 * Covers the SMS-code and password login screens, their handling of a volume key, the
 * forgotten-password flow and the code screen's countdown. Tests move from screen to screen by
 * tapping views by id and opening the intent each screen started. SMS codes are read from what the
 * server kept for the phone, not from the UI. typingPause spaces out taps because the login
 * screens ignore taps that come too fast, so removing a pause can make a tap do nothing.
 */
package com.talvivel.ruidaschool.app;

import static com.talvivel.ruidaschool.AppTestSupport.nextStartedActivity;
import static com.talvivel.ruidaschool.AppTestSupport.open;
import static com.talvivel.ruidaschool.AppTestSupport.reachable;
import static com.talvivel.ruidaschool.AppTestSupport.tap;
import static com.talvivel.ruidaschool.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.app.util.JumpUtils;
import com.talvivel.ruidaschool.login.activity.GetVerifyCodeActivity;
import com.talvivel.ruidaschool.login.activity.InputMessageCodeActivity;
import com.talvivel.ruidaschool.login.activity.PassWordLoginActivity;
import com.talvivel.ruidaschool.login.model.entity.PageExtra;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * Jobs 18 and 19: logging in where an action needs a user (one-key login is not available here, so
 * the SMS code login takes over), and resetting a forgotten password.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    @Before
    public void start() throws Exception {
        AppScreens.started();
    }

    /** Taps a second apart, as a person types a phone number between them (the login screens ignore faster ones). */
    private static void typingPause() throws InterruptedException {
        // One second is the gap these tests leave between taps.
        Thread.sleep(1_000);
    }

    /** The SMS code the stand-in server sent to that phone. */
    private static String smsCode(String phone) throws Exception {
        // The first code kept for the phone is used. get(0) fails if no code was sent.
        return AppScreens.kept("smsCodes", "mobilePhone", phone).get(0).get("code").getAsString();
    }

    /** Asks for a code on the code screen and types the one the phone received. */
    private static void enterSmsCode(Activity codeScreen, String phone) throws Exception {
        // Tapping the countdown view asks for a code. The view turning disabled is the sign that
        // sending succeeded and a code exists.
        assertTrue("send tapped", tap(codeScreen.getWindow().getDecorView(), R.id.message_code_activity_login_count_down_tv));
        assertTrue("code sent", waitFor(() -> !codeScreen.findViewById(R.id.message_code_activity_login_count_down_tv).isEnabled(), 15_000));
        ((EditText) codeScreen.findViewById(R.id.et_code)).setText(smsCode(phone));
    }

    @Test
    public void gatedActionFallsBackToSmsLoginAndSignsTheUserIn() throws Exception {
        // The test pauses before its first taps, as it does before each tap that follows typing.
        typingPause();
        // Without a signed-in user, icon code "11" needs a login. One-key login is unavailable
        // here, so the phone-number screen opens.
        JumpUtils.jumpByIconCode(AppScreens.from(), "11");
        Activity phoneScreen = open(AppScreens.awaitStarted());
        assertTrue(phoneScreen instanceof GetVerifyCodeActivity);
        ((EditText) phoneScreen.findViewById(R.id.verify_code_login_input_phone_et)).setText("13800000001");
        // The agreement box is ticked before asking for a code.
        tap(phoneScreen.getWindow().getDecorView(), R.id.verify_code_agreement_check_iv);
        typingPause();
        tap(phoneScreen.getWindow().getDecorView(), R.id.get_the_verify_code_tv);
        Activity codeScreen = open(nextStartedActivity());
        assertTrue(codeScreen instanceof InputMessageCodeActivity);
        // Typing the full code is enough to sign in. No submit button is tapped.
        enterSmsCode(codeScreen, "13800000001");
        assertTrue("signed in", waitFor(PageExtra::isLogin, 15_000));
        // Phone 13800000001 signs in as uid 10001 with the nickname checked below.
        assertEquals("10001", PageExtra.getUid());
        assertEquals("备考学员", PageExtra.getNickName());
        // The code screen finishes once the user is signed in.
        assertTrue(codeScreen.isFinishing());
    }

    @Test
    public void aVolumeKeyLeavesTheLoginScreensOpen() throws Exception {
        PassWordLoginActivity.start(AppScreens.from(), "13800000001");
        Activity passwordScreen = open(nextStartedActivity());
        // Only a key-down of a volume key is sent. Neither login screen may finish on it.
        passwordScreen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
        assertFalse(passwordScreen.isFinishing());
        GetVerifyCodeActivity.start(AppScreens.from(), "13800000001");
        Activity phoneScreen = open(nextStartedActivity());
        phoneScreen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
        assertFalse(phoneScreen.isFinishing());
    }

    @Test
    public void forgottenPasswordIsResetBySmsCodeAndTheNewOneLogsIn() throws Exception {
        PassWordLoginActivity.start(AppScreens.from(), "13800000002");
        Activity passwordScreen = open(nextStartedActivity());
        // The forgotten-password link opens a phone-entry screen of its own.
        tap(passwordScreen.getWindow().getDecorView(), R.id.password_login_forget_the_password_tv);
        Activity phoneScreen = open(nextStartedActivity());
        ((EditText) phoneScreen.findViewById(R.id.forget_the_password_input_phone_et)).setText("13800000002");
        typingPause();
        tap(phoneScreen.getWindow().getDecorView(), R.id.forget_the_password_get_the_verify_code_tv);
        Activity codeScreen = open(nextStartedActivity());
        enterSmsCode(codeScreen, "13800000002");
        // A correct code leads straight to the new-password screen.
        Activity newPassword = open(nextStartedActivity());
        ((EditText) newPassword.findViewById(R.id.modify_password_input_new_password_et)).setText("newpass789");
        ((EditText) newPassword.findViewById(R.id.modify_password_input_again_new_password_et)).setText("newpass789");
        tap(newPassword.getWindow().getDecorView(), R.id.modify_password_confirm_change_tv);
        // The new-password screen finishes once the change is accepted.
        assertTrue("password kept", waitFor(() -> newPassword.isFinishing(), 15_000));

        ((EditText) passwordScreen.findViewById(R.id.password_login_input_password_et)).setText("school456");
        tap(passwordScreen.getWindow().getDecorView(), R.id.password_login_agreement_check_iv);
        tap(passwordScreen.getWindow().getDecorView(), R.id.password_login_tv);
        // The old password is refused with a toast, and the user stays signed out.
        assertTrue("the old password fails", waitFor(() -> "手机号或密码错误".equals(ShadowToast.getTextOfLatestToast()), 15_000));
        assertFalse(PageExtra.isLogin());
        // The test pauses so the second tap on the login button is not ignored as too fast.
        typingPause();
        ((EditText) passwordScreen.findViewById(R.id.password_login_input_password_et)).setText("newpass789");
        tap(passwordScreen.getWindow().getDecorView(), R.id.password_login_tv);
        assertTrue("signed in with the new one", waitFor(PageExtra::isLogin, 15_000));
        assertEquals("10002", PageExtra.getUid());
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void theCodeScreensSendButtonIsInReachOnAPhoneScreen() throws Exception {
        // Opens the code screen directly in "phone_login" mode at a 360x640dp configuration.
        InputMessageCodeActivity.start(AppScreens.from(), "13800000001", "phone_login");
        Activity codeScreen = open(nextStartedActivity());
        // The send view must be reachable on a phone-sized screen.
        assertTrue(reachable(codeScreen.findViewById(R.id.message_code_activity_login_count_down_tv)));
    }

    @Test
    public void wrongSmsCodeIsRefusedOnThePhoneAndResendWaitsForTheCountdown() throws Exception {
        typingPause();
        InputMessageCodeActivity.start(AppScreens.from(), "13800000001", "phone_login");
        Activity codeScreen = open(nextStartedActivity());
        View resend = codeScreen.findViewById(R.id.message_code_activity_login_count_down_tv);
        assertTrue(tap(codeScreen.getWindow().getDecorView(), R.id.message_code_activity_login_count_down_tv));
        assertTrue(waitFor(() -> !resend.isEnabled(), 15_000));
        // A code that cannot match the sent one is picked. If "000000" was sent, "111111" is
        // typed; otherwise "000000" is typed.
        String wrong = smsCode("13800000001").equals("000000") ? "111111" : "000000";
        ((EditText) codeScreen.findViewById(R.id.et_code)).setText(wrong);
        // The toast is checked right after setText, so a full-length entry is checked as soon as
        // it is typed.
        assertEquals("验证码输入错误", ShadowToast.getTextOfLatestToast());
        // The condition is always false, so this only lets 500 ms pass for any late sign-in or
        // finish.
        waitFor(() -> false, 500);
        assertFalse(PageExtra.isLogin());
        assertFalse(codeScreen.isFinishing());
        assertFalse("no resend while the countdown runs", resend.isEnabled());
        // Running the main looper 61 seconds ahead lets the countdown run out.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        // Deleting one digit leaves a partial code typed. The resend view must become enabled even
        // so.
        codeScreen.findViewById(R.id.et_code).dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
        assertTrue("resend once it has run out, with a part of a code typed", resend.isEnabled());
    }
}
