/*
 * Follows orders from confirmation to payment against the dev server. A private helper starts the
 * confirmation screen for a product or for the cart and waits for its price. A tap then creates
 * the order and starts the cashier, whose intent carries the order id that kept looks up on the
 * server. Payment ends at the server's pay request, since no pay app answers; one test reports
 * success through PayListenerManager to reach the success page. Other tests check coupons and full
 * reductions against the server's sums, and two check on a phone-sized screen that rows stay
 * reachable.
 */
package com.talvivel.ruidaschool.shopping;

import static com.talvivel.ruidaschool.AppTestSupport.nextStartedActivity;
import static com.talvivel.ruidaschool.AppTestSupport.open;
import static com.talvivel.ruidaschool.AppTestSupport.reachable;
import static com.talvivel.ruidaschool.AppTestSupport.tap;
import static com.talvivel.ruidaschool.AppTestSupport.texts;
import static com.talvivel.ruidaschool.AppTestSupport.waitFor;
import static com.talvivel.ruidaschool.shopping.ShopTestSupport.answer;
import static com.talvivel.ruidaschool.shopping.ShopTestSupport.inRow;
import static com.talvivel.ruidaschool.shopping.ShopTestSupport.kept;
import static com.talvivel.ruidaschool.shopping.ShopTestSupport.row;
import static com.talvivel.ruidaschool.shopping.ShopTestSupport.send;
import static com.talvivel.ruidaschool.shopping.ShopTestSupport.shownRow;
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
import com.talvivel.ruidaschool.shopping.activity.ApplyAfterSalesListActivity;
import com.talvivel.ruidaschool.shopping.activity.CashierDeskActivity;
import com.talvivel.ruidaschool.shopping.activity.ConfirmOrderActivity;
import com.talvivel.ruidaschool.shopping.activity.OrderDetailsActivity;
import com.talvivel.ruidaschool.shopping.activity.PaySuccessActivity;
import com.talvivel.ruidaschool.shopping.activity.ShoppingCartActivity;
import com.talvivel.ruidaschool.shopping.model.entity.CouponUseProductBean;
import com.talvivel.ruidaschool.shopping.model.entity.DetailsToOrderBean;
import com.talvivel.ruidaschool.shopping.model.entity.GetCartListBean;
import com.talvivel.ruidaschool.shopping.model.entity.RefundApplyInfo;
import com.talvivel.ruidaschool.shopping.model.api.ShoppingApi;
import com.talvivel.ruidaschool.shopping.navigation.ProductDetailNavigator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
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

    /**
     * Starts order confirmation for productId with the given from value: the cart test passes an
     * empty id with 2, the others a product with 1. It returns the screen once the actual price
     * text has more than one character, taken as loaded.
     */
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
        // The new order's id comes from the cashier's intent. On the server the order must hold
        // status 500 and the signed-in user's name.
        String orderId = next[0].getStringExtra("orderId");
        assertNotNull(kept(server, "orders", "orderID", orderId, "payStatus", "500", "postPeoName", "张同学"));

        Activity cashier = open(next[0]);
        TextView pay = cashier.findViewById(R.id.cashier_desk_payment_price_tv);
        assertTrue(waitFor(() -> "128.00".contentEquals(pay.getText()), 15_000));
        // Picks that payment row before confirming; the server must then record a pay request of
        // that type for this order.
        row(cashier.getWindow().getDecorView(), "微信支付").performClick();
        assertTrue(tap(cashier.getWindow().getDecorView(), R.id.cashier_desk_confirm_payment_tv));
        assertTrue("pay request sent", waitFor(() -> kept(server, "payRequests", "orderID", orderId, "payType", "wxpay") != null, 15_000));
        // A fixed half-second pause, so a success screen started late is still caught by the next
        // check.
        waitFor(() -> false, 500);
        assertNull("no pay app, no success page", nextStartedActivity());
        assertNotNull(kept(server, "orders", "orderID", orderId, "payStatus", "500"));

        PayListenerManager.getInstance(cashier).notifySuccess(); // what the pay app would report
        // The success page is started from that report and must show the same order number.
        Activity success = open(nextStartedActivity());
        assertEquals(PaySuccessActivity.class, success.getClass());
        TextView number = success.findViewById(R.id.pay_success_order_number_tv);
        assertTrue(waitFor(() -> ("订单编号：" + orderId).contentEquals(number.getText()), 15_000));
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void theOrderedBookShowsUnderTheOrdersSectionsOnAPhoneScreen() throws Exception {
        ShopTestSupport.signIn("10001");
        Activity confirm = confirm("5001", 1);
        assertTrue(reachable(shownRow(confirm.getWindow().getDecorView(), "法考客观题真题汇编")));
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void aShippedBooksRefundFormKeepsItsReasonInReachOnAPhoneScreen() throws Exception {
        ShopTestSupport.signIn("10001");
        ApplyAfterSalesListActivity.start(ShopTestSupport.caller(), "9001", "");
        // Opens the after-sales list of shipped order 9001 and picks the book's line. It then
        // waits for the form's submit text before checking the reason layout.
        shownRow(open(nextStartedActivity()).getWindow().getDecorView(), "法考客观题真题汇编").performClick();
        Activity form = open(nextStartedActivity());
        TextView submit = form.findViewById(R.id.apply_after_sales_submit_tv);
        assertTrue(waitFor(() -> submit.getText().length() > 0, 15_000));
        assertTrue(reachable(form.findViewById(R.id.apply_after_sales_refund_cause_layout)));
    }

    @Test
    public void cartCheckoutOrdersTheTickedLines() throws Exception {
        // User 10077 puts 3002 and 5001 in the cart. The checkout total of 1408.00 is the book's
        // 128.00, seen in the first test, plus 1280.00 for the course.
        DevServer server = ShopTestSupport.signIn("10077");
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
        assertNull("ordered lines leave the cart", kept(server, "lines", "userID", "10077", "source", "cart"));
    }

    @Test
    public void aCouponTakenOnTheDetailIsPickedForTheOrderUnlessTheUserTakesItOff() throws Exception {
        DevServer server = ShopTestSupport.signIn("10076");
        ProductDetailNavigator.openProductDetail(ShopTestSupport.caller(), "3001");
        Activity detail = open(nextStartedActivity());
        View page = detail.getWindow().getDecorView();
        TextView title = detail.findViewById(R.id.product_detail_info_title_tv);
        assertTrue("detail loaded", waitFor(() -> title.getText().length() > 0, 15_000));
        // The favourable control opens a coupon dialog; the latest dialog is polled until that
        // coupon's take button is found.
        assertTrue(tap(page, R.id.product_detail_favourable_iv));
        View[] take = new View[1];
        assertTrue("coupons offered", waitFor(() -> ShadowDialog.getLatestDialog() != null && (take[0] = inRow(ShadowDialog.getLatestDialog()
                .getWindow().getDecorView(), "网课满1000减100", R.id.collection_center_adapter_item_right_button_iv)) != null, 15_000));
        take[0].performClick();
        assertTrue("coupon taken", waitFor(() -> kept(server, "userCoupons", "userID", "10076", "couponID", "801") != null, 15_000));

        assertTrue(tapAfterPause(page, R.id.product_detail_bottom_right_button_layout));
        Activity confirm = open(nextStartedActivity());
        TextView price = confirm.findViewById(R.id.confirm_order_actual_price_tv);
        // With coupon 801 taken, the server picks it for the order: 1980.00 less 100.00 gives
        // 1880.00.
        assertTrue("the server picks the coupon", waitFor(() -> "￥1880.00".contentEquals(price.getText()), 15_000));
        assertEquals("-¥100.00", text(confirm.getWindow().getDecorView(), R.id.confirm_order_coupon_layout_preferential_amount_tv));
        assertTrue(tap(confirm.getWindow().getDecorView(), R.id.confirm_order_product_price_info_coupon_layout));
        Intent choose = nextStartedActivity();
        Activity chooser = open(choose);
        View[] select = new View[1];
        assertTrue("the order's coupons", waitFor(() -> (select[0] = inRow(chooser.getWindow().getDecorView(), "网课满1000减100",
                R.id.select_coupon_adapter_item_select_iv)) != null, 15_000));
        // Clicking the picked coupon's select control and then the sure control closes the chooser
        // with the coupon taken off.
        select[0].performClick();
        assertTrue(tap(chooser.getWindow().getDecorView(), R.id.choose_coupon_sure_layout));
        assertTrue("taken off", waitFor(chooser::isFinishing, 15_000));
        // The chooser's result is handed to the confirmation screen through its shadow with result
        // code 200. The price goes back to 1980.00, and the coupon line offers the one coupon
        // again.
        shadowOf(confirm).receiveResult(choose, 200, shadowOf(chooser).getResultIntent());
        assertEquals("￥1980.00", price.getText().toString());
        assertEquals("1张可用", text(confirm.getWindow().getDecorView(), R.id.confirm_order_coupon_layout_preferential_amount_tv));

        assertTrue(tap(confirm.getWindow().getDecorView(), R.id.confirm_order_go_to_payment_tv));
        Intent[] next = new Intent[1];
        assertTrue(waitFor(() -> (next[0] = nextStartedActivity()) != null, 15_000));
        // The order is stored at the full price with an empty coupon id list.
        assertNotNull(kept(server, "orders", "orderID", next[0].getStringExtra("orderId"), "payMoney", "1980.00", "userCouponIDs", ""));
    }

    @Test
    public void anOrderIsOfferedTheCouponsThatFitItAndACouponUsedIsNotOfferedAgain() throws Exception {
        DevServer server = ShopTestSupport.signIn("10005");
        Activity book = confirm("5002", 1);
        TextView bookCoupons = book.findViewById(R.id.confirm_order_coupon_layout_preferential_amount_tv);
        // User 10005's coupons are first tried on book 5002 at 98.00, where none applies.
        assertEquals("the book's ￥98 reaches no coupon's threshold", "暂无可用优惠券", bookCoupons.getText().toString());
        assertEquals("￥98.00", ((TextView) book.findViewById(R.id.confirm_order_actual_price_tv)).getText().toString());

        Activity course = confirm("3001", 1);
        TextView coupons = course.findViewById(R.id.confirm_order_coupon_layout_preferential_amount_tv);
        // On course 3001 the fitting coupon of 200.00 is picked: 1980.00 - 200.00 = 1780.00.
        assertEquals("the one that fits, picked", "-¥200.00", coupons.getText().toString());
        assertEquals("￥1780.00", ((TextView) course.findViewById(R.id.confirm_order_actual_price_tv)).getText().toString());
        assertTrue(tap(course.getWindow().getDecorView(), R.id.confirm_order_product_price_info_coupon_layout));
        Activity chooser = open(nextStartedActivity());
        assertTrue(waitFor(() -> inRow(chooser.getWindow().getDecorView(), "网课满减券", R.id.select_coupon_adapter_item_select_iv) != null, 15_000));
        Set<String> offered = new LinkedHashSet<>();
        texts(chooser.getWindow().getDecorView(), offered);
        // The chooser must list the course coupon and leave out the two other coupons named here.
        assertTrue(offered.toString(), !offered.contains("图书立减券") && !offered.contains("面授课专享券"));
        // The chooser is closed without a choice, so the picked coupon stays on the order.
        chooser.finish();
        assertTrue(tap(course.getWindow().getDecorView(), R.id.confirm_order_go_to_payment_tv));
        Intent[] next = new Intent[1];
        assertTrue(waitFor(() -> (next[0] = nextStartedActivity()) != null, 15_000));
        // The order stores coupon 3101, which a new confirmation of the same course then no longer
        // offers.
        assertNotNull(kept(server, "orders", "orderID", next[0].getStringExtra("orderId"), "payMoney", "1780.00", "userCouponIDs", "3101"));

        Activity again = confirm("3001", 1);
        assertEquals("its coupon went to the order", "暂无可用优惠券",
                ((TextView) again.findViewById(R.id.confirm_order_coupon_layout_preferential_amount_tv)).getText().toString());
    }

    @Test
    public void aFullReductionShowsAlikeInTheCartTheOrderAndItsDetail() throws Exception {
        DevServer server = ShopTestSupport.signIn("10074");
        // The cart holds book 5001 at 128.00 and courses 3001 at 1980.00 and 3002 at 1280.00,
        // 3388.00 in all. The courses' 3260.00 reach the 2000 threshold, so 200.00 comes off,
        // leaving 3188.00.
        send(ShoppingApi.addCart("5001"));
        send(ShoppingApi.addCart("3001"));
        send(ShoppingApi.addCart("3002"));
        ShoppingCartActivity.start(ShopTestSupport.caller());
        Activity cart = open(nextStartedActivity());
        View root = cart.getWindow().getDecorView();
        TextView total = cart.findViewById(R.id.shopping_cart_bottom_total_price_tv);
        assertTrue("the courses' ¥3260 reach 满2000减200", waitFor(() -> "￥3188.00".contentEquals(total.getText()), 15_000));
        // The discount detail is opened to read the reduction, then closed with the same control
        // before settling.
        assertTrue(tap(root, R.id.shopping_cart_bottom_discount_detail_iv));
        assertEquals("-￥200.00", text(root, R.id.shopping_cart_bottom_dialog_man_jian_tv));
        assertEquals("-￥200.00", text(root, R.id.shopping_cart_bottom_dialog_total_subtract_tv));
        assertEquals(View.GONE, cart.findViewById(R.id.shopping_cart_bottom_dialog_product_coupon_layout).getVisibility());

        assertTrue(tap(root, R.id.shopping_cart_bottom_discount_detail_iv));
        assertTrue(tap(root, R.id.shopping_cart_bottom_settlement_tv));
        Activity confirm = open(nextStartedActivity());
        TextView price = confirm.findViewById(R.id.confirm_order_actual_price_tv);
        assertTrue(waitFor(() -> "￥3188.00".contentEquals(price.getText()), 15_000));
        assertEquals("-¥200.00", text(confirm.getWindow().getDecorView(), R.id.confirm_order_huo_dong_li_jian_tv));
        assertTrue(tap(confirm.getWindow().getDecorView(), R.id.confirm_order_go_to_payment_tv));
        Intent[] next = new Intent[1];
        assertTrue(waitFor(() -> (next[0] = nextStartedActivity()) != null, 15_000));
        String orderId = next[0].getStringExtra("orderId");
        // The reduction is stored apart from coupons: subtractAmount 200.00 with couponAmount
        // 0.00.
        assertNotNull(kept(server, "orders", "orderID", orderId, "payMoney", "3188.00", "subtractAmount", "200.00", "couponAmount", "0.00"));
        RefundApplyInfo refund = answer(ShoppingApi.getAfterSaleInfo(orderId, "3001"));
        // The 200.00 is shared between the courses by price. Course 3001 bears 200 * 1980 / 3260 ≈
        // 121.47, so its refundable amount is 1980.00 - 121.47 = 1858.53.
        assertEquals("the course less its part of the ¥200 off the courses", "1858.53", refund.getResult().getTotalAmount());

        OrderDetailsActivity.start(ShopTestSupport.caller(), orderId);
        View detail = open(nextStartedActivity()).getWindow().getDecorView();
        assertTrue(waitFor(() -> "-¥200.00".equals(text(detail, R.id.product_price_info_favourable_money_tv)), 15_000));
        // The detail shows the total before the reduction, 3388.00, with the 200.00 off on its own
        // line.
        assertEquals("¥3388.00", text(detail, R.id.product_price_info_total_rice_tv));
        assertEquals("no coupon, as in the cart", "-¥0.00", text(detail, R.id.product_price_info_coupon_money_tv));
    }

    @Test
    public void theCartsBestCouponsGoToItsOrderNeverTwoExclusiveOnes() throws Exception {
        DevServer server = ShopTestSupport.signIn("10075");
        // User 10075 carts 3001, 5001 and 4001; among the coupons are 3102 and 3103, which cannot
        // be used together.
        for (String product : new String[]{"3001", "5001", "4001"}) {
            send(ShoppingApi.addCart(product));
        }
        GetCartListBean cart = answer(ShoppingApi.getCartList());
        // The best allowed pair is 3101 at 200.00 with 3103 at 100.00, giving 300.00; the
        // coupon-use request below reads 3103's 100.
        assertEquals("3101 with 3103, not the exclusive 3102 and 3103", "300.00", cart.getResult().getAmount().getCouponAmount());
        assertEquals("0.00", cart.getResult().getAmount().getSubtractAmount());
        assertEquals("10608.00", cart.getResult().getAmount().getAfterAmount());
        CouponUseProductBean held = answer(ShoppingApi.getCouponUseProduct("3103", "1", "10", "3", "0", "1", "0"));
        assertEquals("a coupon only users hold: its own amount", "100", held.getResult().getSubtractMoney());

        // The cart's order carries the same coupons as a comma-separated id list, and creating it
        // stores them with the same sums.
        DetailsToOrderBean order = answer(ShoppingApi.getCartOrder());
        assertEquals("300.00", order.getResult().getCouponAmount());
        assertEquals("3101,3103", order.getResult().getUserCouponID());
        send(ShoppingApi.createOrder(""));
        assertNotNull(kept(server, "orders", "userID", "10075", "couponAmount", "300.00", "userCouponIDs", "3101,3103", "payMoney", "10608.00"));
    }

    /**
     * Text of the TextView with that id under root; findViewById returns null for a missing view,
     * so the cast then fails with an exception.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
