/*
 * Shows the detail page of one customer (uid) belonging to a sale member, with a header and two
 * tabs of dynamic and deal fragments. start() writes the two ids, handleIntent reads them,
 * initViews builds the header views and pager, and initData asks CustomerDetailPresenter to load.
 * showCustomerDetail fills the header, passes the orders to the dynamic tab and makes the deal tab
 * load its own data. Star toggles and remark edits go to the presenter, and onPause posts an event
 * when the star state differs from the one loaded.
 */
package com.talvivel.ruidaschool.pcenter.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.androidkun.xtablayout.XTabLayout;
import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.common.util.CommonUtil;
import com.talvivel.ruidaschool.common.util.GlideUtil;
import com.talvivel.ruidaschool.common.util.ToastUtil;
import com.talvivel.ruidaschool.common.mvp.BaseMvpActivity;
import com.talvivel.ruidaschool.common.mvp.Presenter;
import com.talvivel.ruidaschool.download.util.StringBuilderUtil;
import com.talvivel.ruidaschool.pcenter.view.MyCustomerDetailView;
import com.talvivel.ruidaschool.pcenter.adapter.MyCustomerDetailAdapter;
import com.talvivel.ruidaschool.pcenter.presenter.CustomerDetailPresenter;
import com.talvivel.ruidaschool.pcenter.dialog.EditNameBottomSheetDialog;
import com.talvivel.ruidaschool.pcenter.fragment.MyCustomerDealDetailFragment;
import com.talvivel.ruidaschool.pcenter.fragment.MyCustomerDynamicDetailFragment;
import com.talvivel.ruidaschool.pcenter.model.entity.MyCustomerDetailData;
import com.talvivel.ruidaschool.pcenter.model.entity.StarMarkEvent;
import com.talvivel.ruidaschool.quesbank.widget.TipsPopHelper;
import com.talvivel.ruidaschool.shopping.view.ConfirmDialogListener;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;

public class MyCustomerDetailActivity extends BaseMvpActivity implements View.OnClickListener, MyCustomerDetailView {

    private ViewPager viewPager;
    private XTabLayout tabLayout;
    private MyCustomerDetailAdapter pagerAdapter;
    /**
     * Star value as loaded from the server; clicks do not change it, so onPause can compare the
     * current state against it.
     */
    private Integer starMark;
    private TextView starTv;
    private TextView nameTv;
    private TextView dealNumberTv;
    private TextView earnMoneyTv;
    private TextView moneyTv;
    private ImageView portraitIv;
    private String saleMemId;
    private String uid;
    private String mobilePhone;
    private MyCustomerDynamicDetailFragment dynamicFragment;
    private MyCustomerDealDetailFragment dealFragment;
    private EditNameBottomSheetDialog editNameDialog;
    /**
     * Last remark the user entered, shown by onCustomerInfoUpdated once the presenter reports the
     * update.
     */
    private String remarks;

    @Override
    protected Presenter createPresenter() {
        return newPresenter();
    }

    protected CustomerDetailPresenter newPresenter() {
        return new CustomerDetailPresenter();
    }

    @Override
    protected void handleIntent(Intent intent) {
        // Keys must match start(), including the "uID" spelling.
        saleMemId = intent.getStringExtra("saleMemId");
        uid = intent.getStringExtra("uID");
    }

    @Override
    protected void initViews() {
        commonTitleView.setTitle("客户详情");
        commonTitleView.getLeftImageView().setOnClickListener(this);
        tabLayout = findViewById(R.id.pcenter_my_customer_detail_tab);
        viewPager = findViewById(R.id.pcenter_my_customer_detail_view_page);
        portraitIv = findViewById(R.id.pcenter_customer_detail_portrait_iv);
        nameTv = findViewById(R.id.pcenter_my_customer_detail_name_tv);
        starTv = findViewById(R.id.pcenter_my_customer_detail_star_tv);
        dealNumberTv = findViewById(R.id.pcenter_my_customer_detail_deal_number_tv);
        earnMoneyTv = findViewById(R.id.pcenter_my_customer_detail_earn_money_number_tv);
        moneyTv = findViewById(R.id.pcenter_my_customer_detail_money_number_tv);
        List<Fragment> fragmentList = new ArrayList<>();
        dynamicFragment = MyCustomerDynamicDetailFragment.newInstance();
        dealFragment = MyCustomerDealDetailFragment.newInstance();
        fragmentList.add(dynamicFragment);
        fragmentList.add(dealFragment);
        pagerAdapter = new MyCustomerDetailAdapter(getSupportFragmentManager(), fragmentList);
        // Tab titles come from the presenter and are set before the adapter is attached to the
        // pager.
        pagerAdapter.setTitles(((CustomerDetailPresenter) presenter).getTabTitles());
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(viewPager);
        // Keeps both tab fragments alive when off screen, so updateChildFragments can reach both
        // of them.
        viewPager.setOffscreenPageLimit(2);

        starTv.setOnClickListener(this);
        findViewById(R.id.pcenter_my_customer_detail_dial_phone_ll).setOnClickListener(this);
        findViewById(R.id.pcenter_my_customer_detail_jump_wechat_ll).setOnClickListener(this);
        findViewById(R.id.pcenter_my_customer_detail_edit_name_ll).setOnClickListener(this);
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    protected void initData() {
        ((CustomerDetailPresenter) presenter).loadCustomerDetail(saleMemId, uid);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_customer_detail;
    }

    /**
     * The deal tab fetches its own data by the two ids, while the dynamic tab receives the order
     * list from this result.
     */
    private void updateChildFragments(List<MyCustomerDetailData.Result.OrderList> orderList) {
        dealFragment.loadDeals(saleMemId, uid);
        dynamicFragment.showOrders(orderList);
    }

    @Override
    public void showMessage(String message) {
        ToastUtil.showToast(getContext(), message);
    }

    @Override
    public void showCustomerDetail(MyCustomerDetailData.Result result) {
        if (result != null) {
            updateChildFragments(result.getOrderList());
            String name = result.getNickName();
            String userRemarks = result.getUserRemarks();
            // A non-empty remark is shown instead of the nickname; a null nickname shows as empty
            // text.
            if (userRemarks != null && !TextUtils.isEmpty(userRemarks)) {
                nameTv.setText(userRemarks);
            } else {
                nameTv.setText(name == null ? "" : name);
            }
            // Each figure is only set when non-null; otherwise the text from the layout stays.
            Integer count = result.getAllCount();
            if (count != null) {
                dealNumberTv.setText(String.valueOf(count));
            }
            String money = result.getBrokerage();
            if (money != null) {
                earnMoneyTv.setText(money);
            }
            String price = result.getPrice();
            if (price != null) {
                moneyTv.setText(price);
            }
            String portraitUrl = result.getIconUrl();
            // A null icon URL is passed as an empty string, together with the default portrait
            // resource.
            GlideUtil.loadCircleImage(getContext(), portraitIv, portraitUrl != null ? portraitUrl : "", R.mipmap.mine_wd_morentouxiang);

            Integer isStarMark = result.getIsStarMark();
            starMark = isStarMark;
            if (isStarMark != null) {
                // Selected only for the value 1; a null value leaves the star view unchanged.
                starTv.setSelected(isStarMark == 1);
            }
            mobilePhone = result.getMobilephone();
        }
    }

    @Override
    protected void onPause() {
        // Posts the event when the star state differs from the loaded value. Example: loaded 1,
        // unstarred once, posts; loaded 0, toggled twice, does not. A null loaded value counts as
        // not starred.
        super.onPause();
        // Notify listeners when the star mark differs from the loaded state
        if (starTv.isSelected()) {
            if (starMark == null) {
                EventBus.getDefault().post(new StarMarkEvent(), "tag_star_mark_customer");
            } else if (starMark != 1) {
                EventBus.getDefault().post(new StarMarkEvent(), "tag_star_mark_customer");
            }
        } else {
            if (starMark != null) {
                if (starMark == 1) {
                    EventBus.getDefault().post(new StarMarkEvent(), "tag_star_mark_customer");
                }
            }
        }
    }

    @Override
    public void onCustomerInfoUpdated() {
        // Only a non-empty remark replaces the shown name; an empty one keeps the current text.
        if (!TextUtils.isEmpty(remarks)) {
            nameTv.setText(remarks);
        }
    }

    @Override
    public void showError(String message) {
        showMessage(message);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bar_left_iv:
                finish();
                break;
            case R.id.pcenter_my_customer_detail_star_tv:
                // Sends the opposite of the current state ("0" when starred, "1" when not) with an
                // empty remark, then flips the view straight away without waiting for the
                // presenter's answer.
                if (starTv.isSelected()) {
                    ((CustomerDetailPresenter) presenter).updateCustomerDetail(saleMemId, uid, "", "0");
                } else {
                    ((CustomerDetailPresenter) presenter).updateCustomerDetail(saleMemId, uid, "", "1");
                }
                starTv.setSelected(!starTv.isSelected());
                break;
            case R.id.pcenter_my_customer_detail_edit_name_ll:
                // Dismisses any earlier dialog so only one edit sheet is shown at a time.
                if (editNameDialog != null) {
                    editNameDialog.dismiss();
                    editNameDialog = null;
                }
                editNameDialog = new EditNameBottomSheetDialog("编辑备注");
                editNameDialog.show(getSupportFragmentManager(), "edit");
                // Stores the remark before sending it, so onCustomerInfoUpdated can display it
                // after the update.
                editNameDialog.setListener(new EditNameBottomSheetDialog.NameEditListener() {
                    @Override
                    public void onNameEntered(String userRemarks) {
                        remarks = userRemarks;
                        ((CustomerDetailPresenter) presenter).updateCustomerDetail(saleMemId, uid, userRemarks, "");
                    }
                });
                break;
            case R.id.pcenter_my_customer_detail_dial_phone_ll:
                // The prompt shows an empty number when none was loaded, and confirming dials only
                // a non-empty number.
                TipsPopHelper.getInstance().showTwoButtonTips(viewPager, getContext(), "提示",
                        StringBuilderUtil.getBuilder()
                                .appendStr("确定呼叫").appendStr(mobilePhone != null ? mobilePhone : "").appendStr("吗？").build(), "取消", "确定",
                        new ConfirmDialogListener() {
                            @Override
                            public void onConfirm() {
                                if (mobilePhone != null) {
                                    if (!TextUtils.isEmpty(mobilePhone)) {
                                        CommonUtil.callPhone(getContext(), mobilePhone);
                                    }
                                }
                            }

                            @Override
                            public void onCancel() {

                            }
                        });
                break;
            case R.id.pcenter_my_customer_detail_jump_wechat_ll:
                // The phone number is copied only when present, but the prompt is shown either
                // way.
                if (mobilePhone != null && !TextUtils.isEmpty(mobilePhone)) {
                    CommonUtil.copyToClipboard(mobilePhone, getContext());
                }
                TipsPopHelper.getInstance().showTwoButtonTips(viewPager, getContext(), "提示",
                        "手机号已成功复制，您可到微信中直接粘贴，添加TA为好友", "留在本页",
                        "前往微信", new ConfirmDialogListener() {
                            @Override
                            public void onConfirm() {
                                // Returns null when WeChat is not installed, and then nothing is
                                // started.
                                Intent intent = getPackageManager().getLaunchIntentForPackage("com.tencent.mm");
                                // WeChat may not be installed
                                if (intent != null) {
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    startActivity(intent);
                                }
                            }

                            @Override
                            public void onCancel() {

                            }
                        });
                break;
            default:
                break;
        }
        // Each click is reported to the analytics helper after it has been handled.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public Context getContext() {
        return this;
    }

    /**
     * Note the argument order: uid comes before saleMemId here, and both are stored under the keys
     * handleIntent reads.
     */
    public static void start(Context context, String uid, String saleMemId) {
        Intent intent = new Intent(context, MyCustomerDetailActivity.class);
        intent.putExtra("saleMemId", saleMemId);
        intent.putExtra("uID", uid);
        context.startActivity(intent);
    }
}
