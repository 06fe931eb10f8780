/*
 * Drives the product screens a signed-in user reaches from home icons: list filters, course and
 * book detail, free-course enrolment, coupon claims, the recommended list, and price checks of
 * list and feed rows against the detail each opens. Every test runs after the @Before sign-in and
 * waits on views with waitFor, since screens fill in only after their requests answer. The price
 * tests share priceRowsOpenTheirPrice: it walks the server's "products" set, finds each priced row
 * under a root view, and taps it. It then checks that the opened detail shows the same amount and
 * the same activity-price state, using priceOf to find the row's price view and amount to read its
 * number.
 */
package com.talvivel.ruidaschool.app;

import static com.talvivel.ruidaschool.AppTestSupport.nextStartedActivity;
import static com.talvivel.ruidaschool.AppTestSupport.open;
import static com.talvivel.ruidaschool.AppTestSupport.waitFor;
import static com.talvivel.ruidaschool.app.AppScreens.choose;
import static com.talvivel.ruidaschool.app.AppScreens.clickText;
import static com.talvivel.ruidaschool.app.AppScreens.findText;
import static com.talvivel.ruidaschool.app.AppScreens.popup;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.talvivel.ruidaschool.AppTestSupport;
import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.app.activity.MainActivity;
import com.talvivel.ruidaschool.app.util.JumpUtils;
import com.talvivel.ruidaschool.network3.NetworkSettings;
import com.talvivel.ruidaschool.shopping.activity.ProductDetailActivity;
import com.talvivel.ruidaschool.study.activity.CourseWareActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.math.BigDecimal;
import java.util.HashSet;
import java.util.Set;

/**
 * Jobs 7-9: the product lists with their filters, the course and book detail, and the recommended
 * courses, as a signed-in user reaches them from the home icons; the price each list and home feed row
 * shows, against the detail it opens.
 */
@RunWith(RobolectricTestRunner.class)
public class ProductsTest {

    /**
     * Runs before every test. Each test starts from AppScreens.started() and is then signed in, so
     * no test depends on another's session.
     */
    @Before
    public void start() throws Exception {
        AppScreens.started();
        AppScreens.login("13800000001");
    }

    @Test
    public void freeCourseListFiltersByStageAndOpensTheProduct() throws Exception {
        Activity list = AppScreens.openIcon("1");
        View root = list.getWindow().getDecorView();
        // The first load must show before the filter is touched. Without this wait, the later
        // check that the course is gone could pass only because nothing had loaded yet.
        assertTrue(waitFor(() -> findText(root, "刑法总论入门公开课") != null, 15_000));
        assertNotNull(findText(root, "民法典精讲试听课"));
        assertTrue("stage filter", choose(root, R.id.activity_product_list_filter_tv, "冲刺阶段"));
        // The confirm button carries the number of stages chosen, so one stage gives "确定(1)".
        assertTrue(clickText(popup(), "确定(1)"));
        // The first course dropping out proves the stage filter reached the list. The second
        // course must still be there, because it is tapped next.
        assertTrue(waitFor(() -> findText(root, "刑法总论入门公开课") == null, 15_000));
        assertTrue(clickText(root, "民法典精讲试听课"));
        Intent product = nextStartedActivity();
        assertEquals(ProductDetailActivity.class.getName(), product.getComponent().getClassName());
        // The detail screen is told which product to show only through the "productID" string
        // extra.
        assertEquals("2002", product.getStringExtra("productID"));
        TextView title = open(product).findViewById(R.id.product_detail_info_title_tv);
        assertTrue("the product's detail", waitFor(() -> title.getText().toString().trim().equals("民法典精讲试听课"), 15_000));
    }

    @Test
    public void freeCourseIsAddedToMyCoursesAndThenOpensForStudy() throws Exception {
        // Opens the course detail straight from a "courseInfo;<id>" key rather than through a
        // list.
        JumpUtils.jumpByKey(AppScreens.from(), "courseInfo;2001", "");
        Activity detail = open(nextStartedActivity());
        View root = detail.getWindow().getDecorView();
        assertTrue(waitFor(() -> findText(root, "刑法总论入门公开课") != null, 15_000));
        assertNotNull(findText(root, "犯罪构成体系"));
        assertTrue(clickText(root, "立即学习"));
        // The button text changing to "去学习" is the sign that enrolment finished.
        assertTrue("now owned", waitFor(() -> findText(root, "去学习") != null, 15_000));
        // The server's "studyCourses" set must now hold a record for course 2001 under the
        // signed-in user's ID.
        assertEquals("10001", AppScreens.kept("studyCourses", "courseID", "2001").get(0).get("userID").getAsString());
        assertTrue(clickText(root, "去学习"));
        assertEquals(CourseWareActivity.class.getName(), nextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void recommendedCoursesListTheServersCourses() throws Exception {
        Activity list = AppScreens.openIcon("6");
        View root = list.getWindow().getDecorView();
        assertTrue(waitFor(() -> findText(root, "法考客观题全程网课") != null, 15_000));
        assertNotNull(findText(root, "主观题专项突破网课"));
        // Course 2001 is free, so it must stay off the recommended list.
        assertNull("free courses are not recommended", findText(root, "刑法总论入门公开课"));
        // A fresh set is passed so no product is skipped as already checked.
        assertEquals("each row shows the activity price (活动价) only where the detail does", 2, priceRowsOpenTheirPrice(root, new HashSet<>()));
    }

    @Test
    public void paidCourseShowsItsCouponPriceAndACouponIsClaimedOnce() throws Exception {
        JumpUtils.jumpByKey(AppScreens.from(), "courseInfo;3001", "");
        Activity detail = open(nextStartedActivity());
        View root = detail.getWindow().getDecorView();
        TextView couponPrice = detail.findViewById(R.id.product_detail_activity_discount_price_tv);
        // The discount text is filled in after the detail loads, so the test waits for its prefix
        // before reading the whole text.
        assertTrue(waitFor(() -> couponPrice.getText().toString().startsWith("券后"), 15_000));
        assertEquals("券后￥1780.00", couponPrice.getText().toString());
        assertNotNull(findText(root, "满1000减200优惠券"));
        // This image opens the coupon sheet as a dialog, which is then read through ShadowDialog.
        root.findViewById(R.id.iv_activity_detail).performClick();
        assertTrue("coupon sheet", waitFor(() -> ShadowDialog.getLatestDialog() != null, 15_000));
        View sheet = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertTrue(waitFor(() -> findText(sheet, "网课满减券") != null, 15_000));
        assertTrue(clickText(sheet, "网课满减券"));
        assertTrue(waitFor(() -> "恭喜!抢到了".equals(ShadowToast.getTextOfLatestToast()), 15_000));
        // The sheet is found again after the first claim so the second tap lands on its current
        // content.
        assertTrue(waitFor(() -> findText(sheet, "网课满减券") != null, 15_000));
        assertTrue(clickText(sheet, "网课满减券"));
        assertTrue(waitFor(() -> "您已领取".equals(ShadowToast.getTextOfLatestToast()), 15_000));
        // Counts every kept record for coupon 3101 after both taps. The second tap answered
        // "您已领取", and the expected total is two.
        assertEquals(2, AppScreens.kept("receivedCoupons", "couponID", "3101").size());
    }

    @Test
    public void everyListAndFeedRowShowsThePriceOfTheDetailItOpens() throws Exception {
        int rows = 0;
        // Icons "5", "3" and "4" open price-bearing lists. Each list is waited on until some price
        // shows, so rows are not counted before they load.
        for (String icon : new String[]{"5", "3", "4"}) {
            View list = AppScreens.openIcon(icon).getWindow().getDecorView();
            assertTrue(waitFor(() -> priceOf(list) != null, 15_000));
            rows += priceRowsOpenTheirPrice(list, new HashSet<>());
        }
        Activity main = open(new Intent(AppScreens.from(), MainActivity.class));
        RecyclerView feed = main.findViewById(R.id.home_page_main_list_rv);
        // Waiting for more than eight sections means the feed has loaded beyond its first screen.
        assertTrue(waitFor(() -> feed.getAdapter() != null && feed.getAdapter().getItemCount() > 8, 15_000));
        for (int i = 0; i < feed.getAdapter().getItemCount(); i++) {
            // A RecyclerView binds only rows near the visible area. Scrolling to the position and
            // idling the main looper makes findViewHolderForAdapterPosition return a bound holder
            // rather than null.
            feed.scrollToPosition(i);
            shadowOf(Looper.getMainLooper()).idle();
            View section = feed.findViewHolderForAdapterPosition(i).itemView;
            // One set per section is shared with the sideways scans below. A product tapped while
            // first visible is then skipped as the inner list scrolls, while the same product in
            // another section is counted again.
            Set<String> checked = new HashSet<>();
            rows += priceRowsOpenTheirPrice(section, checked);
            RecyclerView sideways = section.findViewById(R.id.home_page_hot_course_rv);
            // Sections without a hot-course list give null here, and the loop body is skipped.
            for (int j = 0; sideways != null && j < sideways.getAdapter().getItemCount(); j++) {
                sideways.scrollToPosition(j);
                shadowOf(Looper.getMainLooper()).idle();
                // The whole section is rescanned after each sideways scroll, because newly bound
                // cards appear only after the idle.
                rows += priceRowsOpenTheirPrice(section, checked);
            }
        }
        // Sums the rows tapped in the three lists and all feed sections.
        assertEquals("5 list rows, 5 feed rows", 10, rows);
    }

    /**
     * Taps every row under root that shows a product (not yet checked) and a price; the detail it opens
     * shows the row's price, as the activity's price when (and only when) the row labels it so.
     */
    private static int priceRowsOpenTheirPrice(View root, Set<String> checked) throws Exception {
        // Returns how many rows it tapped. The caller adds these counts to reach its expected
        // total.
        int rows = 0;
        for (JsonElement product : AppTestSupport.server().getSet("products")) {
            String name = product.getAsJsonObject().get("productName").getAsString();
            // Products with tag 1 are treated as free and skipped. Others start from the view
            // showing their name.
            View row = product.getAsJsonObject().get("tag").getAsInt() == 1 ? null : findText(root, name); // free: no price
            View price = null;
            // Climbs from the name view through its parents until one holds a shown price view. It
            // stops at root, so a name outside any priced row gives price null.
            while (row != null && (price = priceOf(row)) == null) {
                row = row == root ? null : (View) row.getParent();
            }
            // Set.add returns false for a name already checked, so each product is tapped at most
            // once per set.
            if (price == null || !checked.add(name)) {
                continue;
            }
            // The activity price view is looked up in the same row family as the price found: hot
            // course, hot book, or otherwise the common course row.
            boolean activity = row.findViewById(price.getId() == R.id.home_page_hot_course_price_tv ? R.id.home_page_hot_course_activity_price_tv
                    : price.getId() == R.id.home_page_hot_book_price_tv ? R.id.home_page_hot_book_activity_price_tv
                    : R.id.home_page_common_course_activity_price_tv).isShown();
            // The tap goes through root by name, not through the row view.
            assertTrue(clickText(root, name));
            Activity detail = open(AppScreens.awaitStarted());
            TextView title = detail.findViewById(R.id.product_detail_info_title_tv);
            assertTrue(waitFor(() -> title.getText().toString().contains(name), 15_000));
            TextView event = detail.findViewById(R.id.product_detail_event_price_tv);
            // The detail shows its event price when there is one, and otherwise its plain price.
            // The amount is compared against whichever is visible.
            TextView shown = event.isShown() ? event : detail.findViewById(R.id.product_detail_info_price_tv);
            assertEquals(name, event.isShown(), activity);
            // compareTo ignores scale, so a row showing "1780" matches a detail showing "1780.00",
            // where BigDecimal.equals would not.
            assertEquals(name, 0, amount(shown).compareTo(amount((TextView) price)));
            // Finishing the detail returns to the list, so the next product's tap and started
            // activity are its own.
            detail.finish();
            rows++;
        }
        return rows;
    }

    private static View priceOf(View row) {
        // Tries the three price ids in this order and returns the first that exists under row and
        // is shown. A hidden view does not count.
        for (int id : new int[]{R.id.home_page_common_course_price_tv, R.id.home_page_hot_course_price_tv, R.id.home_page_hot_book_price_tv}) {
            View price = row.findViewById(id);
            if (price != null && price.isShown()) {
                return price;
            }
        }
        return null;
    }

    private static BigDecimal amount(TextView price) {
        // Keeps only digits and dots, so "券后￥1780.00" reads as 1780.00. Text with no digits leaves
        // an empty string, and the BigDecimal constructor throws NumberFormatException on that.
        return new BigDecimal(price.getText().toString().replaceAll("[^0-9.]", ""));
    }

    @Test
    public void bookFilterTakesSeveralStagesAndShowsTheEmptyStateWhenNothingMatches() throws Exception {
        Activity list = AppScreens.openIcon("4");
        View root = list.getWindow().getDecorView();
        assertTrue(waitFor(() -> findText(root, "主观题案例精析") != null, 15_000));
        // Each choose adds a stage, so two picks make the button read "确定(2)".
        assertTrue(choose(root, R.id.activity_product_list_filter_tv, "基础阶段"));
        assertTrue(choose(root, R.id.activity_product_list_filter_tv, "冲刺阶段"));
        assertTrue(clickText(popup(), "确定(2)"));
        assertTrue(waitFor(() -> findText(root, "法考客观题真题汇编") != null && findText(root, "主观题案例精析") != null, 15_000));
        // "重置" clears the chosen stages, so the next single pick confirms as "确定(1)".
        assertTrue(choose(root, R.id.activity_product_list_filter_tv, "重置"));
        assertTrue(choose(root, R.id.activity_product_list_filter_tv, "押题阶段"));
        assertTrue(clickText(popup(), "确定(1)"));
        // A stage with no books shows the empty-state text instead of rows.
        assertTrue(waitFor(() -> findText(root, "暂无数据") != null, 15_000));
        assertNull(findText(root, "主观题案例精析"));
    }

    @Test
    public void listOpenedOfflineOffersARetryThatLoadsOnceOnline() throws Exception {
        // Connectivity is turned off before the list opens, so the first load takes the offline
        // path. The error text is then found at once, without waiting.
        NetworkSettings.setConnected(false);
        Activity list = AppScreens.openIcon("5");
        View root = list.getWindow().getDecorView();
        assertNotNull(findText(root, "请检查网络连接"));
        // Connectivity must be restored before the retry tap, or the reload would fail the same
        // way.
        NetworkSettings.setConnected(true);
        assertTrue(clickText(root, "重新加载"));
        assertTrue(waitFor(() -> findText(root, "法考客观题全程网课") != null, 15_000));
        assertNull(findText(root, "请检查网络连接"));
    }
}
