/*
 * Tests the coupon list, the coupon history and the chooser that picks coupons for an order, all
 * as user 10003. The list test follows a usable coupon to its products screen, then opens the
 * history. The chooser test checks the stacking and two-coupon rules, then the IDs returned to the
 * caller. The h1600dp qualifier gives a tall screen, leaving room for the lists' rows.
 */
package com.talvivel.ruidaschool.mine;

import static com.talvivel.ruidaschool.AppTestSupport.nextStartedActivity;
import static com.talvivel.ruidaschool.AppTestSupport.tap;
import static com.talvivel.ruidaschool.AppTestSupport.waitFor;
import static com.talvivel.ruidaschool.mine.MineTestSupport.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.mine.activity.ChooseCouponActivity;
import com.talvivel.ruidaschool.mine.activity.CouponHistoryActivity;
import com.talvivel.ruidaschool.mine.activity.CouponListActivity;
import com.talvivel.ruidaschool.shopping.activity.AvailableProductsActivity;
import com.talvivel.ruidaschool.shopping.model.entity.AvailableProductUseParam;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Jobs 9 and 10: my coupons, and picking up to two coupons for an order. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class CouponTest {

    @Before
    public void logIn() throws Exception {
        MineTestSupport.login("10003");
    }

    @Test
    public void usableCouponsLeadToTheirProductsAndUsedOnesAreInTheHistory() throws Exception {
        CouponListActivity coupons = MineTestSupport.launch(CouponListActivity::start);
        RecyclerView rows = coupons.findViewById(R.id.rv_coupon_list);
        // This user has exactly three coupons, and the list fills only after the server answers.
        assertTrue(waitFor(() -> MineTestSupport.rows(rows) == 3, 15_000));
        assertTrue(shown(coupons).toString().contains("图书立减券"));

        // The first row's button starts the available-products screen, passing that coupon's ID
        // inside an AvailableProductUseParam extra.
        MineTestSupport.row(rows, 0).findViewById(R.id.collection_center_adapter_item_right_button_iv).performClick();
        Intent products = nextStartedActivity();
        assertEquals(AvailableProductsActivity.class.getName(), products.getComponent().getClassName());
        assertEquals("3101", ((AvailableProductUseParam) products.getSerializableExtra("AvailableProductUseParam")).getCouponID());

        assertTrue(tap(coupons.getWindow().getDecorView(), R.id.coupon_list_bottom_history_coupon_tv));
        CouponHistoryActivity history = MineTestSupport.next();
        assertTrue(waitFor(() -> shown(history).toString().contains("新人专享券"), 15_000));
        // The book coupon is still usable, so it must not appear among the history entries.
        assertTrue(!shown(history).toString().contains("图书立减券"));
    }

    @Test
    public void atMostTwoCouponsAndNeverTwoExclusiveOnesGoBackToTheOrder() throws Exception {
        ChooseCouponActivity choose = MineTestSupport.launch(host -> ChooseCouponActivity.start(host, ""));
        RecyclerView rows = choose.findViewById(R.id.rv_coupon);
        assertTrue(waitFor(() -> MineTestSupport.rows(rows) == 3, 15_000));
        pick(rows, 1);                       // exclusive
        pick(rows, 2);                       // exclusive too
        // The second exclusive pick is refused with a "cannot be stacked" toast, leaving row 1 as
        // the only choice.
        assertEquals("该优惠券不支持叠加使用", MineTestSupport.toast());
        pick(rows, 0);                       // stackable
        pick(rows, 2);
        // With rows 1 and 0 chosen, a third pick hits the two-coupon limit and is refused.
        assertEquals("最多只能使用2张优惠券", MineTestSupport.toast());

        assertTrue(tap(choose.getWindow().getDecorView(), R.id.choose_coupon_sure_layout));
        assertTrue(waitFor(choose::isFinishing, 15_000));
        assertEquals(200, shadowOf(choose).getResultCode());
        // The chosen IDs come back in one string, each followed by a comma, the last one included.
        assertEquals("3102,3101,", shadowOf(choose).getResultIntent().getStringExtra("userCouponIds"));
    }

    /**
     * MineTestSupport.row scrolls the row into view first, so any position can be tapped.
     */
    private static void pick(RecyclerView rows, int position) {
        MineTestSupport.row(rows, position).findViewById(R.id.select_coupon_adapter_item_select_iv).performClick();
    }
}
