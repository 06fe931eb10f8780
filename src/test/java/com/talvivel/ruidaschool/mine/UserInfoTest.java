/*
 * Drives a logged-in user's settings screen through two flows against the test server from
 * AppTestSupport: requesting personal data by e-mail, and reading the personal-info collection
 * list. Each test starts from the SettingActivity that openSettings opens and taps through screens
 * by view id. MineTestSupport.next picks up each screen that a tap starts. Results are checked on
 * screen and in the sets the server keeps. Because the app's requests finish asynchronously, each
 * server-side check is polled with waitFor rather than read right after the tap.
 */
package com.talvivel.ruidaschool.mine;

import static com.talvivel.ruidaschool.AppTestSupport.nextStartedActivity;
import static com.talvivel.ruidaschool.AppTestSupport.tap;
import static com.talvivel.ruidaschool.AppTestSupport.waitFor;
import static com.talvivel.ruidaschool.mine.MineTestSupport.popup;
import static com.talvivel.ruidaschool.mine.MineTestSupport.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.talvivel.ruidaschool.AppTestSupport;
import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.mine.activity.InputEmailActivity;
import com.talvivel.ruidaschool.mine.activity.MyReceiverAddressActivity;
import com.talvivel.ruidaschool.mine.activity.SettingActivity;
import com.talvivel.ruidaschool.mine.activity.UserInfoCollectDetailActivity;
import com.talvivel.ruidaschool.mine.activity.UserInfoCollectListActivity;
import com.talvivel.ruidaschool.mine.activity.UserInfoDownloadActivity;
import com.talvivel.ruidaschool.mine.dialog.AccountSafeBottomDialog;
import com.talvivel.ruidaschool.shopping.ShopTestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Jobs 19 and 20: personal data by e-mail, the personal-info collection list. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class UserInfoTest {

    /**
     * A new settings screen is made before each test, and both tests navigate onward from it.
     */
    private SettingActivity settings;

    /**
     * Logs in before launching, so every test begins on a settings screen opened by a signed-in
     * user.
     */
    @Before
    public void openSettings() throws Exception {
        MineTestSupport.login();
        settings = MineTestSupport.launch(SettingActivity::start);
    }

    @Test
    public void confirmedEmailAddressAsksForTheSmsCode() throws Exception {
        // Each tap's boolean result is asserted, so a step that cannot be tapped fails where it
        // happens and not in a later, unrelated check.
        assertTrue(tap(settings.getWindow().getDecorView(), R.id.setting_user_info_download_layout));
        UserInfoDownloadActivity download = MineTestSupport.next();
        assertTrue(tap(download.getWindow().getDecorView(), R.id.user_info_download_tv));
        InputEmailActivity email = MineTestSupport.next();
        EditText address = email.findViewById(R.id.input_email_et);

        // An address without an @ is entered first; tapping next must then raise no confirmation
        // popup.
        address.setText("student01.example.com");
        assertTrue(tap(email.getWindow().getDecorView(), R.id.input_email_next_tv));
        assertNull("no @, no confirmation", popup());

        // With a well-formed address, the confirmation popup must echo it back, and confirming it
        // must open the account-safety bottom sheet.
        address.setText("student01@example.com");
        assertTrue(tap(email.getWindow().getDecorView(), R.id.input_email_next_tv));
        assertTrue(shown(popup()).toString().contains("student01@example.com"));
        assertTrue(tap(popup(), R.id.two_button_pop_confirm));
        // Idling the main looper runs the pending fragment transaction, so the sheet has been
        // added before it is looked up in the fragment manager.
        shadowOf(Looper.getMainLooper()).idle();
        Fragment sheet = email.getSupportFragmentManager().findFragmentByTag("");
        assertTrue(sheet instanceof AccountSafeBottomDialog);
        // The sheet names the phone the code goes to, with its middle digits masked as asterisks.
        assertEquals("已发送至138****0001",
                ((TextView) sheet.getView().findViewById(R.id.account_safe_pop_window_send_phone_number_tv)).getText().toString());

        // the code the phone received sends the personal data to that address
        String sent = email.getString(R.string.message_code_is_send_your_phone_success);
        // The success toast shows the SMS request went through; only after that does the server
        // hold a code to read.
        assertTrue("the code is sent", waitFor(() -> sent.equals(MineTestSupport.toast()), 15_000));
        // The code is taken from the server's smsCodes record for the user's phone number, which
        // is the same value the phone would receive.
        String code = ShopTestSupport.kept(AppTestSupport.server(), "smsCodes", "mobilePhone", "13800000001").get("code").getAsString();
        ((EditText) sheet.getView().findViewById(R.id.account_safe_pop_window_input_code_et)).setText(code);
        assertTrue(tap(sheet.getView(), R.id.account_safe_pop_window_complete_tv));
        // Completing with that code must make the server keep a personalDataMails record for the
        // entered address.
        assertTrue(waitFor(() -> MineTestSupport.kept("personalDataMails", "email", "student01@example.com"), 15_000));
    }

    @Test
    public void collectionListShowsWhatIsKeptAndLinksToWhereItIsManaged() throws Exception {
        // Opens the collection list and then its normal-info detail, whose rows load from the
        // server; the wait ends once three rows are bound.
        assertTrue(tap(settings.getWindow().getDecorView(), R.id.setting_user_info_collect_layout));
        UserInfoCollectListActivity list = MineTestSupport.next();
        assertTrue(tap(list.getWindow().getDecorView(), R.id.user_info_collect_list_normal_info_rl));
        UserInfoCollectDetailActivity detail = MineTestSupport.next();
        RecyclerView rows = detail.findViewById(R.id.user_info_collect_detail_rv);
        assertTrue(waitFor(() -> MineTestSupport.rows(rows) == 3, 15_000));
        assertTrue(shown(detail).containsAll(java.util.Arrays.asList("手机号码", "收货地址", "第三方账号")));
        // the user's addresses the server keeps, counted
        long addresses = java.util.stream.StreamSupport.stream(com.talvivel.ruidaschool.AppTestSupport.server().getSet("addresses").spliterator(), false)
                .filter(address -> "10001".equals(address.getAsJsonObject().get("userID").getAsString())).count();
        // Row 1 is the receiving-address row, and its count must match the server's address
        // records for user ID 10001. For example, with two such records the label must read 已收集2条.
        assertEquals("已收集" + addresses + "条", ((TextView) MineTestSupport.row(rows, 1).findViewById(R.id.user_info_collect_detail_collect_detail_content_tv)).getText().toString());

        // The row's description must hold exactly one clickable span. Calling its onClick directly
        // does what a tap on the link would, and it must start the receiver-address screen.
        TextView content = MineTestSupport.row(rows, 1).findViewById(R.id.user_info_collect_detail_info_content_tv);
        ClickableSpan[] links = ((Spanned) content.getText()).getSpans(0, content.length(), ClickableSpan.class);
        assertEquals(1, links.length);
        links[0].onClick(content);
        assertEquals(MyReceiverAddressActivity.class.getName(), nextStartedActivity().getComponent().getClassName());
    }
}
