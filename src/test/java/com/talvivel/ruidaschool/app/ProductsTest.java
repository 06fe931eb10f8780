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

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.talvivel.ruidaschool.R;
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

/**
 * Jobs 7-9: the product lists with their filters, the course and book detail, and the recommended
 * courses, as a signed-in user reaches them from the home icons.
 */
@RunWith(RobolectricTestRunner.class)
public class ProductsTest {

    @Before
    public void start() throws Exception {
        AppScreens.started();
        AppScreens.login("13800000001");
    }

    @Test
    public void freeCourseListFiltersByStageAndOpensTheProduct() throws Exception {
        Activity list = AppScreens.openIcon("1");
        View root = list.getWindow().getDecorView();
        assertTrue(waitFor(() -> findText(root, "刑法总论入门公开课") != null, 15_000));
        assertNotNull(findText(root, "民法典精讲试听课"));
        assertTrue("stage filter", choose(root, R.id.activity_product_list_filter_tv, "冲刺阶段"));
        assertTrue(clickText(popup(), "确定(1)"));
        assertTrue(waitFor(() -> findText(root, "刑法总论入门公开课") == null, 15_000));
        assertTrue(clickText(root, "民法典精讲试听课"));
        Intent product = nextStartedActivity();
        assertEquals(ProductDetailActivity.class.getName(), product.getComponent().getClassName());
        assertEquals("2002", product.getStringExtra("productID"));
        TextView title = open(product).findViewById(R.id.product_detail_info_title_tv);
        assertTrue("the product's detail", waitFor(() -> title.getText().toString().trim().equals("民法典精讲试听课"), 15_000));
    }

    @Test
    public void freeCourseIsAddedToMyCoursesAndThenOpensForStudy() throws Exception {
        JumpUtils.jumpByKey(AppScreens.from(), "courseInfo;2001", "");
        Activity detail = open(nextStartedActivity());
        View root = detail.getWindow().getDecorView();
        assertTrue(waitFor(() -> findText(root, "刑法总论入门公开课") != null, 15_000));
        assertNotNull(findText(root, "犯罪构成体系"));
        assertTrue(clickText(root, "立即学习"));
        assertTrue("now owned", waitFor(() -> findText(root, "去学习") != null, 15_000));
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
        assertNull("free courses are not recommended", findText(root, "刑法总论入门公开课"));
    }

    @Test
    public void paidCourseShowsItsCouponPriceAndACouponIsClaimedOnce() throws Exception {
        JumpUtils.jumpByKey(AppScreens.from(), "courseInfo;3001", "");
        Activity detail = open(nextStartedActivity());
        View root = detail.getWindow().getDecorView();
        TextView couponPrice = detail.findViewById(R.id.product_detail_activity_discount_price_tv);
        assertTrue(waitFor(() -> couponPrice.getText().toString().startsWith("券后"), 15_000));
        assertEquals("券后￥1780.00", couponPrice.getText().toString());
        assertNotNull(findText(root, "满1000减200优惠券"));
        root.findViewById(R.id.iv_activity_detail).performClick();
        assertTrue("coupon sheet", waitFor(() -> ShadowDialog.getLatestDialog() != null, 15_000));
        View sheet = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertTrue(waitFor(() -> findText(sheet, "网课满减券") != null, 15_000));
        assertTrue(clickText(sheet, "网课满减券"));
        assertTrue(waitFor(() -> "恭喜!抢到了".equals(ShadowToast.getTextOfLatestToast()), 15_000));
        assertTrue(waitFor(() -> findText(sheet, "网课满减券") != null, 15_000));
        assertTrue(clickText(sheet, "网课满减券"));
        assertTrue(waitFor(() -> "您已领取".equals(ShadowToast.getTextOfLatestToast()), 15_000));
        assertEquals(2, AppScreens.kept("receivedCoupons", "couponID", "3101").size());
    }

    @Test
    public void bookFilterTakesSeveralStagesAndShowsTheEmptyStateWhenNothingMatches() throws Exception {
        Activity list = AppScreens.openIcon("4");
        View root = list.getWindow().getDecorView();
        assertTrue(waitFor(() -> findText(root, "主观题案例精析") != null, 15_000));
        assertTrue(choose(root, R.id.activity_product_list_filter_tv, "基础阶段"));
        assertTrue(choose(root, R.id.activity_product_list_filter_tv, "冲刺阶段"));
        assertTrue(clickText(popup(), "确定(2)"));
        assertTrue(waitFor(() -> findText(root, "法考客观题真题汇编") != null && findText(root, "主观题案例精析") != null, 15_000));
        assertTrue(choose(root, R.id.activity_product_list_filter_tv, "重置"));
        assertTrue(choose(root, R.id.activity_product_list_filter_tv, "押题阶段"));
        assertTrue(clickText(popup(), "确定(1)"));
        assertTrue(waitFor(() -> findText(root, "暂无数据") != null, 15_000));
        assertNull(findText(root, "主观题案例精析"));
    }

    @Test
    public void listOpenedOfflineOffersARetryThatLoadsOnceOnline() throws Exception {
        NetworkSettings.setConnected(false);
        Activity list = AppScreens.openIcon("5");
        View root = list.getWindow().getDecorView();
        assertNotNull(findText(root, "请检查网络连接"));
        NetworkSettings.setConnected(true);
        assertTrue(clickText(root, "重新加载"));
        assertTrue(waitFor(() -> findText(root, "法考客观题全程网课") != null, 15_000));
        assertNull(findText(root, "请检查网络连接"));
    }
}
