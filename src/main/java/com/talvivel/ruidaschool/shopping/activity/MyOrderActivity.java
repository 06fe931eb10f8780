/*
 * Hosts two order lists as tabs in a ViewPager, with MyOrderFragment first and
 * OrderRegisterFragment second and titles taken from getTabTitles. The screen has no presenter,
 * loads nothing in initData, and closes through the back image in its own layout.
 */
package com.talvivel.ruidaschool.shopping.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.androidkun.xtablayout.XTabLayout;
import com.obdera.baseui.activity.views.StatusView;
import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.common.mvp.BaseMvpActivity;
import com.talvivel.ruidaschool.common.mvp.Presenter;
import com.talvivel.ruidaschool.shopping.adapter.MyOrdersAdapter;
import com.talvivel.ruidaschool.shopping.fragment.MyOrderFragment;
import com.talvivel.ruidaschool.shopping.fragment.OrderRegisterFragment;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.ArrayList;

public class MyOrderActivity extends BaseMvpActivity implements View.OnClickListener {

    private XTabLayout tabLayout;
    private ViewPager viewPager;

    @Override
    protected Presenter createPresenter() {
        // No presenter is needed; this screen makes no requests of its own.
        return null;
    }

    @Override
    protected void handleIntent(Intent intent) {

    }

    @Override
    protected void initViews() {
        ImageView imageView = findViewById(R.id.my_orders_back_iv);
        imageView.setOnClickListener(this);
        tabLayout = findViewById(R.id.my_downloads_tab);
        viewPager = findViewById(R.id.my_downloads_view_page);
        // Fragment order decides page order and must match the title order in getTabTitles.
        ArrayList<Fragment> fragments = new ArrayList<>();
        fragments.add(MyOrderFragment.newInstance());
        fragments.add(OrderRegisterFragment.newInstance());
        MyOrdersAdapter adapter = new MyOrdersAdapter(getSupportFragmentManager(), fragments);
        // Titles go to the adapter by index, matching the fragment list above.
        adapter.setPageTitles(getTabTitles());
        viewPager.setAdapter(adapter);
        // Linked after the adapter is set, so the tabs are built from the pager's pages.
        tabLayout.setupWithViewPager(viewPager);
    }

    @Override
    protected void initData() {

    }

    @Override
    public StatusView createTitleView() {
        // Returns null because the screen closes through its own back image, my_orders_back_iv,
        // instead of a common title view.
        return null;
    }

    public ArrayList<String> getTabTitles() {
        // Index 0 titles the MyOrderFragment page and index 1 the OrderRegisterFragment page.
        ArrayList<String> list = new ArrayList<>();
        list.add("我的订单");
        list.add("其他订单");
        return list;
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, MyOrderActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Only the back image has an action; every click is still reported to
        // SensorsDataAutoTrackHelper.
        if (id == R.id.my_orders_back_iv) {
            finish();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_order_layout;
    }
}
