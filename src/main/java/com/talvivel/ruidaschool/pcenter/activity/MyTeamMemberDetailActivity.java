/*
 * Shows one salesperson's details: a header with portrait, name and phone, customer count, sales
 * and commission, above five tabbed pages of MyTeamMemberDetailFragment. start passes the user id
 * under "uId" and handleIntent stores it. initViews builds the pages from that id, and initData
 * asks SaleMemberListPresenter for the member's data, which comes back through showSaleMemberInfo.
 * Each header field is written only when its value is non-null, so a missing value keeps whatever
 * the view showed before.
 */
package com.talvivel.ruidaschool.pcenter.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.androidkun.xtablayout.XTabLayout;
import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.common.mvp.BaseMvpActivity;
import com.talvivel.ruidaschool.common.util.GlideUtil;
import com.talvivel.ruidaschool.download.util.StringBuilderUtil;
import com.talvivel.ruidaschool.pcenter.view.SaleMemberInfoView;
import com.talvivel.ruidaschool.pcenter.adapter.MyTeamMemberDetailAdapter;
import com.talvivel.ruidaschool.pcenter.presenter.SaleMemberListPresenter;
import com.talvivel.ruidaschool.pcenter.fragment.MyTeamMemberDetailFragment;
import com.talvivel.ruidaschool.pcenter.model.entity.SaleMemberDetailData;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;

public class MyTeamMemberDetailActivity extends BaseMvpActivity<SaleMemberListPresenter> implements View.OnClickListener,
        SaleMemberInfoView {

    /**
     * Salesperson id read from the "uId" extra. It must already be set when initViews runs,
     * because each page fragment captures it at creation.
     */
    private String userId;
    private ImageView portraitIv;
    private TextView nameTv;
    private TextView rankTv;
    private TextView customerNumberTv;
    private TextView saleMoneyNumberTv;
    private TextView earnMoneyNumberTv;
    private XTabLayout tabLayout;
    private ViewPager viewPager;
    private List<Fragment> fragments;


    /**
     * 跳转到本页面
     *
     * @param context
     * @param userId 销售员id
     */
    public static void start(Context context, String userId) {
        Intent intent = new Intent(context, MyTeamMemberDetailActivity.class);
        // The key "uId" must match the key read in handleIntent.
        intent.putExtra("uId", userId);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_team_member_detail;
    }

    @Override
    protected SaleMemberListPresenter createPresenter() {
        return new SaleMemberListPresenter();
    }

    @Override
    protected void handleIntent(Intent intent) {
        if (intent!=null){
            userId = intent.getStringExtra("uId");
        }
    }

    @Override
    protected void initViews() {
        commonTitleView.setTitle("分销员明细");
        commonTitleView.getLeftImageView().setOnClickListener(this);
        portraitIv = findViewById(R.id.pcenter_my_team_member_detail_portrait_iv);
        nameTv = findViewById(R.id.pcenter_my_team_member_detail_name_tv);
        rankTv = findViewById(R.id.pcenter_my_team_member_detail_rank_tv);
        customerNumberTv = findViewById(R.id.pcenter_my_team_member_detail_customer_number_tv);
        saleMoneyNumberTv = findViewById(R.id.pcenter_my_team_member_detail_sale_money_number_tv);
        earnMoneyNumberTv = findViewById(R.id.pcenter_my_team_member_detail_earn_money_number_tv);
        tabLayout = findViewById(R.id.pcenter_my_team_member_detail_tab);
        viewPager = findViewById(R.id.pcenter_my_team_member_detail_view_page);
        fragments = new ArrayList<>();
        // Five pages for the same user that differ only in the index 0 to 4 passed as the second
        // argument. The adapter receives this list and the titles from createPositions separately.
        fragments.add(MyTeamMemberDetailFragment.newInstance(userId, 0));
        fragments.add(MyTeamMemberDetailFragment.newInstance(userId, 1));
        fragments.add(MyTeamMemberDetailFragment.newInstance(userId, 2));
        fragments.add(MyTeamMemberDetailFragment.newInstance(userId, 3));
        fragments.add(MyTeamMemberDetailFragment.newInstance(userId, 4));
        MyTeamMemberDetailAdapter myMemberDetailPagerAdapter = new MyTeamMemberDetailAdapter(getSupportFragmentManager(), fragments);
        myMemberDetailPagerAdapter.setTitles(presenter.createPositions());
        viewPager.setAdapter(myMemberDetailPagerAdapter);
        // With 5 pages the limit is 5, so no fragment is dropped when the user moves between tabs.
        viewPager.setOffscreenPageLimit(fragments.size());
        tabLayout.setupWithViewPager(viewPager);
        // All three callbacks are empty, so this listener adds no behaviour on page changes.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    protected void initData() {
        // Passes the id with the literal string "0" as the second argument; the data arrives later
        // in showSaleMemberInfo.
        presenter.loadSaleMembers(userId, String.valueOf(0));

    }

    @Override
    public void showLoading() {
        loadingView.showView();
    }

    @Override
    public void hideLoading() {
        loadingView.hideView();
    }

    /**
     * Messages and errors from the presenter are discarded here; the loading view is the only
     * feedback this screen gives.
     */
    @Override
    public void showMessage(String msg) {

    }

    @Override
    public void showError(String msg) {

    }

    @Override
    public void showSaleMemberInfo(SaleMemberDetailData.Result result) {
        if (result != null) {
            SaleMemberDetailData.Result.SaleMember saleMember = result.getSaleMember();
            if (saleMember != null) {
                String name = saleMember.getName();
                String phone = saleMember.getPhone();
                // The name line is built only when a name exists. Name "A" with phone "123" gives
                // "A(123)", and with no phone gives just "A". A null name leaves nameTv untouched
                // even if a phone is present.
                if (name != null) {
                    String content;
                    if (phone != null) {
                        content = StringBuilderUtil.getBuilder().appendStr(name).appendStr("(").appendStr(phone).appendStr(")").build();
                    } else {
                        content = StringBuilderUtil.getBuilder().appendStr(name).build();
                    }
                    nameTv.setText(content);
                }
            }
            String iconUrl = result.getIconUrl();
            if (iconUrl != null) {
                // The default portrait resource is passed alongside the URL for the circular image
                // load.
                GlideUtil.loadCircleImage(getContext(), portraitIv, iconUrl, R.mipmap.mine_wd_morentouxiang);
            }
            String brokerageSum = result.getBrokerageSum();
            if (brokerageSum != null) {
                earnMoneyNumberTv.setText(brokerageSum);
            }
            // customerNum is a boxed Integer, so it is checked before conversion; String.valueOf
            // on a null Integer would display the text "null".
            Integer customerNum = result.getCustomerNum();
            if (customerNum != null) {
                customerNumberTv.setText(String.valueOf(customerNum));
            }
            String saleSum = result.getSaleSum();
            if (saleSum != null) {
                saleMoneyNumberTv.setText(saleSum);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Finishing depends on the bar_left_iv id; the click is reported to analytics whether or
        // not the screen closes.
        if (v.getId() == R.id.bar_left_iv) {
            finish();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public Context getContext() {
        return this;
    }
}
