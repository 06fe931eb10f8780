/*
 * Runs the app under Robolectric to check sharing to WeChat and a WeChat payment answer on a
 * device without WeChat installed. start prepares the app and logs in before each test. The share
 * test goes from the main screen's mine tab to the share dialog. The pay test opens the cashier
 * desk first, then delivers a payment answer to the callback screen.
 */
package com.talvivel.ruidaschool.app;

import static com.talvivel.ruidaschool.AppTestSupport.open;
import static com.talvivel.ruidaschool.AppTestSupport.waitFor;
import static com.talvivel.ruidaschool.app.AppScreens.clickText;
import static com.talvivel.ruidaschool.app.AppScreens.popup;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;

import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.app.activity.MainActivity;
import com.talvivel.ruidaschool.shopping.activity.CashierDeskActivity;
import com.talvivel.ruidaschool.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Jobs 23 and 24: sharing to the social apps and paying an order, whose apps this machine lacks.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareAndPayTest {

    @Before
    public void start() throws Exception {
        AppScreens.started();
        // Order matters: started() prepares the app before this phone number is logged in.
        AppScreens.login("13800000001");
    }

    @Test
    public void sharingTheAppToWeChatSaysItIsNotInstalled() throws Exception {
        // Storage write permission is granted up front, so no permission request stands between
        // the share tap and the WeChat check.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Activity main = open(new Intent(AppScreens.from(), MainActivity.class));
        main.findViewById(R.id.main_tab_mine_tv).performClick();
        // waitFor retries the text click until it succeeds or 15 000 ms pass, since the tab's
        // content may not be there at once.
        assertTrue(waitFor(() -> clickText(main.getWindow().getDecorView(), "分享给好友"), 15_000));
        popup().findViewById(R.id.share_dlg_wachat_iv).performClick();
        // No WeChat app is installed here, so the tap ends in a toast asking the user to install
        // WeChat first.
        assertEquals("您未安装微信,请先安装微信!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void weChatsAnswerReachesTheCashierDesk() throws Exception {
        // The cashier desk for order 9001 is started and opened before the callback screen, so the
        // answer has a desk screen to reach.
        CashierDeskActivity.start(AppScreens.from(), "9001");
        open(AppScreens.awaitStarted());
        WXPayEntryActivity callback = (WXPayEntryActivity) open(new Intent(AppScreens.from(), WXPayEntryActivity.class));
        PayResp cancelled = new PayResp();
        // The app answers errCode -2 with the payment-cancelled toast and finishes the callback
        // screen.
        cancelled.errCode = -2;
        callback.onResp(cancelled);
        assertEquals("已取消支付", ShadowToast.getTextOfLatestToast());
        assertTrue(callback.isFinishing());
    }
}
