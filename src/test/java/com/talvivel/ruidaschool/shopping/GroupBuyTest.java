/*
 * Drives the group-buy screens against the dev server under Robolectric, each test starting signed
 * in as user 10001. A private helper starts the group details screen for an order and returns it
 * only once its title has loaded. The tests then check the views and, where a value moves with the
 * clock or depends on the user, the server's answers to the shop's own requests. One test sets up
 * its own group as a second user, reads it as a third, and undoes the order in a finally block.
 * Another rebuilds the product screen through an ActivityController to see that the open groups
 * dialog is kept.
 */
package com.talvivel.ruidaschool.shopping;

import static com.talvivel.ruidaschool.AppTestSupport.nextStartedActivity;
import static com.talvivel.ruidaschool.AppTestSupport.open;
import static com.talvivel.ruidaschool.AppTestSupport.tap;
import static com.talvivel.ruidaschool.AppTestSupport.texts;
import static com.talvivel.ruidaschool.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.devserver.DevServer;
import com.talvivel.ruidaschool.shopping.activity.ConfirmOrderActivity;
import com.talvivel.ruidaschool.shopping.activity.ProductDetailActivity;
import com.talvivel.ruidaschool.shopping.activity.SpellGroupDetailsActivity;
import com.talvivel.ruidaschool.shopping.dialog.TogetherGroupDialog;
import com.talvivel.ruidaschool.shopping.model.api.ShoppingApi;
import com.talvivel.ruidaschool.shopping.model.entity.ProductDetailBean;
import com.talvivel.ruidaschool.shopping.model.entity.TogetherGroupInfoBean;
import com.talvivel.ruidaschool.shopping.navigation.ProductDetailNavigator;
import com.youth.banner.Banner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;

/**
 * B8: a group buy in progress with its members; a failed one is started again, at the product's price now; the
 * detail's groups to join, two a page.
 */
@RunWith(RobolectricTestRunner.class)
public class GroupBuyTest {

    @Before
    public void signIn() throws Exception {
        ShopTestSupport.signIn("10001");
    }

    /**
     * Starts the group details screen for the order from the test's caller and opens the intent
     * that start produced. It returns the screen once the title is non-empty, because the title is
     * filled only after the group's data arrives, and fails after 15 seconds otherwise.
     */
    private Activity group(String orderId) throws Exception {
        SpellGroupDetailsActivity.start(ShopTestSupport.caller(), orderId);
        Activity group = open(nextStartedActivity());
        TextView title = group.findViewById(R.id.spell_group_details_title_tv);
        assertTrue("group loaded", waitFor(() -> title.getText().length() > 0, 15_000));
        return group;
    }

    @Test
    public void groupInProgressShowsMembersAndWhoIsMissing() throws Exception {
        Activity group = group("9002");
        assertEquals("主观题专项突破网课", ((TextView) group.findViewById(R.id.spell_group_details_title_tv)).getText().toString());
        assertEquals("3人团，还差1人", ((TextView) group.findViewById(R.id.spell_group_details_status_tv)).getText().toString());
        assertEquals("邀请好友参团", ((TextView) group.findViewById(R.id.spell_group_details_product_bottom_right_tv)).getText().toString());
        Set<String> shown = new LinkedHashSet<>();
        assertTrue(waitFor(() -> {
            texts(group.getWindow().getDecorView(), shown);
            return shown.contains("法考新人") && shown.contains("参团");
        }, 15_000));
        // The same group is asked of the server directly, so the remaining time is checked against
        // the clock and not against a ticking view.
        TogetherGroupInfoBean info = ShopTestSupport.answer(ShoppingApi.getGroupInfo("9002"));
        // Seconds from now to the group's fixed end time. The server's residue time must lie
        // within 2 seconds of it, which absorbs the gap between the server's reading of the clock
        // and this one.
        long left = (new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse("2030-01-01 00:00:00").getTime() - System.currentTimeMillis()) / 1000;
        assertTrue("the time left until the group's end: " + info.getResult().getResidueTime(), Math.abs(info.getResult().getResidueTime() - left) <= 2);
    }

    @Test
    public void failedGroupStartsAgainAfterTheServerCheck() throws Exception {
        Activity group = group("9003");
        assertEquals("拼团失败，已退款", ((TextView) group.findViewById(R.id.spell_group_details_status_tv)).getText().toString());
        // On a failed group, the bottom button starts the group again; the next screen must be
        // order confirmation for the same group activity id.
        assertTrue(tap(group.getWindow().getDecorView(), R.id.spell_group_details_product_bottom_right_tv));
        Intent[] next = new Intent[1];
        // The one-element array lets the lambda keep the intent it polled, since a lambda can only
        // capture effectively final locals.
        assertTrue(waitFor(() -> (next[0] = nextStartedActivity()) != null, 15_000));
        assertEquals(ConfirmOrderActivity.class.getName(), next[0].getComponent().getClassName());
        assertEquals("g3001", next[0].getStringExtra("activityID"));
        ProductDetailBean failed = ShopTestSupport.answer(ShoppingApi.getProductDetail("3001"));
        ProductDetailBean paid = ShopTestSupport.answer(ShoppingApi.getProductDetail("3002"));
        assertEquals("the failed group's order is closed: not bought", 0, failed.getResult().getProductInfo().getIsBuy());
        assertEquals("the forming group's order is paid", 1, paid.getResult().getProductInfo().getIsBuy());
        TextView price = open(next[0]).findViewById(R.id.confirm_order_goods_all_price_tv);
        assertTrue("the product no longer runs that group: its own price", waitFor(() -> "¥1980.00".contentEquals(price.getText()), 15_000));
    }
    @Test
    public void eachPageOfTheDetailsGroupsShowsItsOwnPairEveryRound() throws Exception {
        // User 10087 orders product 3002 into group g3002, so a group to join exists on the
        // server. Its order id is kept so the finally block can undo it.
        DevServer server = ShopTestSupport.signIn("10087");
        ShopTestSupport.send(ShoppingApi.productOrder("3002", "g3002", ""));
        ShopTestSupport.send(ShoppingApi.createOrder(""));
        String orderId = ShopTestSupport.kept(server, "groups", "userID", "10087").get("orderID").getAsString();
        try {
            ShopTestSupport.signIn("10088");
            List<ProductDetailBean.ResultBean.GroupActivity.GroupList> groups = ShopTestSupport.<ProductDetailBean>answer(
                    ShoppingApi.getProductDetail("3002")).getResult().getGroupActivity().getGroupList();
            // Page p should show groups 2p and 2p+1, both taken modulo the count, so the pairs
            // wrap round. With 3 groups, page 0 shows 0/1, page 1 shows 2/0 and page 2 shows 1/2;
            // each page's expected set holds that single pair.
            Map<Integer, Set<String>> expected = new TreeMap<>();
            for (int page = 0; page < groups.size(); page++) {
                expected.put(page, Collections.singleton(groups.get(page * 2 % groups.size()).getUserName() + "/"
                        + groups.get((page * 2 + 1) % groups.size()).getUserName()));
            }
            ProductDetailNavigator.openProductDetail(ShopTestSupport.caller(), "3002");
            Banner banner = open(nextStartedActivity()).findViewById(R.id.product_detail_together_group_banner);
            Map<Integer, Set<String>> shown = new TreeMap<>();
            // turns[0] counts arrivals on a new current item and turns[1] holds the last item
            // seen. It starts at -1 so that the first page also counts.
            int[] turns = {0, -1};
            assertTrue("a round of the groups and the first pages again", waitFor(() -> {
                // The shown page's view holder is looked up in the RecyclerView inside the
                // banner's ViewPager2. It stays null until the adapter exists and the current item
                // is laid out.
                RecyclerView.ViewHolder page = banner.getAdapter() == null ? null
                        : ((RecyclerView) banner.getViewPager2().getChildAt(0)).findViewHolderForAdapterPosition(banner.getCurrentItem());
                if (page != null && banner.getCurrentItem() != turns[1]) {
                    turns[0]++;
                    turns[1] = banner.getCurrentItem();
                    // getRealPosition turns the banner's item position into the page index. Texts
                    // go into a TreeSet per page, so a page that showed another pair on a later
                    // visit holds two entries and fails the comparison below.
                    shown.computeIfAbsent(banner.getAdapter().getRealPosition(turns[1]), key -> new TreeSet<>()).add(
                            ((TextView) page.itemView.findViewById(R.id.together_group_info_top_name_tv)).getText() + "/"
                                    + ((TextView) page.itemView.findViewById(R.id.together_group_info_bottom_name_tv)).getText());
                }
                // Stops after count + 2 arrivals: every page once, then the first pages again.
                // With 3 groups, that is after 5 arrivals.
                return turns[0] > groups.size() + 1;
            }, 15_000));
            assertEquals("page p shows the groups 2p and 2p+1 each time it comes round", expected, shown);
        } finally {
            // Runs even when an assertion fails. It signs back in as 10087 and sends the order
            // update with 870, the status the orders list's cancel leaves, to undo the order
            // placed above.
            ShopTestSupport.signIn("10087");
            ShopTestSupport.send(ShoppingApi.updateAppV2Order(orderId, "870", "1"));
        }
    }
    @Test
    public void theGroupsToJoinStayListedOnceTheScreenIsTurned() throws Exception {
        ShopTestSupport.signIn("10088");
        ProductDetailNavigator.openProductDetail(ShopTestSupport.caller(), "3002");
        // Built through an ActivityController from the intent the navigator started, so the same
        // screen can be recreated as on a turn.
        ActivityController<ProductDetailActivity> screen = Robolectric.buildActivity(ProductDetailActivity.class, nextStartedActivity()).setup();
        assertTrue(waitFor(() -> tap(screen.get().getWindow().getDecorView(), R.id.product_detail_together_group_show_all_tv), 15_000));
        assertTrue("groups dialog", waitFor(() -> groupsTitle(screen.get()) != null, 15_000));
        String title = groupsTitle(screen.get());

        // recreate destroys and rebuilds the activity; the dialog must come back from the fragment
        // manager with the same subtitle.
        screen.recreate();
        assertTrue("dialog kept", waitFor(() -> groupsTitle(screen.get()) != null, 15_000));
        assertEquals(title, groupsTitle(screen.get()));
    }

    /**
     * Returns the subtitle of the first TogetherGroupDialog whose view exists, or null when none
     * is shown, so callers can poll it.
     */
    private static String groupsTitle(FragmentActivity screen) {
        for (Fragment fragment : screen.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof TogetherGroupDialog && fragment.getView() != null) {
                return ((TextView) fragment.getView().findViewById(R.id.together_group_pop_sub_title_tv)).getText().toString();
            }
        }
        return null;
    }
}
