/*
 * Shows the user's saved shipping addresses and lets them add, edit, delete or pick one. The list
 * is reloaded in every onResume, so changes made in CreateReceiverAddressActivity appear on
 * return. When jumpType is 0, tapping an item returns its fields to the caller with result code
 * 101 and closes. Any other jumpType makes item taps do nothing. The fullScreen flag is passed on
 * to the edit screen and forces portrait on resume.
 */
package com.talvivel.ruidaschool.mine.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.obdera.baseui.widget.DLLinearLayoutManager;
import com.obdera.dlconfig.imagecache.ShortToast;
import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.common.mvp.BaseMvpActivity;
import com.talvivel.ruidaschool.common.mvp.Presenter;
import com.talvivel.ruidaschool.mine.adapter.ReceiveAddressAdapter;
import com.talvivel.ruidaschool.mine.model.entity.BaseBean;
import com.talvivel.ruidaschool.mine.model.entity.ReceiverAddressBean;
import com.talvivel.ruidaschool.mine.presenter.ReceiverAddressPresenter;
import com.talvivel.ruidaschool.mine.view.ReceiverAddressView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

/**
 * @description: 我的收货地址
 **/
public class MyReceiverAddressActivity extends BaseMvpActivity implements View.OnClickListener, ReceiverAddressView {
    private RecyclerView recyclerView;
    private LinearLayout addLl;
    private ReceiveAddressAdapter adapter;
    private RelativeLayout rootView;
    /**
     * Read from the intent, defaulting to 0, the picking mode, when absent.
     */
    private int jumpType;
    private boolean fullScreen;

    @Override
    protected Presenter createPresenter() {
        return newPresenter();
    }

    public static void start(FragmentActivity activity, int jumpType) {
        Intent intent = new Intent(activity, MyReceiverAddressActivity.class);
        intent.putExtra("jumpType", jumpType);
        // Started for a result with request code 0; the caller receives result code 101 and the
        // address bundle when an item is picked.
        activity.startActivityForResult(intent, 0);
    }

    public static void start(FragmentActivity activity, int jumpType, boolean isFullScreen) {
        Intent intent = new Intent(activity, MyReceiverAddressActivity.class);
        intent.putExtra("jumpType", jumpType);
        intent.putExtra("screen", isFullScreen);
        activity.startActivityForResult(intent, 0);
    }

    protected ReceiverAddressPresenter newPresenter() {
        return new ReceiverAddressPresenter();
    }

    @Override
    protected void handleIntent(Intent intent) {
        if (intent != null) {
            jumpType = intent.getIntExtra("jumpType", 0);
            fullScreen = intent.getBooleanExtra("screen", false);
        }
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_receiver_address_layout;
    }

    @Override
    protected void initViews() {
        commonTitleView.setTitle(getString(R.string.mine_receive_address_title));
        commonTitleView.getLeftImageView().setOnClickListener(this);
        rootView = (RelativeLayout) findViewById(R.id.my_receiver_address_rootView);
        addLl = (LinearLayout) findViewById(R.id.ll_receive_address_add);
        addLl.setOnClickListener(this);
        recyclerView = (RecyclerView) findViewById(R.id.rv_receive_address);
        DLLinearLayoutManager layoutManager = new DLLinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new ReceiveAddressAdapter();
        recyclerView.setAdapter(adapter);
        adapter.setAddressActionListener(new ReceiveAddressAdapter.AddressActionListener() {
            @Override
            public void onItemClick(ReceiverAddressBean.ResultBean item) {

                if (jumpType == 0) {
                    String province = item.getProvinceName();
                    String city = item.getCityName();
                    String county = item.getAreaName();
                    String custom = item.getAddress();
                    // The launching intent is reused as the result intent, so its original extras
                    // come back alongside the address fields.
                    Intent intent = getIntent();
                    Bundle bundle = new Bundle();
                    bundle.putString("postHisID", item.getPostHisID());
                    bundle.putString("name", item.getFullName());
                    bundle.putString("phone", item.getMobile());
                    // Parts are joined with no separator: province "P", city "C", area "A" and
                    // detail "D" give "PCAD".
                    bundle.putString("address", province + city + county + custom);
                    bundle.putString("provinceID", item.getProvinceID());
                    intent.putExtras(bundle);
                    setResult(101, intent);
                    finish();
                }

            }

            @Override
            public void onEdit(ReceiverAddressBean.ResultBean item) {
                // Mode 1 opens the form on this item; the create button uses mode 0 with no item.
                CreateReceiverAddressActivity.startWithScreen(getContext(), 1, item, fullScreen);
            }

            // The presenter shows a delete confirmation anchored on rootView; a completed delete
            // reports back through showResult, which reloads the list.
            @Override
            public void onDelete(ReceiverAddressBean.ResultBean item) {
                ((ReceiverAddressPresenter) presenter).showDeleteAddressPopup(rootView, item.getPostHisID());
            }

            @Override
            public void onSetDefault(ReceiverAddressBean.ResultBean item) {
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (fullScreen) {
            // Set only when opened with fullScreen, so the address screens stay portrait even if
            // the caller was in another orientation.
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        ((ReceiverAddressPresenter) presenter).loadAddresses();
    }

    @Override
    protected void initData() {

    }

    @Override
    public void showLoading() {
        loadingView.showView();
    }

    @Override
    public void hideLoading() {
        loadingView.hideView();
    }

    @Override
    public void showMessage(String msg) {
        ShortToast.show(this, msg);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.bar_left_iv) {
            finish();
        } else if (id == R.id.ll_receive_address_add) {
            CreateReceiverAddressActivity.startWithScreen(MyReceiverAddressActivity.this, 0, null, fullScreen);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void showReceiverAddress(ReceiverAddressBean result) {
        // Replaces the adapter's data with the newest server result.
        adapter.setData(result.getResult());
    }

    /**
     * Any result the presenter reports here triggers a full reload instead of editing the list
     * locally.
     */
    @Override
    public void showResult(BaseBean result) {
        ((ReceiverAddressPresenter) presenter).loadAddresses();
    }
}
