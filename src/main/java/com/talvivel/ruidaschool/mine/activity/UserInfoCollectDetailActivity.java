/*
 * Shows one of two lists of the personal data the app collects, chosen by an int page type, and
 * lets each row open the screen where that data is managed. start() puts the type into the intent,
 * handleIntent() reads it back, and initData() uses it for both the title and the presenter
 * request, so the type must be read before initData() runs. The presenter answers through
 * showCollectDetail(), showError() or showMessage(), and the loading hooks toggle the shared
 * loadingView. initViews() must run before data arrives, because showCollectDetail() writes into
 * the adapter it creates.
 */
package com.talvivel.ruidaschool.mine.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.common.mvp.BaseMvpActivity;
import com.talvivel.ruidaschool.common.mvp.Presenter;
import com.talvivel.ruidaschool.common.util.CommonUtil;
import com.talvivel.ruidaschool.common.util.ToastUtil;
import com.talvivel.ruidaschool.mine.adapter.UserInfoCollectDetailRecyclerAdapter;
import com.talvivel.ruidaschool.mine.model.entity.UserInfoCollectDetailBean;
import com.talvivel.ruidaschool.mine.presenter.CollectDetailPresenter;
import com.talvivel.ruidaschool.mine.view.UserInfoCollectDetailView;
import com.talvivel.ruidaschool.shopping.activity.MyCollectionActivity;
import com.talvivel.ruidaschool.shopping.activity.MyOrderActivity;
import com.talvivel.ruidaschool.shopping.activity.ShoppingCartActivity;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.List;

/**
 * 用户信息收集deatil界面
 */
public class UserInfoCollectDetailActivity extends BaseMvpActivity implements UserInfoCollectDetailView {

    /**
     * Page type from the intent: 0 gives the "基本信息" title, 1 gives the "使用过程信息" title, and any
     * other value leaves the title unset but is still passed to the presenter.
     */
    private int pageType;
    private UserInfoCollectDetailRecyclerAdapter adapter;

    /**
     * The extra key "type" must match the key read in handleIntent(), or the page falls back to
     * type 0.
     */
    public static void start(Context context, int pageType) {
        Intent intent = new Intent(context, UserInfoCollectDetailActivity.class);
        intent.putExtra("type", pageType);
        context.startActivity(intent);
    }

    @Override
    protected void handleIntent(Intent intent){
        // A missing extra yields 0, so a bare intent opens the basic-information page.
        pageType = intent.getIntExtra("type", 0);
    }

    @Override
    protected void initViews() {
        commonTitleView.getLeftImageView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        RecyclerView recyclerView = findViewById(R.id.user_info_collect_detail_rv);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new UserInfoCollectDetailRecyclerAdapter();
        // Item spacing lives in a decoration rather than the row layout, so every row, including
        // the last, gets the same gap below it.
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);

                // Converts 12dp to pixels for the current screen density on each call.
                outRect.bottom = CommonUtil.dp2px(UserInfoCollectDetailActivity.this.getContext(), 12.0F);
            }
        });
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickCallback(new UserInfoCollectDetailRecyclerAdapter.ItemClickCallback() {
            @Override
            public void onItemClick(int itemPosition) {
                // Rows are routed by index, not by their content. Positions 0 to 5 each open a
                // fixed screen, and any other position does nothing, so the order of the
                // presenter's result list must match these cases.
                switch (itemPosition) {
                    case 0: // 我的资料
                        PersonalCenterActivity.start(getContext());
                        break;
                    case 1: // 绑定收货地址
                        MyReceiverAddressActivity.start(UserInfoCollectDetailActivity.this, 1);
                        break;
                    case 2: // 绑定账号
                        BindAccountActivity.start(UserInfoCollectDetailActivity.this);
                        break;
                    case 3: // 购物车
                        ShoppingCartActivity.start(getContext());
                        break;
                    case 4: // 我的订单
                        MyOrderActivity.start(getContext());
                        break;
                    case 5: // 我的收藏
                        MyCollectionActivity.start(getContext());
                        break;
                }
            }
        });
    }

    @Override
    protected void initData() {
        // Only types 0 and 1 set a title.
        if (pageType == 0) commonTitleView.setTitle("基本信息");
        else if (pageType == 1) commonTitleView.setTitle("使用过程信息");

        ((CollectDetailPresenter) presenter).loadCollectDetail(pageType);
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    protected Presenter createPresenter() {
        return newPresenter();
    }

    /**
     * Factory hook called by createPresenter(); a subclass may override it, but the result must
     * remain a CollectDetailPresenter for the cast in initData().
     */
    protected CollectDetailPresenter newPresenter() {
        return new CollectDetailPresenter();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_user_info_collect_detail_layout;
    }

    @Override
    public void showCollectDetail(UserInfoCollectDetailBean bean) {
        // A null bean, a null result list and an empty list all show the same "暂无数据" error view.
        // In those cases the adapter is not touched, so any rows it already holds stay in place.
        if (bean != null) {
            List<UserInfoCollectDetailBean.Result> result = bean.getResult();
            if (result != null && result.size() > 0) {
                adapter.setResults(result);
            }else {
                showErrorView("暂无数据", "", false, null);
            }
        } else {
            showErrorView("暂无数据", "", false, null);
        }
    }

    @Override
    public void showError(String errorInfo) {
        // Errors reuse the full-page error view with the presenter's text, while showMessage()
        // only shows a toast.
        showErrorView(errorInfo, "", false, null);
    }

    @Override
    public void showMessage(String errorInfo) {
        ToastUtil.showToast(getContext(), errorInfo);
    }

    @Override
    public void showLoading() {
        loadingView.showView();
    }

    @Override
    public void hideLoading() {
        loadingView.hideView();
    }
}
