/*
 * Exercises the product detail screen against the DevServer returned by ShopTestSupport.signIn.
 * Each test starts with user 10001 signed in by the @Before method, opens a product through
 * ProductDetailNavigator, waits for its title and then taps through collecting, the cart, group
 * buying or reserving. Results are checked both on screen and in the server's stored sets, which
 * kept searches by field-value pairs and which forming and members read directly. Some tests sign
 * in other users mid-way and reassign server from that sign-in before reading their records. Where
 * setup or a second user needs no UI, requests go straight through send.
 */
package com.talvivel.ruidaschool.shopping;

import static com.talvivel.ruidaschool.AppTestSupport.nextStartedActivity;
import static com.talvivel.ruidaschool.AppTestSupport.open;
import static com.talvivel.ruidaschool.AppTestSupport.tap;
import static com.talvivel.ruidaschool.AppTestSupport.texts;
import static com.talvivel.ruidaschool.AppTestSupport.waitFor;
import static com.talvivel.ruidaschool.shopping.ShopTestSupport.inRow;
import static com.talvivel.ruidaschool.shopping.ShopTestSupport.kept;
import static com.talvivel.ruidaschool.shopping.ShopTestSupport.send;
import static com.talvivel.ruidaschool.shopping.ShopTestSupport.tapAfterPause;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.devserver.DevServer;
import com.talvivel.ruidaschool.login.activity.GetVerifyCodeActivity;
import com.talvivel.ruidaschool.login.helper.LoginManager;
import com.talvivel.ruidaschool.login.model.entity.PageExtra;
import com.talvivel.ruidaschool.shopping.activity.ConfirmOrderActivity;
import com.talvivel.ruidaschool.shopping.activity.MyOrderActivity;
import com.talvivel.ruidaschool.shopping.model.api.ShoppingApi;
import com.talvivel.ruidaschool.shopping.navigation.ProductDetailNavigator;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * B1: a product's detail page, collecting it and putting it into the cart; a group-buy product at its group
 * price, bought once per user (again once that order is cancelled, which takes it out of its group), with the
 * groups of others to join; reserving a group buy before it starts; the login gate.
 */
@RunWith(RobolectricTestRunner.class)
public class ProductDetailTest {

    /**
     * Server of the latest stored sign-in; its kept sets confirm that UI actions reached the
     * backend.
     */
    private DevServer server;

    @Before
    public void signIn() throws Exception {
        server = ShopTestSupport.signIn("10001");
    }

    /**
     * Returns the screen only once the title text is non-empty, which marks the detail as loaded;
     * every later lookup on the screen relies on that.
     */
    private Activity openProduct(String productId) throws Exception {
        ProductDetailNavigator.openProductDetail(ShopTestSupport.caller(), productId);
        Activity screen = open(nextStartedActivity());
        TextView title = screen.findViewById(R.id.product_detail_info_title_tv);
        assertTrue("detail loaded", waitFor(() -> title.getText().length() > 0, 15_000));
        return screen;
    }

    @Test
    public void showsProductThenCollectsAndAddsToCart() throws Exception {
        // Deletes the cart lines of these products and sends a collect update for 3001, so the
        // counts below start from a known state.
        send(ShoppingApi.deleteCart("3001,3002,5001"));
        send(ShoppingApi.updateV2ProductCollect("3001", "2", "0"));
        Activity screen = openProduct("3001");
        Set<String> shown = new LinkedHashSet<>();
        texts(screen.getWindow().getDecorView(), shown);
        // Checking the set's string form matches the title even when it is part of a longer text.
        assertTrue(shown.toString(), shown.toString().contains("法考客观题全程网课"));
        assertTrue(shown.toString(), shown.contains("加入购物车"));

        assertTrue(tapAfterPause(screen.getWindow().getDecorView(), R.id.product_detail_bottom_collect_tv));
        TextView collect = screen.findViewById(R.id.product_detail_bottom_collect_tv);
        assertTrue("collected", waitFor(collect::isSelected, 15_000));
        // The collect tap must leave status 1 on the kept collect of this user and product.
        assertEquals("1", kept(server, "collects", "userID", "10001", "productID", "3001").get("status").getAsString());

        assertTrue(tapAfterPause(screen.getWindow().getDecorView(), R.id.product_detail_bottom_left_button_layout));
        TextView badge = screen.findViewById(R.id.product_detail_bottom_shopping_cart_count_tv);
        // The badge must both be visible and read 1 after one add.
        assertTrue("cart badge", waitFor(() -> badge.getVisibility() == View.VISIBLE && "1".contentEquals(badge.getText()), 15_000));
        assertNotNull(kept(server, "lines", "userID", "10001", "productID", "3001", "source", "cart"));
        // A second add of the same product must show up as a kept cart line with num 2.
        assertTrue(tapAfterPause(screen.getWindow().getDecorView(), R.id.product_detail_bottom_left_button_layout));
        assertTrue("added twice", waitFor(() -> kept(server, "lines", "userID", "10001", "productID", "3001", "source", "cart", "num", "2") != null, 15_000));
    }

    @Test
    public void groupBuyProductOpensTheGroupOrderOnceAndOffersOnlyOthersGroups() throws Exception {
        // User 10002 is in both groups of this buy, so the join-a-group section stays hidden for
        // them; the server is not stored here because only the screen is checked.
        ShopTestSupport.signIn("10002");
        assertFalse("10002 is in both groups of the buy", openProduct("3002").findViewById(R.id.product_detail_together_group_layout).isShown());

        server = ShopTestSupport.signIn("10006");
        Activity screen = openProduct("3002");
        TextView groups = screen.findViewById(R.id.product_detail_together_group_tips_tv);
        assertTrue("the groups 10006 may join", groups.isShown());
        // The expected count comes from forming, so it follows the groups the server holds rather
        // than a fixed number.
        assertEquals(forming() + "人在拼团，可直接参与", groups.getText().toString());
        TextView right = screen.findViewById(R.id.product_detail_bottom_right_name_tv);
        assertEquals("立即开团", right.getText().toString());
        // For 10006 the right button opens a new group: it starts the confirm page with activityID
        // g3002, where the group price must show.
        assertTrue(tapAfterPause(screen.getWindow().getDecorView(), R.id.product_detail_bottom_right_button_layout));
        Intent order = nextStartedActivity();
        assertEquals(ConfirmOrderActivity.class.getName(), order.getComponent().getClassName());
        assertEquals("g3002", order.getStringExtra("activityID"));
        Activity confirm = open(order);
        TextView price = confirm.findViewById(R.id.confirm_order_actual_price_tv);
        assertTrue("the group price", waitFor(() -> "￥980.00".contentEquals(price.getText()), 15_000));
        assertTrue(tap(confirm.getWindow().getDecorView(), R.id.confirm_order_go_to_payment_tv));
        // Paying starts the cashier, and the kept group record for 10006 must show residuePeople
        // 2.
        assertTrue("cashier opened", waitFor(() -> nextStartedActivity() != null, 15_000));
        assertNotNull("group order kept", kept(server, "groups", "userID", "10006", "activityID", "g3002", "residuePeople", "2"));

        // After ordering, the tip still equals forming(), which now includes 10006's own group.
        // The right button must refuse a second order with the limit toast and start nothing.
        Activity again = openProduct("3002");
        assertEquals("10006's own group counts", forming() + "人在拼团，可直接参与",
                ((TextView) again.findViewById(R.id.product_detail_together_group_tips_tv)).getText().toString());
        assertTrue(tapAfterPause(again.getWindow().getDecorView(), R.id.product_detail_bottom_right_button_layout));
        assertEquals("仅限购买1件", ShadowToast.getTextOfLatestToast());
        assertNull("no second group order", nextStartedActivity());

        // Cancelling goes through the orders list. The row's cancel button opens a popup whose
        // confirm must be tapped, after which the kept order has payStatus 870 and 10006 has no
        // group record.
        MyOrderActivity.start(ShopTestSupport.caller());
        View orders = open(nextStartedActivity()).getWindow().getDecorView();
        View[] cancel = new View[1];
        assertTrue("the group order listed", waitFor(() -> (cancel[0] = inRow(orders, "取消订单", View.NO_ID)) != null, 15_000));
        cancel[0].performClick();
        assertTrue(tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), R.id.shopping_mall_cashier_desk_pop_confirm));
        assertTrue("cancelled", waitFor(() -> kept(server, "orders", "userID", "10006", "payStatus", "870") != null, 15_000));
        assertNull("its group order no longer counts", kept(server, "groups", "userID", "10006"));
        // With the group record gone the limit no longer applies, so the right button reaches the
        // confirm page again.
        Activity afterCancel = openProduct("3002");
        assertTrue(tapAfterPause(afterCancel.getWindow().getDecorView(), R.id.product_detail_bottom_right_button_layout));
        Intent reorder = nextStartedActivity();
        assertNotNull("the group product ordered again", reorder);
        assertEquals(ConfirmOrderActivity.class.getName(), reorder.getComponent().getClassName());
    }

    @Test
    public void aCancelledGroupOrderLeavesTheGroupItJoined() throws Exception {
        // Two users order through the API only. 10071 opens a group, and 10072 joins it by the
        // groupID read from 10071's record, which drops residuePeople to 1.
        server = ShopTestSupport.signIn("10071");
        send(ShoppingApi.productOrder("3002", "g3002", ""));
        send(ShoppingApi.createOrder(""));
        String groupId = kept(server, "groups", "userID", "10071").get("groupID").getAsString();
        ShopTestSupport.signIn("10072");
        send(ShoppingApi.productOrder("3002", "g3002", groupId));
        send(ShoppingApi.createOrder(""));
        assertNotNull("joined", kept(server, "groups", "userID", "10071", "residuePeople", "1"));

        // Setting 10072's order to payStatus 870 must return the group to residuePeople 2 and
        // status 1 with only 10071 listed, and remove 10072's record.
        send(ShoppingApi.updateAppV2Order(kept(server, "groups", "userID", "10072").get("orderID").getAsString(), "870", "1"));
        JsonObject group = kept(server, "groups", "userID", "10071", "residuePeople", "2", "status", "1");
        assertNotNull("the group lacks one more again", group);
        assertEquals("[\"10071\"]", members(group));
        assertNull(kept(server, "groups", "userID", "10072"));
        // The end time must be exactly 86,400,000 ms, one day, after the first member's addTime,
        // both in yyyy-MM-dd HH:mm:ss; an addTime of 10:00:00 gives 10:00:00 the next day.
        assertEquals("a day from the group's start", group.get("endTime").getAsString(), new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
                .format(new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(group.getAsJsonArray("memberList").get(0).getAsJsonObject().get("addTime").getAsString()).getTime() + 86_400_000L));
    }

    /** The members of the kept groups of g3002 still forming, as the detail counts them. */
    private int forming() {
        // Records are deduplicated by groupID because the set holds one record per member. Only
        // g3002 with status 1 counts, and each distinct group adds its memberList size; two
        // records of a two-member group plus one of a one-member group give 2 + 1 = 3.
        Set<String> groups = new java.util.HashSet<>();
        int people = 0;
        for (com.google.gson.JsonElement group : server.getSet("groups")) {
            JsonObject each = group.getAsJsonObject();
            if ("g3002".equals(each.get("activityID").getAsString()) && each.get("status").getAsInt() == 1 && groups.add(each.get("groupID").getAsString())) {
                people += each.getAsJsonArray("memberList").size();
            }
        }
        return people;
    }

    private static String members(JsonObject group) {
        // Collects each member's userID into a JSON array, so the members compare as one string
        // such as ["10071"].
        JsonArray ids = new JsonArray();
        group.getAsJsonArray("memberList").forEach(member -> ids.add(member.getAsJsonObject().get("userID")));
        return ids.toString();
    }

    @Test
    public void aGroupBuyNotYetStartedIsReserved() throws Exception {
        // Product 4001's group buy has not started, so the right button offers a reservation; the
        // count text is read first to compare with the count afterwards.
        Activity screen = openProduct("4001");
        String before = ((TextView) screen.findViewById(R.id.product_detail_info_subscribe_count_tv)).getText().toString();
        TextView right = screen.findViewById(R.id.product_detail_bottom_right_name_tv);
        assertEquals("立即预约", right.getText().toString());
        assertTrue(tapAfterPause(screen.getWindow().getDecorView(), R.id.product_detail_bottom_right_button_layout));
        assertTrue("reserved", waitFor(() -> "已预约".contentEquals(right.getText()), 15_000));
        assertNotNull(kept(server, "reserves", "userID", "10001", "productID", "4001", "activityID", "g4001"));
        // The counts follow the size of the reserves set: before reserving the detail showed size
        // − 1, and a fresh detail shows the size.
        int reserved = server.getSet("reserves").size();
        assertEquals("已有" + (reserved - 1) + "人预约", before);
        assertEquals("已有" + reserved + "人预约", ((TextView) openProduct("4001").findViewById(R.id.product_detail_info_subscribe_count_tv)).getText().toString());
    }

    @Test
    public void withoutLoginTheDetailAsksForLoginFirst() throws Exception {
        // After logout, opening a detail must start the verify-code login screen instead, and the
        // uid must end up empty.
        LoginManager.getInstance().logout();
        Thread.sleep(1000); // the login entry ignores a tap within a second of another
        ProductDetailNavigator.openProductDetail(ShopTestSupport.caller(), "3001");
        Intent[] next = new Intent[1];
        assertTrue(waitFor(() -> (next[0] = nextStartedActivity()) != null, 15_000));
        assertEquals(GetVerifyCodeActivity.class.getName(), next[0].getComponent().getClassName());
        assertTrue("logged out", waitFor(() -> PageExtra.getUid().isEmpty(), 15_000));
    }
}
