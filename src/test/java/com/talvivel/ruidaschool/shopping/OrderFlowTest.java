package com.talvivel.ruidaschool.shopping;

import static com.talvivel.ruidaschool.AppTestSupport.nextStartedActivity;
import static com.talvivel.ruidaschool.AppTestSupport.open;
import static com.talvivel.ruidaschool.AppTestSupport.tap;
import static com.talvivel.ruidaschool.AppTestSupport.texts;
import static com.talvivel.ruidaschool.AppTestSupport.waitFor;
import static com.talvivel.ruidaschool.shopping.ShopTestSupport.inRow;
import static com.talvivel.ruidaschool.shopping.ShopTestSupport.kept;
import static com.talvivel.ruidaschool.shopping.ShopTestSupport.row;
import static com.talvivel.ruidaschool.shopping.ShopTestSupport.send;
import static com.talvivel.ruidaschool.shopping.ShopTestSupport.tapAfterPause;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.devserver.DevServer;
import com.talvivel.ruidaschool.pay.core.PayListenerManager;
import com.talvivel.ruidaschool.shopping.activity.CashierDeskActivity;
import com.talvivel.ruidaschool.shopping.activity.ConfirmOrderActivity;
import com.talvivel.ruidaschool.shopping.activity.PaySuccessActivity;
import com.talvivel.ruidaschool.shopping.model.api.ShoppingApi;
import com.talvivel.ruidaschool.shopping.navigation.ProductDetailNavigator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * B3 and B4: confirming an order (address, price, a coupon taken on the product's detail, only the coupons
 * that fit the order) creates it; the cashier hands it to the pay app, which these machines lack, so the
 * order stays unpaid; the success page shows once the pay app reports success.
 */
@RunWith(RobolectricTestRunner.class)
public class OrderFlowTest {

    private Activity confirm(String productId, int from) throws Exception {
        ConfirmOrderActivity.start(ShopTestSupport.caller(), productId, from);
        Activity confirm = open(nextStartedActivity());
        TextView price = confirm.findViewById(R.id.confirm_order_actual_price_tv);
        assertTrue("order confirmation loaded", waitFor(() -> price.getText().length() > 1, 15_000));
        return confirm;
    }

    @Test
    public void buyingABookCreatesAnOrderTheCashierLeavesUnpaid() throws Exception {
        DevServer server = ShopTestSupport.signIn("10001");
        Activity confirm = confirm("5001", 1);
        assertEquals("￥128.00", ((TextView) confirm.findViewById(R.id.confirm_order_actual_price_tv)).getText().toString());
        assertEquals("张同学", ((TextView) confirm.findViewById(R.id.confirm_order_name_tv)).getText().toString());

        assertTrue(tap(confirm.getWindow().getDecorView(), R.id.confirm_order_go_to_payment_tv));
        Intent[] next = new Intent[1];
        assertTrue("cashier opened", waitFor(() -> (next[0] = nextStartedActivity()) != null, 15_000));
        assertEquals(CashierDeskActivity.class.getName(), next[0].getComponent().getClassName());
        String orderId = next[0].getStringExtra("orderId");
        assertNotNull(kept(server, "orders", "orderID", orderId, "payStatus", "500", "postPeoName", "张同学"));

        Activity cashier = open(next[0]);
        TextView pay = cashier.findViewById(R.id.cashier_desk_payment_price_tv);
        assertTrue(waitFor(() -> "128.00".contentEquals(pay.getText()), 15_000));
        row(cashier.getWindow().getDecorView(), "微信支付").performClick();
        assertTrue(tap(cashier.getWindow().getDecorView(), R.id.cashier_desk_confirm_payment_tv));
        assertTrue("pay request sent", waitFor(() -> kept(server, "payRequests", "orderID", orderId, "payType", "wxpay") != null, 15_000));
        waitFor(() -> false, 500);
        assertNull("no pay app, no success page", nextStartedActivity());
        assertNotNull(kept(server, "orders", "orderID", orderId, "payStatus", "500"));

        PayListenerManager.getInstance(cashier).notifySuccess(); // what the pay app would report
        Activity success = open(nextStartedActivity());
        assertEquals(PaySuccessActivity.class, success.getClass());
        TextView number = success.findViewById(R.id.pay_success_order_number_tv);
        assertTrue(waitFor(() -> ("订单编号：" + orderId).contentEquals(number.getText()), 15_000));
    }

    @Test
    public void cartCheckoutOrdersTheTickedLines() throws Exception {
        DevServer server = ShopTestSupport.signIn("10001");
        send(ShoppingApi.deleteCart("3001,3002,5001"));
        send(ShoppingApi.addCart("3002"));
        send(ShoppingApi.addCart("5001"));
        Activity confirm = confirm("", 2);
        assertEquals("￥1408.00", ((TextView) confirm.findViewById(R.id.confirm_order_actual_price_tv)).getText().toString());
        Set<String> shown = new LinkedHashSet<>();
        texts(confirm.getWindow().getDecorView(), shown);
        assertTrue(shown.toString(), shown.contains("主观题专项突破网课") && shown.contains("法考客观题真题汇编"));

        assertTrue(tap(confirm.getWindow().getDecorView(), R.id.confirm_order_go_to_payment_tv));
        Intent[] next = new Intent[1];
        assertTrue(waitFor(() -> (next[0] = nextStartedActivity()) != null, 15_000));
        String orderId = next[0].getStringExtra("orderId");
        assertNotNull(kept(server, "orders", "orderID", orderId, "payMoney", "1408.00"));
        assertNotNull(kept(server, "lines", "orderID", orderId, "productID", "3002"));
        assertNull("ordered lines leave the cart", kept(server, "lines", "userID", "10001", "source", "cart"));
    }

    @Test
    public void aCouponTakenOnTheDetailIsChosenForTheOrderAndComesOffItsPayment() throws Exception {
        DevServer server = ShopTestSupport.signIn("10001");
        ProductDetailNavigator.openProductDetail(ShopTestSupport.caller(), "3001");
        Activity detail = open(nextStartedActivity());
        View page = detail.getWindow().getDecorView();
        TextView title = detail.findViewById(R.id.product_detail_info_title_tv);
        assertTrue("detail loaded", waitFor(() -> title.getText().length() > 0, 15_000));
        assertTrue(tap(page, R.id.product_detail_favourable_iv));
        View[] take = new View[1];
        assertTrue("coupons offered", waitFor(() -> ShadowDialog.getLatestDialog() != null && (take[0] = inRow(ShadowDialog.getLatestDialog()
                .getWindow().getDecorView(), "网课满1000减100", R.id.collection_center_adapter_item_right_button_iv)) != null, 15_000));
        take[0].performClick();
        assertTrue("coupon taken", waitFor(() -> kept(server, "userCoupons", "userID", "10001", "couponID", "801") != null, 15_000));

        assertTrue(tapAfterPause(page, R.id.product_detail_bottom_right_button_layout));
        Activity confirm = open(nextStartedActivity());
        TextView price = confirm.findViewById(R.id.confirm_order_actual_price_tv);
        assertTrue(waitFor(() -> "￥1980.00".contentEquals(price.getText()), 15_000));
        assertTrue(tap(confirm.getWindow().getDecorView(), R.id.confirm_order_product_price_info_coupon_layout));
        Intent choose = nextStartedActivity();
        Activity chooser = open(choose);
        View[] select = new View[1];
        assertTrue("the order's coupons", waitFor(() -> (select[0] = inRow(chooser.getWindow().getDecorView(), "网课满1000减100",
                R.id.select_coupon_adapter_item_select_iv)) != null, 15_000));
        select[0].performClick();
        assertTrue(tap(chooser.getWindow().getDecorView(), R.id.choose_coupon_sure_layout));
        assertTrue("chosen", waitFor(chooser::isFinishing, 15_000));
        shadowOf(confirm).receiveResult(choose, 200, shadowOf(chooser).getResultIntent());
        assertEquals("￥1880.00", price.getText().toString());

        assertTrue(tap(confirm.getWindow().getDecorView(), R.id.confirm_order_go_to_payment_tv));
        Intent[] next = new Intent[1];
        assertTrue(waitFor(() -> (next[0] = nextStartedActivity()) != null, 15_000));
        assertNotNull(kept(server, "orders", "orderID", next[0].getStringExtra("orderId"), "payMoney", "1880.00"));
    }

    @Test
    public void anOrderIsOfferedTheCouponsThatFitItAndACouponUsedIsNotOfferedAgain() throws Exception {
        DevServer server = ShopTestSupport.signIn("10005");
        Activity book = confirm("5002", 1);
        TextView bookCoupons = book.findViewById(R.id.confirm_order_coupon_layout_preferential_amount_tv);
        assertEquals("the book's ￥98 reaches no coupon's threshold", "暂无可用优惠券", bookCoupons.getText().toString());
        assertEquals("￥98.00", ((TextView) book.findViewById(R.id.confirm_order_actual_price_tv)).getText().toString());

        Activity course = confirm("3001", 1);
        TextView coupons = course.findViewById(R.id.confirm_order_coupon_layout_preferential_amount_tv);
        assertEquals("1张可用", coupons.getText().toString());
        assertTrue(tap(course.getWindow().getDecorView(), R.id.confirm_order_product_price_info_coupon_layout));
        Intent choose = nextStartedActivity();
        Activity chooser = open(choose);
        View[] select = new View[1];
        assertTrue(waitFor(() -> (select[0] = inRow(chooser.getWindow().getDecorView(), "网课满减券",
                R.id.select_coupon_adapter_item_select_iv)) != null, 15_000));
        Set<String> offered = new LinkedHashSet<>();
        texts(chooser.getWindow().getDecorView(), offered);
        assertTrue(offered.toString(), !offered.contains("图书立减券") && !offered.contains("直播课专享券"));
        select[0].performClick();
        assertTrue(tap(chooser.getWindow().getDecorView(), R.id.choose_coupon_sure_layout));
        assertTrue(waitFor(chooser::isFinishing, 15_000));
        shadowOf(course).receiveResult(choose, 200, shadowOf(chooser).getResultIntent());
        assertEquals("￥1780.00", ((TextView) course.findViewById(R.id.confirm_order_actual_price_tv)).getText().toString());
        assertTrue(tap(course.getWindow().getDecorView(), R.id.confirm_order_go_to_payment_tv));
        Intent[] next = new Intent[1];
        assertTrue(waitFor(() -> (next[0] = nextStartedActivity()) != null, 15_000));
        assertNotNull(kept(server, "orders", "orderID", next[0].getStringExtra("orderId"), "payMoney", "1780.00", "userCouponIDs", "3101"));

        Activity again = confirm("3001", 1);
        assertEquals("its coupon went to the order", "暂无可用优惠券",
                ((TextView) again.findViewById(R.id.confirm_order_coupon_layout_preferential_amount_tv)).getText().toString());
    }
}
