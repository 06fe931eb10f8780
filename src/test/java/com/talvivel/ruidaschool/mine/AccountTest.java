/*
 * Checks three account jobs started from the personal center screen: changing the password through
 * an SMS code, showing and removing third-party bindings, and cancelling the account. openProfile
 * logs in user 10001 and opens PersonalCenterActivity before each test. Each flow taps a row
 * there, then follows the screen the app starts. Results are checked on screen and in the server's
 * records through MineTestSupport.kept.
 */
package com.talvivel.ruidaschool.mine;

import static com.talvivel.ruidaschool.AppTestSupport.tap;
import static com.talvivel.ruidaschool.AppTestSupport.waitFor;
import static com.talvivel.ruidaschool.mine.MineTestSupport.popup;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.talvivel.ruidaschool.AppTestSupport;
import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.login.activity.InputMessageCodeActivity;
import com.talvivel.ruidaschool.login.model.entity.PageExtra;
import com.talvivel.ruidaschool.mine.activity.AccountLogoutActivity;
import com.talvivel.ruidaschool.mine.activity.BindAccountActivity;
import com.talvivel.ruidaschool.mine.activity.PersonalCenterActivity;
import com.talvivel.ruidaschool.shopping.ShopTestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Jobs 2-4 from the profile page: change password, third-party bindings, account cancellation. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    /**
     * Opened fresh for each test by openProfile.
     */
    private PersonalCenterActivity profile;

    @Before
    public void openProfile() throws Exception {
        MineTestSupport.login();
        profile = MineTestSupport.launch(PersonalCenterActivity::start);
    }

    @Test
    public void changePasswordAsksForAnSmsCodeToTheBoundPhone() throws Exception {
        assertTrue(tap(profile.getWindow().getDecorView(), R.id.mine_personal_center_change_password_layout));
        // The started intent is only inspected, not opened; its extras show which phone and form
        // type the code screen would get.
        Intent next = com.talvivel.ruidaschool.AppTestSupport.nextStartedActivity();
        assertEquals(InputMessageCodeActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("13800000001", next.getStringExtra("phoneNumber"));
        assertEquals("modify_password", next.getStringExtra("formType"));
    }

    @Test
    public void boundQqIsShownAndCanBeUnbound() throws Exception {
        assertTrue(tap(profile.getWindow().getDecorView(), R.id.mine_personal_center_account_number_binding_layout));
        BindAccountActivity bind = MineTestSupport.next();
        TextView qq = bind.findViewById(R.id.bind_qq_tv);
        TextView weChat = bind.findViewById(R.id.bind_we_chat_tv);
        // The binding states load after the screen opens, so the QQ label is polled for up to 15
        // seconds.
        assertTrue(waitFor(() -> "已绑定".contentEquals(qq.getText()), 15_000));
        assertEquals("未绑定", weChat.getText().toString());
        // The bound phone is shown masked, keeping its first three and last four digits.
        assertEquals("138****0001", ((TextView) bind.findViewById(R.id.tv_bind_mobile)).getText().toString());

        assertTrue(tap(bind.getWindow().getDecorView(), R.id.rl_bind_qq));
        // Unbinding takes two popups, the unbind option and then the delete confirmation; each
        // popup() call reads the one shown last.
        assertTrue(tap(popup(), R.id.tv_un_bundling));
        assertTrue(tap(popup(), R.id.tv_delete_confirm));
        assertTrue(waitFor(() -> "未绑定".contentEquals(qq.getText()), 15_000));
        // Once the label has flipped, the QQ binding record of user 10001 must also be gone from
        // the server.
        assertFalse(MineTestSupport.kept("platformBinds", "userID", "10001", "platformID", "qq1"));
    }

    @Test
    public void cancellationNeedsTheAgreementAndTheSmsCode() throws Exception {
        assertTrue(tap(profile.getWindow().getDecorView(), R.id.mine_personal_center_set_account_logout));
        AccountLogoutActivity cancel = MineTestSupport.next();
        View screen = cancel.getWindow().getDecorView();

        assertTrue(tap(screen, R.id.mine_apply_for_account_logout_tv));
        // Without the agreement ticked, applying only shows a toast that starts with "请勾选" (please
        // tick) and opens no dialog.
        assertTrue(MineTestSupport.toast().startsWith("请勾选"));
        assertTrue(tap(screen, R.id.mine_apply_for_account_agreement_selector_iv));
        assertTrue(tap(screen, R.id.mine_apply_for_account_logout_tv));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        View ok = dialog.findViewById(R.id.account_logout_ok_tv);
        EditText code = dialog.findViewById(R.id.log_off_hint_input_code_et);
        // Asking for the code sends an SMS, and the success toast comes only after the server
        // answers.
        assertTrue(dialog.findViewById(R.id.log_off_hint_get_code_tv).performClick());
        String sent = cancel.getString(R.string.message_code_is_send_your_phone_success);
        assertTrue("the code is sent", waitFor(() -> sent.equals(MineTestSupport.toast()), 15_000));

        code.setText("999999");
        // The confirm button is enabled once a code is typed; the wrong code then gives an error
        // toast and leaves the login and the records unchanged.
        assertTrue(ok.isEnabled());
        ok.performClick();
        assertEquals("验证码输入错误", MineTestSupport.toast());
        assertTrue(PageExtra.isLogin());
        assertFalse(MineTestSupport.kept("closedAccounts", "userID", "10001"));

        // the code the phone received cancels the account
        code.setText(ShopTestSupport.kept(AppTestSupport.server(), "smsCodes", "mobilePhone", "13800000001").get("code").getAsString());
        // The code read from the server's smsCodes record cancels the account. The app first logs
        // out and clears the phone in PageExtra later, hence two separate waits.
        ok.performClick();
        assertTrue(waitFor(() -> MineTestSupport.kept("closedAccounts", "userID", "10001"), 15_000));
        // the app logs out, and clears the profile a moment later
        assertTrue("logged out", waitFor(() -> PageExtra.getMobilePhone().isEmpty(), 15_000));
    }
}
