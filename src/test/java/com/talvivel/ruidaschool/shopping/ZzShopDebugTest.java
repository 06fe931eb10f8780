package com.talvivel.ruidaschool.shopping;

import static com.talvivel.ruidaschool.AppTestSupport.nextStartedActivity;
import static com.talvivel.ruidaschool.AppTestSupport.open;
import static com.talvivel.ruidaschool.AppTestSupport.tap;
import static com.talvivel.ruidaschool.AppTestSupport.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.shopping.activity.ApplyAfterSalesActivity;
import com.talvivel.ruidaschool.shopping.activity.LogisticsDetailsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ZzShopDebugTest {
    static void dump(View v, String ind) {
        String name = v.getId() > 0 ? v.getResources().getResourceEntryName(v.getId()) : "";
        System.out.println(ind + v.getClass().getSimpleName() + " " + name + " vis=" + v.getVisibility() + " shown=" + v.isShown() + " " + v.getWidth() + "x" + v.getHeight()
                + (v instanceof TextView ? " '" + ((TextView) v).getText() + "'" : ""));
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) dump(((ViewGroup) v).getChildAt(i), ind + "  ");
    }

    @Test
    public void popups() throws Exception {
        ShopTestSupport.signIn(0);
        ApplyAfterSalesActivity.start(ShopTestSupport.caller(), "9001", "5001");
        Activity item = open(nextStartedActivity());
        waitFor(() -> false, 2000);
        tap(item.getWindow().getDecorView(), R.id.apply_after_sales_refund_cause_layout);
        waitFor(() -> false, 2000);
        View p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        System.out.println("POPUP");
        dump(p.getRootView(), "");
        LogisticsDetailsActivity.start(ShopTestSupport.caller(), "9001", "");
        FragmentActivity parcels = (FragmentActivity) open(nextStartedActivity());
        waitFor(() -> false, 2000);
        View tv = ShopTestSupport.inRow(parcels.getWindow().getDecorView(), "SF1234567890", R.id.logistics_details_adapter_item_logistics_details_info_tv);
        tv.performClick();
        waitFor(() -> false, 3000);
        for (Fragment f : parcels.getSupportFragmentManager().getFragments()) {
            System.out.println("FRAGMENT " + f);
            if (f.getView() != null) dump(f.getView().getRootView(), "");
        }
    }
}
