package com.talvivel.ruidaschool.shopping;

import static com.talvivel.ruidaschool.AppTestSupport.nextStartedActivity;
import static com.talvivel.ruidaschool.AppTestSupport.open;
import static com.talvivel.ruidaschool.AppTestSupport.texts;
import static com.talvivel.ruidaschool.AppTestSupport.waitFor;
import static com.talvivel.ruidaschool.shopping.ShopTestSupport.inRow;
import static com.talvivel.ruidaschool.shopping.ShopTestSupport.kept;
import static com.talvivel.ruidaschool.shopping.ShopTestSupport.send;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.talvivel.ruidaschool.R;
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
 * each coupon); the promotion lists.
 */
@RunWith(RobolectricTestRunner.class)
public class PromotionsTest {

    @Test
    public void takeACouponThenAddAProductItFitsToTheCart() throws Exception {
        DevServer server = ShopTestSupport.signIn("10002");
        send(ShoppingApi.deleteCart("3001,3002,5001"));
        CollectionCenterActivity.start(ShopTestSupport.caller());
        Activity centre = open(nextStartedActivity());
        View root = centre.getWindow().getDecorView();
        View[] take = new View[1];
        assertTrue("coupons listed", waitFor(() -> (take[0] = inRow(root, "网课满1000减100",
                R.id.collection_center_adapter_item_right_button_iv)) != null, 15_000));
        take[0].performClick();
        assertTrue("coupon taken", waitFor(() -> kept(server, "userCoupons", "userID", "10002", "couponID", "801") != null, 15_000));
        assertTrue(waitFor(() -> inRow(root, "网课满1000减100", R.id.collection_center_adapter_item_right_button_iv).isSelected(), 15_000));

        inRow(root, "网课满1000减100", R.id.collection_center_adapter_item_right_button_iv).performClick();
        Intent use = nextStartedActivity();
        assertEquals(AvailableProductsActivity.class.getName(), use.getComponent().getClassName());
        Activity products = open(use);
        View list = products.getWindow().getDecorView();
        assertTrue("fitting products listed", waitFor(() -> inRow(list, "主观题专项突破网课", R.id.available_products_add_cart_or_to_study_iv) != null, 15_000));
        Set<String> shown = new LinkedHashSet<>();
        texts(list, shown);
        assertTrue(shown.toString(), shown.contains("法考客观题全程网课") && !shown.contains("法考客观题真题汇编"));

        inRow(list, "主观题专项突破网课", R.id.available_products_add_cart_or_to_study_iv).performClick();
        TextView subtotal = products.findViewById(R.id.available_products_bottom_xiao_ji_price_tv);
        assertTrue("subtotal of the cart", waitFor(() -> "¥1280.00".equals(subtotal.getText().toString()), 15_000));
        assertNotNull(kept(server, "lines", "userID", "10002", "productID", "3002", "source", "cart"));

        CouponUseProductBean.ResultBean course = couponCart("801");
        assertEquals("1280.00", course.getTotalAmount());
        assertEquals("the course reaches its ¥1000", "", course.getDifference());
        CouponUseProductBean.ResultBean books = couponCart("802");
        assertEquals("no book in the cart", "0.00", books.getTotalAmount());
        assertEquals("100.00", books.getDifference());
    }

    /** What the cart holds for a coupon, as the coupon's product list asks for it. */
    private static CouponUseProductBean.ResultBean couponCart(String couponId) throws InterruptedException {
        CouponUseProductBean[] answer = new CouponUseProductBean[1];
        ShoppingRepository.getInstance().request(ShoppingApi.getCouponUseProduct(couponId, "1", "10", "", "", "", ""))
                .subscribe(bean -> answer[0] = (CouponUseProductBean) bean);
        assertTrue(waitFor(() -> answer[0] != null, 15_000));
        return answer[0].getResult();
    }

    @Test
    public void fullReductionAndLatestActivitiesAreListed() throws Exception {
        ShopTestSupport.signIn("10001");
        ManJianActivity.start(ShopTestSupport.caller());
        Activity manJian = open(nextStartedActivity());
        Set<String> shown = new LinkedHashSet<>();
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
