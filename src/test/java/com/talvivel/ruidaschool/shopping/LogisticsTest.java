/*
 * Checks parcel tracking as user 10001 against the dev server. One path goes from the orders list,
 * through a shipped order's tracking button, to its parcels and then a parcel's route in a bottom
 * dialog. Another reads the latest parcel step on the detail of order 9001, and a third checks
 * that the route dialog survives recreation. Helpers return the tracking intent reached from the
 * list and join the texts of every live route dialog so tests can poll them.
 */
package com.talvivel.ruidaschool.shopping;

import static com.talvivel.ruidaschool.AppTestSupport.nextStartedActivity;
import static com.talvivel.ruidaschool.AppTestSupport.open;
import static com.talvivel.ruidaschool.AppTestSupport.texts;
import static com.talvivel.ruidaschool.AppTestSupport.waitFor;
import static com.talvivel.ruidaschool.shopping.ShopTestSupport.inRow;
import static com.talvivel.ruidaschool.shopping.ShopTestSupport.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.shopping.activity.LogisticsDetailsActivity;
import com.talvivel.ruidaschool.shopping.activity.MyOrderActivity;
import com.talvivel.ruidaschool.shopping.activity.OrderDetailsActivity;
import com.talvivel.ruidaschool.shopping.dialog.LogisticsDetailsBottomDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.LinkedHashSet;
import java.util.Set;

/** B6: from a shipped order of the list to its parcels and the parcel's route; the order's latest parcel step. */
@RunWith(RobolectricTestRunner.class)
public class LogisticsTest {

    @Test
    public void shippedOrderShowsItsParcelAndRoute() throws Exception {
        ShopTestSupport.signIn("10001");
        MyOrderActivity.start(ShopTestSupport.caller());
        Activity orders = open(nextStartedActivity());
        RecyclerView list = orders.findViewById(R.id.my_order_recyclerView);
        View[] track = new View[1];
        // Polls until the list holds a row whose left status button carries the tracking label,
        // and keeps that view in the array for the click below.
        assertTrue("shipped order listed", waitFor(() -> (track[0] = withText(list, R.id.my_order_recycler_item_goods_status_left_tv, "查看物流")) != null, 15_000));
        track[0].performClick();
        Intent logistics = nextStartedActivity();
        assertEquals(LogisticsDetailsActivity.class.getName(), logistics.getComponent().getClassName());

        FragmentActivity parcels = (FragmentActivity) open(logistics);
        View root = parcels.getWindow().getDecorView();
        View[] route = new View[1];
        // Polls for the parcel's row by its tracking number and takes its info view, whose click
        // opens the route below.
        assertTrue("parcel listed", waitFor(() -> (route[0] = inRow(root, "SF1234567890",
                R.id.logistics_details_adapter_item_logistics_details_info_tv)) != null, 15_000));
        Set<String> shown = new LinkedHashSet<>();
        texts(root, shown);
        // The courier name must equal one whole text, while the station only has to appear inside
        // some text, so that check uses the set's string form.
        assertTrue(shown.toString(), shown.contains("顺丰速运") && shown.toString().contains("北京海淀学院路营业部"));

        route[0].performClick();
        Set<String> steps = new LinkedHashSet<>();
        assertTrue("route shown", waitFor(() -> {
            // Cleared on each poll, so only what the dialogs show at that moment is judged.
            steps.clear();
            for (Fragment dialog : parcels.getSupportFragmentManager().getFragments()) {
                // A dialog fragment can sit in the manager before its Dialog exists, so only those
                // with a Dialog are read.
                if (dialog instanceof LogisticsDetailsBottomDialog && ((DialogFragment) dialog).getDialog() != null) {
                    texts(((DialogFragment) dialog).getDialog().getWindow().getDecorView(), steps);
                }
            }
            return steps.toString().contains("顺丰速运已收取快件");
        }, 15_000));
    }

    @Test
    public void shippedOrderDetailShowsTheParcelsLatestStep() throws Exception {
        ShopTestSupport.signIn("10001");
        OrderDetailsActivity.start(ShopTestSupport.caller(), "9001");
        Activity detail = open(nextStartedActivity());
        TextView station = detail.findViewById(R.id.order_details_logistics_status_time_tv);
        // Polls because the step arrives with the detail's answer; the status line joins the state
        // and the step's time.
        assertTrue("latest step shown", waitFor(() -> "快件已到达【北京海淀学院路营业部】".contentEquals(station.getText()), 15_000));
        assertEquals("运输中 2024-05-07 08:30:00", ((TextView) detail.findViewById(R.id.order_details_logistics_status_tv)).getText().toString());
    }

    @Test
    public void theParcelsRouteStaysShownWhenTheScreenIsTurned() throws Exception {
        ShopTestSupport.signIn("10001");
        // Built through an ActivityController so that the screen can be recreated later, from the
        // intent the orders list starts.
        ActivityController<LogisticsDetailsActivity> screen = Robolectric.buildActivity(LogisticsDetailsActivity.class,
                shippedOrdersTracking()).setup();
        View[] route = new View[1];
        assertTrue("parcel listed", waitFor(() -> (route[0] = inRow(screen.get().getWindow().getDecorView(), "SF1234567890",
                R.id.logistics_details_adapter_item_logistics_details_info_tv)) != null, 15_000));
        route[0].performClick();
        assertTrue("route shown", waitFor(() -> routeSteps(screen.get()).contains("顺丰速运已收取快件"), 15_000));

        // After recreation, routeSteps reads screen.get() afresh, so the route must show in a
        // dialog of the new activity.
        screen.recreate();
        assertTrue("route shown again", waitFor(() -> routeSteps(screen.get()).contains("顺丰速运已收取快件"), 15_000));
    }

    /** The screen that 查看物流 of the shipped order in the orders list opens. */
    private static Intent shippedOrdersTracking() throws InterruptedException {
        // Opens the orders list, clicks the shipped order's tracking button and returns the intent
        // that click started, without opening it.
        MyOrderActivity.start(ShopTestSupport.caller());
        RecyclerView list = open(nextStartedActivity()).findViewById(R.id.my_order_recyclerView);
        View[] track = new View[1];
        assertTrue("shipped order listed", waitFor(() -> (track[0] = withText(list, R.id.my_order_recycler_item_goods_status_left_tv, "查看物流")) != null, 15_000));
        track[0].performClick();
        return nextStartedActivity();
    }

    /**
     * Joins the texts of every LogisticsDetailsBottomDialog that has a Dialog into one string. The
     * result is "[]" when none is showing, and callers test it for a step with contains.
     */
    private static String routeSteps(FragmentActivity screen) {
        Set<String> steps = new LinkedHashSet<>();
        for (Fragment dialog : screen.getSupportFragmentManager().getFragments()) {
            if (dialog instanceof LogisticsDetailsBottomDialog && ((DialogFragment) dialog).getDialog() != null) {
                texts(((DialogFragment) dialog).getDialog().getWindow().getDecorView(), steps);
            }
        }
        return steps.toString();
    }
}
