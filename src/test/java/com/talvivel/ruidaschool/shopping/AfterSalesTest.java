/*
 * Drives a refund application and its revocation for order 9001 through the app's screens against
 * the development server. openItem opens the refund list, checks the book row's status label,
 * opens that row's refund screen and waits for its data. The test picks a cause and an amount
 * through popup windows, submits, and checks the record the server kept. It then reopens the same
 * row and revokes. popup reads whichever PopupWindow was shown last, so each call must come right
 * after the tap that shows its popup.
 */
package com.talvivel.ruidaschool.shopping;

import static com.talvivel.ruidaschool.AppTestSupport.nextStartedActivity;
import static com.talvivel.ruidaschool.AppTestSupport.open;
import static com.talvivel.ruidaschool.AppTestSupport.tap;
import static com.talvivel.ruidaschool.AppTestSupport.waitFor;
import static com.talvivel.ruidaschool.shopping.ShopTestSupport.kept;
import static com.talvivel.ruidaschool.shopping.ShopTestSupport.shownRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.devserver.DevServer;
import com.talvivel.ruidaschool.shopping.activity.ApplyAfterSalesListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** B7: a refund for the book of a shipped order is applied for (within the paid amount), then revoked. */
@RunWith(RobolectricTestRunner.class)
public class AfterSalesTest {

    /**
     * Both visits to the refund screen go through the list, so the row's status label is checked
     * each time: "" before an application exists and "审核中" after one is submitted.
     */
    private Activity openItem(String status) throws Exception {
        ApplyAfterSalesListActivity.start(ShopTestSupport.caller(), "9001", "");
        Activity list = open(nextStartedActivity());
        View root = list.getWindow().getDecorView();
        View row = shownRow(root, "法考客观题真题汇编");
        assertEquals(status, ((TextView) row.findViewById(R.id.apply_after_sales_list_item_status_tv)).getText().toString());
        row.performClick();
        Activity item = open(nextStartedActivity());
        TextView submit = item.findViewById(R.id.apply_after_sales_submit_tv);
        // The submit label stays empty until the screen's refund data has arrived, so a non-empty
        // label marks a screen that is ready for taps; a 15 second limit bounds the wait.
        assertTrue("refund info loaded", waitFor(() -> submit.getText().length() > 0, 15_000));
        return item;
    }

    @Test
    public void applyForARefundThenRevokeIt() throws Exception {
        DevServer server = ShopTestSupport.signIn("10001");
        Activity item = openItem("");
        View root = item.getWindow().getDecorView();
        // The cap in this tip is what the later 200 and 100 entries are measured against: 200 is
        // over ¥128.00 and 100 is under it.
        assertEquals("the line's part of what its order was paid", "可修改，最多¥128.00，含邮费¥0.00",
                ((TextView) item.findViewById(R.id.apply_after_sales_max_refund_price_tips_tv)).getText().toString());
        assertTrue(tap(root, R.id.apply_after_sales_refund_cause_layout));
        shownRow(popup(), "描述不符").performClick();
        assertEquals("描述不符", ((TextView) item.findViewById(R.id.apply_after_sales_refund_cause_tv)).getText().toString());

        // The price popup is looked up once and reused for both entries, because the second entry
        // goes into the same EditText.
        assertTrue(tap(root, R.id.apply_after_sales_refund_price_layout));
        View pricePopup = popup();
        EditText price = pricePopup.findViewById(R.id.apply_after_sales_refund_price_pop_input_price_et);
        price.setText("200");
        assertTrue(tap(pricePopup, R.id.apply_after_sales_popWindow_input_price_determine_tv));
        // An amount over the paid sum is refused with a toast, and the test keeps the same popup
        // open to enter a smaller one.
        assertEquals("退款金额不能大于实付款", ShadowToast.getTextOfLatestToast());
        price.setText("100");
        assertTrue(tap(pricePopup, R.id.apply_after_sales_popWindow_input_price_determine_tv));
        // The accepted amount is shown with the full-width ￥ sign and no decimals, unlike the ¥
        // sign with two decimals in the tip.
        assertEquals("￥100", ((TextView) item.findViewById(R.id.apply_after_sales_refund_price_tv)).getText().toString());

        assertTrue(tap(root, R.id.apply_after_sales_submit_tv));
        // A successful submit finishes the refund screen, so isFinishing is what the test polls
        // for.
        assertTrue("applied", waitFor(item::isFinishing, 15_000));
        // kept looks for a record in the server's "lines" set whose fields match every name and
        // value pair given, here the order, product, status "8", reason and amount.
        assertNotNull(kept(server, "lines", "orderID", "9001", "productID", "5001", "refundStatus", "8", "refundReason", "描述不符", "refundMoney", "100"));

        Activity applied = openItem("审核中");
        // Once an application exists, the same submit button carries 撤销申请 and leads to a
        // confirmation popup instead of submitting.
        assertEquals("撤销申请", ((TextView) applied.findViewById(R.id.apply_after_sales_submit_tv)).getText().toString());
        assertTrue(tap(applied.getWindow().getDecorView(), R.id.apply_after_sales_submit_tv));
        assertTrue(tap(popup(), R.id.shopping_mall_cashier_desk_pop_confirm));
        // The revoke is checked by polling, because the server record may only change after the
        // confirm tap returns; the status to wait for is "21".
        assertTrue("revoked", waitFor(() -> kept(server, "lines", "orderID", "9001", "productID", "5001", "refundStatus", "21") != null, 15_000));
    }

    /**
     * Fails at once if no popup has been shown yet, rather than passing a null view to the caller.
     */
    private static View popup() {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertNotNull(popup);
        return popup.getContentView();
    }
}
