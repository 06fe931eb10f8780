/*
 * Exercises the orders list and order detail against the dev server. Each test starts from an
 * unpaid order of product 3001 that the @Before method places for user 10001, keeping its id in a
 * field. Tests act on the screens, then check the rows the server stores through kept. Private
 * helpers find a line's after-sales entry, peek at the next started screen without taking it,
 * confirm the latest popup and read a view's text.
 */
package com.talvivel.ruidaschool.shopping;

import static com.talvivel.ruidaschool.AppTestSupport.nextStartedActivity;
import static com.talvivel.ruidaschool.AppTestSupport.open;
import static com.talvivel.ruidaschool.AppTestSupport.tap;
import static com.talvivel.ruidaschool.AppTestSupport.waitFor;
import static com.talvivel.ruidaschool.shopping.ShopTestSupport.kept;
import static com.talvivel.ruidaschool.shopping.ShopTestSupport.send;
import static com.talvivel.ruidaschool.shopping.ShopTestSupport.shownRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.devserver.DevServer;
import com.talvivel.ruidaschool.shopping.activity.ApplyAfterSalesActivity;
import com.talvivel.ruidaschool.shopping.activity.ChangeReceivingAddressActivity;
import com.talvivel.ruidaschool.shopping.activity.MyOrderActivity;
import com.talvivel.ruidaschool.shopping.activity.OrderDetailsActivity;
import com.talvivel.ruidaschool.shopping.model.api.ShoppingApi;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;

/**
 * B5: my orders: the list, cancelling (no after-sales then, unlike a paid order) and deleting an unpaid
 * order, its details and a new address (one left before its answer reaching no closed screen).
 */
@RunWith(RobolectricTestRunner.class)
public class MyOrdersTest {

    /**
     * The server returned on sign-in; its "orders" set is read to find orders created during a
     * test.
     */
    private DevServer server;
    private String orderId;

    /** An unpaid order of the course, placed through the shop's own requests. */
    @Before
    public void unpaidOrder() throws Exception {
        server = ShopTestSupport.signIn("10001");
        // Places the order with the shop's two requests, the second giving address 801. The last
        // entry of the "orders" set is then taken as the new order.
        send(ShoppingApi.productOrder("3001", "", ""));
        send(ShoppingApi.createOrder("801"));
        JsonElement newest = server.getSet("orders").get(server.getSet("orders").size() - 1);
        orderId = newest.getAsJsonObject().get("orderID").getAsString();
    }

    @Test
    public void listShowsTheOrderWhichIsCancelledThenDeleted() throws Exception {
        MyOrderActivity.start(ShopTestSupport.caller());
        Activity orders = open(nextStartedActivity());
        RecyclerView list = orders.findViewById(R.id.my_order_recyclerView);
        // More than two rows must be listed before position 1 is read; the test treats that row as
        // the new unpaid order.
        assertTrue("orders listed", waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 2, 15_000));
        View newest = list.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("待支付", text(newest, R.id.my_order_recycler_item_goods_status_tv));
        assertEquals("取消订单", text(newest, R.id.my_order_recycler_item_goods_status_left_tv));

        newest.findViewById(R.id.my_order_recycler_item_goods_status_left_tv).performClick();
        // The cancel asks for confirmation in a PopupWindow, which confirmPopup finds as the
        // latest popup and confirms.
        confirmPopup();
        // The cancel must reach the server as status 870 on this order before the row's label is
        // checked.
        assertTrue("cancelled", waitFor(() -> kept(server, "orders", "orderID", orderId, "payStatus", "870") != null, 15_000));
        assertTrue(waitFor(() -> "交易关闭".equals(text(list.findViewHolderForAdapterPosition(1).itemView,
                R.id.my_order_recycler_item_goods_status_tv)), 15_000));
        // Opens the closed order's detail from its row, then paid order 9002's detail, to compare
        // the after-sales entries of their lines.
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals("no after-sales on a line of an order closed unpaid", View.GONE, afterSales(open(nextStartedActivity()), "法考客观题全程网课").getVisibility());
        OrderDetailsActivity.start(ShopTestSupport.caller(), "9002");
        TextView paid = afterSales(open(nextStartedActivity()), "主观题专项突破网课");
        assertTrue("a paid order's line offers it", paid.isShown() && "申请售后".contentEquals(paid.getText()));

        // The closed row's right-hand button deletes the order, again behind a confirm popup; the
        // order must then be gone from the server.
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.my_order_recycler_item_goods_status_right_tv).performClick();
        confirmPopup();
        assertTrue("deleted", waitFor(() -> kept(server, "orders", "orderID", orderId) == null, 15_000));
    }

    @Test
    public void detailShowsTheOrderAndTakesANewAddress() throws Exception {
        // The order time stored on the server is parsed, so the countdown is checked against it
        // and not against when the screen opened.
        long ordered = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(kept(server, "orders", "orderID", orderId).get("orderTime").getAsString()).getTime();
        // Waits until at least 3 seconds have passed since the order time, so the shown countdown
        // has moved below the full half hour.
        assertTrue("some seconds of the half hour gone", waitFor(() -> System.currentTimeMillis() >= ordered + 3000, 15_000));
        OrderDetailsActivity.start(ShopTestSupport.caller(), orderId);
        Activity detail = open(nextStartedActivity());
        TextView status = detail.findViewById(R.id.order_details_pay_status_type_tv);
        assertTrue(waitFor(() -> "待支付".contentEquals(status.getText()), 15_000));
        // Seconds expected to remain of the 1800-second window.
        long left = 1800 - (System.currentTimeMillis() - ordered) / 1000;
        String shown = text(detail.getWindow().getDecorView(), R.id.order_details_pay_status_type_sub_tv);
        // The countdown is the last space-separated token, as hours:minutes:seconds. For example,
        // 00:29:55 gives 0*3600 + 29*60 + 55 = 1795, which must lie within 2 seconds of the
        // expected value.
        String[] hms = shown.substring(shown.lastIndexOf(' ') + 1).split(":");
        long shownLeft = Long.parseLong(hms[0]) * 3600 + Long.parseLong(hms[1]) * 60 + Long.parseLong(hms[2]);
        assertTrue("half an hour from the order's time: " + shown, Math.abs(shownLeft - left) <= 2);
        assertEquals("中关村大街一号院三单元", text(detail.getWindow().getDecorView(), R.id.order_details_user_logistics_info_address_tv));

        // Polls until the tap succeeds and the address change screen is next; peeking leaves that
        // intent for nextStartedActivity.
        assertTrue(waitFor(() -> tap(detail.getWindow().getDecorView(), R.id.order_details_change_order_tv)
                && peekStarted(ChangeReceivingAddressActivity.class), 15_000));
        Activity change = open(nextStartedActivity());
        assertTrue(tap(change.getWindow().getDecorView(), R.id.change_receiving_address_change_view));
        // The address picker is not opened. Its result, an address with id 802 and its name, phone
        // and text, is handed to the change screen through the shadow with result code 101.
        Intent pick = shadowOf(change).getNextStartedActivityForResult().intent;
        Intent picked = new Intent().putExtra("postHisID", "802").putExtra("name", "刘同学")
                .putExtra("phone", "13800000002").putExtra("address", "上海市上海市徐汇区漕溪北路八十号二号楼").putExtra("provinceID", "31");
        shadowOf(change).receiveResult(pick, 101, picked);
        assertTrue(tap(change.getWindow().getDecorView(), R.id.change_receiving_address_submit_tv));
        // Submitting must store the new address id on the order; the next check looks up the name
        // and address text on that order.
        assertTrue("address changed", waitFor(() -> kept(server, "orders", "orderID", orderId, "postHisID", "802") != null, 15_000));
        assertNotNull(kept(server, "orders", "orderID", orderId, "postPeoName", "刘同学", "postHistory", "漕溪北路八十号二号楼"));
    }

    @Test
    public void anAddressChangeLeftBeforeItsAnswerReachesNoClosedScreen() throws Exception {
        ChangeReceivingAddressActivity.start(ShopTestSupport.caller(), "张同学", "13800000001", "中关村大街一号院三单元", orderId, "", null);
        ActivityController<ChangeReceivingAddressActivity> screen = Robolectric.buildActivity(ChangeReceivingAddressActivity.class, nextStartedActivity()).setup();
        assertTrue(tap(screen.get().getWindow().getDecorView(), R.id.change_receiving_address_change_view));
        // Here the result carries only the address id.
        shadowOf(screen.get()).receiveResult(shadowOf(screen.get()).getNextStartedActivityForResult().intent, 101,
                new Intent().putExtra("postHisID", "802"));
        assertTrue(tap(screen.get().getWindow().getDecorView(), R.id.change_receiving_address_submit_tv));
        // The screen is paused, stopped and destroyed right after submitting. For the next 3
        // seconds no success toast may appear, so waitFor running out and returning false is the
        // passing case.
        screen.pause().stop().destroy();
        assertFalse("the left screen's answer toasted", waitFor(() -> "修改成功".equals(ShadowToast.getTextOfLatestToast()), 3_000));
    }

    @Test
    public void aShippedOrdersAddressCannotBeChanged() throws Exception {
        OrderDetailsActivity.start(ShopTestSupport.caller(), "9001");
        Activity detail = open(nextStartedActivity());
        TextView status = detail.findViewById(R.id.order_details_pay_status_type_tv);
        assertTrue(waitFor(() -> "交易成功".contentEquals(status.getText()), 15_000));
        // Polls the tap together with the toast, since the button may respond only once the detail
        // has loaded. Afterwards no screen may have been started.
        assertTrue(waitFor(() -> tap(detail.getWindow().getDecorView(), R.id.order_details_change_order_tv)
                && "订单已发货，无法修改收货地址".equals(ShadowToast.getTextOfLatestToast()), 15_000));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());

        // The same change sent as a request must also leave order 9001 at address 801.
        ShopTestSupport.answer(ShoppingApi.updateAppV2OrderAddress("9001", "802", "1"));
        assertNotNull("nor by a request", kept(server, "orders", "orderID", "9001", "postHisID", "801"));
    }

    @Test
    @Config(qualifiers = "w360dp-h1600dp")
    public void detailScrollsToEachLineOfTheOrder() throws Exception {
        // On a 1600dp-tall screen, the shipped order's line must be laid out with a height and its
        // after-sales entry must start the after-sales screen.
        OrderDetailsActivity.start(ShopTestSupport.caller(), "9001");
        TextView apply = afterSales(open(nextStartedActivity()), "法考客观题真题汇编");
        assertTrue("the shipped order's line laid out", apply.getHeight() > 0 && "申请售后".contentEquals(apply.getText()));
        assertTrue(apply.performClick());
        assertTrue(peekStarted(ApplyAfterSalesActivity.class));

        // A second order, from two lines of user 10002's cart, is created and then moved to status
        // 870, so its detail shows both lines of a cancelled order.
        ShopTestSupport.signIn("10002");
        send(ShoppingApi.addCart("3001"));
        send(ShoppingApi.addCart("5001"));
        send(ShoppingApi.getCartOrder());
        send(ShoppingApi.createOrder("802"));
        // As in setup, the last entry of the "orders" set is taken as the order just created.
        String cancelled = server.getSet("orders").get(server.getSet("orders").size() - 1).getAsJsonObject().get("orderID").getAsString();
        send(ShoppingApi.updateAppV2Order(cancelled, "870", "1"));
        OrderDetailsActivity.start(ShopTestSupport.caller(), cancelled);
        View detail = open(nextStartedActivity()).getWindow().getDecorView();
        for (String line : new String[]{"法考客观题全程网课", "法考客观题真题汇编"}) {
            assertTrue("both lines of the cancelled order laid out", shownRow(detail, line).getHeight() > 0);
        }
    }

    /** The after-sales entry of the order's line of that product, as the order's detail shows it. */
    private static TextView afterSales(Activity detail, String product) throws InterruptedException {
        return shownRow(detail.getWindow().getDecorView(), product).findViewById(R.id.product_info_recycler_item_apply_after_sale_tv);
    }

    /**
     * Peeks without taking, so the intent stays for a later nextStartedActivity; returns false
     * when nothing was started.
     */
    private static boolean peekStarted(Class<?> screen) {
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
        return next != null && screen.getName().equals(next.getComponent().getClassName());
    }

    private static void confirmPopup() {
        // Uses the latest PopupWindow the application showed; the test fails when there is none or
        // its confirm control cannot be tapped.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertNotNull(popup);
        assertTrue(tap(popup.getContentView(), R.id.shopping_mall_cashier_desk_pop_confirm));
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
