/*
 * Walks the promotion screens with DevServer checks. It takes a coupon, opens the products it
 * fits, adds one to the cart, and reads the subtotal and the hint below the list. The same cart is
 * then seen through two coupons and one full reduction, so the subtotals show which cart lines
 * each of them counts. cart asks the repository directly for the totals a list is built from, and
 * couponProducts reopens a coupon's list from the centre, taking the coupon first if needed. A
 * second test only checks that the full-reduction and latest-activity lists show known entries.
 */
package com.talvivel.ruidaschool.shopping;

import static com.talvivel.ruidaschool.AppTestSupport.nextStartedActivity;
import static com.talvivel.ruidaschool.AppTestSupport.open;
import static com.talvivel.ruidaschool.AppTestSupport.texts;
import static com.talvivel.ruidaschool.AppTestSupport.waitFor;
import static com.talvivel.ruidaschool.shopping.ShopTestSupport.inRow;
import static com.talvivel.ruidaschool.shopping.ShopTestSupport.kept;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.common.net.RequestParams;
import com.talvivel.ruidaschool.devserver.DevServer;
import com.talvivel.ruidaschool.shopping.activity.AvailableProductsActivity;
import com.talvivel.ruidaschool.shopping.activity.CollectionCenterActivity;
import com.talvivel.ruidaschool.shopping.activity.LatestActivitiesActivity;
import com.talvivel.ruidaschool.shopping.activity.ManJianActivity;
import com.talvivel.ruidaschool.shopping.model.ShoppingRepository;
import com.talvivel.ruidaschool.shopping.model.api.ShoppingApi;
import com.talvivel.ruidaschool.shopping.model.entity.CouponUseProductBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * B10: take a coupon in the coupon centre and put a product it fits into the cart (what the cart holds for
 * each coupon and for a full reduction); the promotion lists.
 */
@RunWith(RobolectricTestRunner.class)
public class PromotionsTest {

    @Test
    public void takeACouponThenAddAProductItFitsToTheCart() throws Exception {
        DevServer server = ShopTestSupport.signIn("10073");
        CollectionCenterActivity.start(ShopTestSupport.caller());
        Activity centre = open(nextStartedActivity());
        View root = centre.getWindow().getDecorView();
        View[] take = new View[1];
        // The take button is found inside the coupon's row; it becomes selected once the coupon is
        // kept for the user.
        assertTrue("coupons listed", waitFor(() -> (take[0] = inRow(root, "网课满1000减100",
                R.id.collection_center_adapter_item_right_button_iv)) != null, 15_000));
        take[0].performClick();
        assertTrue("coupon taken", waitFor(() -> kept(server, "userCoupons", "userID", "10073", "couponID", "801") != null, 15_000));
        assertTrue(waitFor(() -> inRow(root, "网课满1000减100", R.id.collection_center_adapter_item_right_button_iv).isSelected(), 15_000));

        // Clicking the now-selected button opens the coupon's product list instead of taking the
        // coupon again.
        inRow(root, "网课满1000减100", R.id.collection_center_adapter_item_right_button_iv).performClick();
        Intent use = nextStartedActivity();
        assertEquals(AvailableProductsActivity.class.getName(), use.getComponent().getClassName());
        Activity products = open(use);
        View list = products.getWindow().getDecorView();
        assertTrue("fitting products listed", waitFor(() -> inRow(list, "主观题专项突破网课", R.id.available_products_add_cart_or_to_study_iv) != null, 15_000));
        Set<String> shown = new LinkedHashSet<>();
        texts(list, shown);
        // One product must be listed and another left out, so the list is limited to what the
        // coupon fits.
        assertTrue(shown.toString(), shown.contains("法考客观题全程网课") && !shown.contains("法考客观题真题汇编"));

        // Adding the course puts product 3002 into the cart and the subtotal becomes ¥1280.00.
        inRow(list, "主观题专项突破网课", R.id.available_products_add_cart_or_to_study_iv).performClick();
        TextView subtotal = products.findViewById(R.id.available_products_bottom_xiao_ji_price_tv);
        assertTrue("subtotal of the cart", waitFor(() -> "¥1280.00".equals(subtotal.getText().toString()), 15_000));
        assertNotNull(kept(server, "lines", "userID", "10073", "productID", "3002", "source", "cart"));

        // For coupon 801 the total 1280.00 passes its ¥1000 threshold, so the difference is empty.
        // For 802 nothing in the cart counts, so the total is 0.00 and the difference 100.00 is
        // its whole threshold.
        CouponUseProductBean.ResultBean course = cart(ShoppingApi.getCouponUseProduct("801", "1", "10", "", "", "", ""));
        assertEquals("1280.00", course.getTotalAmount());
        assertEquals("the course reaches its ¥1000", "", course.getDifference());
        CouponUseProductBean.ResultBean books = cart(ShoppingApi.getCouponUseProduct("802", "1", "10", "", "", "", ""));
        assertEquals("no book in the cart", "0.00", books.getTotalAmount());
        assertEquals("100.00", books.getDifference());
        // With the threshold met, the hint offers the ¥100.00 off instead of an amount still to
        // buy.
        TextView hint = products.findViewById(R.id.available_products_bottom_tips_tv);
        assertEquals("下单使用该券可立减¥100.00", hint.getText().toString());

        // The book coupon's list sees the same cart with no book yet. Adding one at ¥98.00 leaves
        // 100.00 − 98.00 = ¥2.00 to reach the threshold, which the hint shows.
        Activity bookList = couponProducts(root, "图书满100减10");
        TextView bookSubtotal = bookList.findViewById(R.id.available_products_bottom_xiao_ji_price_tv);
        assertTrue("no book in the cart yet", waitFor(() -> "¥0.00".equals(bookSubtotal.getText().toString()), 15_000));
        View[] addBook = new View[1];
        assertTrue(waitFor(() -> (addBook[0] = inRow(bookList.getWindow().getDecorView(), "主观题案例精析",
                R.id.available_products_add_cart_or_to_study_iv)) != null, 15_000));
        addBook[0].performClick();
        assertTrue("the book's subtotal", waitFor(() -> "¥98.00".equals(bookSubtotal.getText().toString()), 15_000));
        assertEquals("再买¥2.00可享受优惠", ((TextView) bookList.findViewById(R.id.available_products_bottom_tips_tv)).getText().toString());

        // Back in the course coupon's list the book does not count: the cart holds 1280.00 +
        // 98.00, yet the subtotal stays ¥1280.00.
        Activity courseList = couponProducts(root, "网课满1000减100");
        TextView courseSubtotal = courseList.findViewById(R.id.available_products_bottom_xiao_ji_price_tv);
        assertTrue("the same cart, the course's subtotal", waitFor(() -> "¥1280.00".equals(courseSubtotal.getText().toString()), 15_000));
        assertEquals("下单使用该券可立减¥100.00", ((TextView) courseList.findViewById(R.id.available_products_bottom_tips_tv)).getText().toString());

        // The full reduction counts the same course line, leaving 720.00 to buy (1280.00 + 720.00
        // = 2000.00), both on screen and in the repository's answer for reduction 901.
        ManJianActivity.start(ShopTestSupport.caller());
        Activity manJian = open(nextStartedActivity());
        View[] goToBuy = new View[1];
        assertTrue(waitFor(() -> (goToBuy[0] = inRow(manJian.getWindow().getDecorView(), "网课满2000减200",
                R.id.man_jian_recycler_item_go_to_buy_tv)) != null, 15_000));
        goToBuy[0].performClick();
        Activity reductionList = open(nextStartedActivity());
        TextView reductionSubtotal = reductionList.findViewById(R.id.available_products_bottom_xiao_ji_price_tv);
        assertTrue("the full reduction's subtotal", waitFor(() -> "¥1280.00".equals(reductionSubtotal.getText().toString()), 15_000));
        assertEquals("再买¥720.00可享受优惠", ((TextView) reductionList.findViewById(R.id.available_products_bottom_tips_tv)).getText().toString());
        CouponUseProductBean.ResultBean reduction = cart(ShoppingApi.getSubtractUseProduct("901", "1", "10", "", "", "", ""));
        assertEquals("1280.00", reduction.getTotalAmount());
        assertEquals("720.00", reduction.getDifference());
    }

    /** The product list of a coupon the user holds, opened from its row in the coupon centre (taking it first). */
    private static Activity couponProducts(View centre, String coupon) throws InterruptedException {
        View[] button = new View[1];
        assertTrue(waitFor(() -> (button[0] = inRow(centre, coupon, R.id.collection_center_adapter_item_right_button_iv)) != null, 15_000));
        // A selected button means the coupon is already held, so only an unselected one is clicked
        // to take it. The final click on the selected button opens the product list.
        if (!button[0].isSelected()) {
            button[0].performClick();
            assertTrue("coupon taken", waitFor(() -> inRow(centre, coupon, R.id.collection_center_adapter_item_right_button_iv).isSelected(), 15_000));
        }
        inRow(centre, coupon, R.id.collection_center_adapter_item_right_button_iv).performClick();
        return open(nextStartedActivity());
    }

    /** What the cart holds for a coupon or a full reduction, as its product list asks for it. */
    private static CouponUseProductBean.ResultBean cart(RequestParams request) throws InterruptedException {
        CouponUseProductBean[] answer = new CouponUseProductBean[1];
        // The subscriber fills a one-slot array that the test then polls, so an answer that comes
        // later is awaited; no answer within 15 seconds fails the assertion.
        ShoppingRepository.getInstance().request(request).subscribe(bean -> answer[0] = (CouponUseProductBean) bean);
        assertTrue(waitFor(() -> answer[0] != null, 15_000));
        return answer[0].getResult();
    }

    @Test
    public void fullReductionAndLatestActivitiesAreListed() throws Exception {
        ShopTestSupport.signIn("10001");
        ManJianActivity.start(ShopTestSupport.caller());
        Activity manJian = open(nextStartedActivity());
        Set<String> shown = new LinkedHashSet<>();
        // Texts are gathered on each poll until the entry appears; the string form is searched so
        // the title also matches inside a longer text.
        assertTrue(waitFor(() -> {
            texts(manJian.getWindow().getDecorView(), shown);
            return shown.toString().contains("网课满2000减200");
        }, 15_000));

        LatestActivitiesActivity.start(ShopTestSupport.caller());
        Activity latest = open(nextStartedActivity());
        Set<String> activities = new LinkedHashSet<>();
        assertTrue(activities.toString(), waitFor(() -> {
            texts(latest.getWindow().getDecorView(), activities);
            return activities.contains("客观题全程网课限时优惠");
        }, 15_000));
    }
}
