/*
 * Drives the order-register flow under Robolectric. Each test signs in user 10001, opens the
 * orders screen, moves its pager to the second page and taps the register entry, then works the
 * bottom-sheet dialog found among the activity's support fragments. The first test checks that an
 * unknown number gives a toast, and that a known number adds a row which opens the detail screen
 * with that number as the orderID extra. The second recreates the activity while the open tip is
 * shown and checks that the tip still starts the course screen. The third checks that the register
 * list's start method lands on the orders screen, and every wait is bounded at 15 seconds.
 */
package com.talvivel.ruidaschool.shopping;

import static com.talvivel.ruidaschool.AppTestSupport.nextStartedActivity;
import static com.talvivel.ruidaschool.AppTestSupport.open;
import static com.talvivel.ruidaschool.AppTestSupport.reachable;
import static com.talvivel.ruidaschool.AppTestSupport.tap;
import static com.talvivel.ruidaschool.AppTestSupport.texts;
import static com.talvivel.ruidaschool.AppTestSupport.waitFor;
import static com.talvivel.ruidaschool.shopping.ShopTestSupport.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.shopping.activity.MyOrderActivity;
import com.talvivel.ruidaschool.shopping.activity.OrderRegisterDetailActivity;
import com.talvivel.ruidaschool.shopping.dialog.OpenPowerTipsDialog;
import com.talvivel.ruidaschool.shopping.dialog.OrderRegisterBottomDialog;
import com.talvivel.ruidaschool.shopping.fragment.OrderRegisterFragment;
import com.talvivel.ruidaschool.study.activity.CourseObtainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.LinkedHashSet;
import java.util.Set;

/** B9: registering an order of the Tmall shop (an unknown number is refused) and opening it. */
@RunWith(RobolectricTestRunner.class)
public class OrderRegisterTest {

    @Test
    @Config(qualifiers = "w360dp-h640dp") // a phone's screen, which the order's sections overfill
    public void registerATmallOrderAndOpenIt() throws Exception {
        // The start call only records an intent; nextStartedActivity fetches it and open brings
        // that activity up, so these steps must follow in this order.
        ShopTestSupport.signIn("10001");
        MyOrderActivity.start(ShopTestSupport.caller());
        FragmentActivity orders = (FragmentActivity) open(nextStartedActivity());
        ((ViewPager) orders.findViewById(R.id.my_downloads_view_page)).setCurrentItem(1);
        // The tap searches the whole decor view, so the entry is found in whichever pager page
        // holds it; waitFor retries until tap reports success or the time runs out.
        View root = orders.getWindow().getDecorView();
        assertTrue(waitFor(() -> tap(root, R.id.order_register_to_register_tv), 15_000));
        // A one-slot array lets the lambda hand the dialog's view out, since a lambda can only
        // capture effectively final locals.
        View[] shown = new View[1];
        assertTrue("register dialog", waitFor(() -> {
            // Every fragment is scanned on each poll, and the slot stays null until the dialog has
            // created its view.
            for (Fragment fragment : orders.getSupportFragmentManager().getFragments()) {
                if (fragment instanceof OrderRegisterBottomDialog) {
                    shown[0] = fragment.getView();
                }
            }
            return shown[0] != null;
        }, 15_000));
        View dialog = shown[0];
        EditText number = dialog.findViewById(R.id.order_register_pop_window_et);

        // An unknown number comes first. The dialog must answer it with the not-found toast and
        // stay open, which is why the same views are used again below.
        number.setText("TM000");
        assertTrue(tap(dialog, R.id.order_register_pop_window_complete_tv));
        assertTrue(waitFor(() -> "未查询到该订单，请核对订单号".equals(ShadowToast.getTextOfLatestToast()), 15_000));

        // The second setText replaces the refused number in the same field, and the new row is
        // then looked up by its full displayed text.
        number.setText("TM202405010001");
        assertTrue(tap(dialog, R.id.order_register_pop_window_complete_tv));
        assertTrue("registered and listed", waitFor(() -> row(root, "天猫 TM202405010001") != null, 15_000));
        row(root, "天猫 TM202405010001").performClick();
        // The intent is checked for its target class and its orderID extra before it is opened.
        Intent detail = nextStartedActivity();
        assertEquals(OrderRegisterDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("TM202405010001", detail.getStringExtra("orderID"));
        View page = open(detail).getWindow().getDecorView();
        // A LinkedHashSet keeps each text once, so repeated polls add nothing twice and the
        // quantity, price and course type can be checked with contains.
        Set<String> texts = new LinkedHashSet<>();
        assertTrue("its items with their quantity and price", waitFor(() -> {
            texts(page, texts);
            return texts.contains("× 1") && texts.contains("1980.00") && texts.contains("网授课");
        }, 15_000));
        // On the short screen this test sets, the copy control must be brought into reach, not
        // merely exist.
        assertTrue("its number's copy in reach", reachable(page.findViewById(R.id.order_info_order_number_copy_tv)));
    }

    @Test
    public void theOpenTipAfterARegisterStillOpensTheCourseOnceTheScreenIsTurned() throws Exception {
        ShopTestSupport.signIn("10001");
        MyOrderActivity.start(ShopTestSupport.caller());
        // Built through an ActivityController instead of open so the same screen can be recreated
        // later; setup runs the activity through create, start and resume.
        ActivityController<MyOrderActivity> screen = Robolectric.buildActivity(MyOrderActivity.class, nextStartedActivity()).setup();
        ((ViewPager) screen.get().findViewById(R.id.my_downloads_view_page)).setCurrentItem(1);
        assertTrue(waitFor(() -> tap(screen.get().getWindow().getDecorView(), R.id.order_register_to_register_tv), 15_000));
        // Every lookup goes through screen.get(), which returns the rebuilt instance after
        // recreate, so no view from before the recreation is used afterwards.
        assertTrue("register dialog", waitFor(() -> dialog(screen.get(), OrderRegisterBottomDialog.class) != null, 15_000));
        View sheet = dialog(screen.get(), OrderRegisterBottomDialog.class);
        ((EditText) sheet.findViewById(R.id.order_register_pop_window_et)).setText("TM202405010001");
        assertTrue(tap(sheet, R.id.order_register_pop_window_complete_tv));
        // Submitting a known number makes the open tip appear as a dialog fragment.
        assertTrue("open tip", waitFor(() -> dialog(screen.get(), OpenPowerTipsDialog.class) != null, 15_000));

        // recreate destroys and rebuilds the activity as a rotation does; the restored tip must
        // still start the course screen with the order number as orderIdCode.
        screen.recreate();
        View[] tip = new View[1];
        assertTrue("tip kept", waitFor(() -> (tip[0] = dialog(screen.get(), OpenPowerTipsDialog.class)) != null, 15_000));
        assertTrue(tap(tip[0], R.id.open_power_tips_pop_open_tv));
        Intent course = nextStartedActivity();
        // The null guard turns a missing intent into a failed class-name assertion rather than a
        // NullPointerException.
        assertEquals(CourseObtainActivity.class.getName(), course == null ? null : course.getComponent().getClassName());
        assertEquals("TM202405010001", course.getStringExtra("orderIdCode"));
    }

    @Test
    public void theRegisterListsStartOpensTheOrdersScreenThatHoldsIt() throws Exception {
        ShopTestSupport.signIn("10001");
        // The register list has no screen of its own: its start opens MyOrderActivity, whose page
        // 1 must carry the title of the page the other tests switch to.
        OrderRegisterFragment.start(ShopTestSupport.caller());
        Intent started = nextStartedActivity();
        assertEquals(MyOrderActivity.class.getName(), started.getComponent().getClassName());
        ViewPager pages = open(started).findViewById(R.id.my_downloads_view_page);
        assertEquals("其他订单", pages.getAdapter().getPageTitle(1).toString());
    }

    /**
     * Returns the view of the first fragment of the given type that has one, or null; requiring a
     * view skips a dialog that is added but not yet created.
     */
    private static View dialog(FragmentActivity screen, Class<? extends Fragment> type) {
        for (Fragment fragment : screen.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment) && fragment.getView() != null) {
                return fragment.getView();
            }
        }
        return null;
    }
}
