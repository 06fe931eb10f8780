/*
 * Shows a paged list of law exam news and, when opened with the "from" extra set to 1, acts as a
 * browse-only screen. initViews wires the title bar, the LRecyclerView with its refresh header,
 * and the adapter. initData posts the first load to the presenter, which answers through
 * showNewsItem. Pull-to-refresh and load-more set loadMode before asking the presenter, so
 * showNewsItem knows whether to replace or append to newsList. In browse-only mode the back
 * button, the title's back icon and news clicks open a shared exit popup, and agreeing there saves
 * the permission flag and finishes the activity after a delay.
 */
package com.talvivel.ruidaschool.app.activity;

import android.content.Context;
import android.content.Intent;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.obdera.baseui.widget.DLLinearLayoutManager;
import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.zyyoona7.popup.EasyPopup;
import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.app.adapter.LawNewsAdapter;
import com.talvivel.ruidaschool.app.model.entity.v2.LawNewsDetailBean;
import com.talvivel.ruidaschool.app.model.entity.v2.LawNewsListBean;
import com.talvivel.ruidaschool.app.presenter.LawNewsPresenter;
import com.talvivel.ruidaschool.app.view.LawNewsView;
import com.talvivel.ruidaschool.common.config.AppPreferences;
import com.talvivel.ruidaschool.common.mvp.BaseMvpActivity;
import com.talvivel.ruidaschool.common.mvp.ModelApplication;
import com.talvivel.ruidaschool.common.util.CommonUtil;
import com.talvivel.ruidaschool.common.widget.RecyclerCommonRefreshHeader;
import com.talvivel.ruidaschool.login.helper.AgreementSpanHelper;
import com.talvivel.ruidaschool.network2.NetworkMonitor;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;

public class LawNewsActivity extends BaseMvpActivity implements OnLoadMoreListener, OnRefreshListener, LawNewsView {

    private LRecyclerView listView;
    private LawNewsAdapter adapter;
    private LinearLayout rootLayout;
    /**
     * The one list this activity keeps; it is handed to the adapter on every update, so the
     * adapter reads this same instance.
     */
    private List<LawNewsListBean.ResultDTO.NewsDTO> newsList;
    private EasyPopup popup;
    /**
     * Value of the "from" extra, 0 when absent; 1 switches back navigation and news clicks to the
     * exit popup.
     */
    private int fromSource;


    /**
     * Starts without the "from" extra, so fromSource stays 0 and the screen acts as a plain news
     * list.
     */
    public static void start(Context context) {
        context.startActivity(new Intent(context, LawNewsActivity.class));
    }


    @Override
    protected LawNewsPresenter createPresenter() {
        return new LawNewsPresenter();
    }

    @Override
    protected void handleIntent(Intent intent) {
        // With a null intent fromSource keeps its default of 0.
        if (intent != null) {
            fromSource = intent.getIntExtra("from", 0);
        }
    }

    @Override
    protected void initViews() {
        commonTitleView.setTitle("法考资讯");
        commonTitleView.getLeftImageView().setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (fromSource == 1) {
                            // rootLayout is assigned a few lines below, but it is only read when
                            // the icon is clicked, by which time the field is set.
                            showExitPopup(rootLayout);
                        } else {
                            finish();
                        }
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
        rootLayout = findViewById(R.id.common_list_root);
        listView = findViewById(R.id.list);
        adapter = new LawNewsAdapter();
        // LawNewsAdapter is wrapped in an LRecyclerViewAdapter, which is the adapter type
        // LRecyclerView takes.
        LRecyclerViewAdapter lRecyclerViewAdapter = new LRecyclerViewAdapter(adapter);
        listView.setLayoutManager(new DLLinearLayoutManager(getContext()));
        RecyclerCommonRefreshHeader header = new RecyclerCommonRefreshHeader(this);
        listView.setRefreshHeader(header);
        listView.setAdapter(lRecyclerViewAdapter);
        // Both listeners are this activity: onRefresh and onLoadMore set loadMode and then ask the
        // presenter for data.
        listView.setOnRefreshListener(this);
        listView.setOnLoadMoreListener(this);
        adapter.setListener(new LawNewsAdapter.OnNewsClickListener() {
            @Override
            public void onNewsClick(String id) {
                if (fromSource == 1) {
                    showExitPopup(rootLayout);
                } else {
                    // Only outside browse-only mode does a click open the detail screen, passing
                    // just the item's id.
                    LawsNewsDetailActivity.start(LawNewsActivity.this, id);
                }
            }
        });
    }

    @Override
    protected void initData() {
        // newsList is created here, after initViews, so showNewsItem must not be called before
        // initData has run.
        newsList = new ArrayList<>();
        // The first load runs 700 ms after initData rather than at once; loadMode is still 0 then,
        // so its result replaces the list.
        rootLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                ((LawNewsPresenter) presenter).loadNews();
            }
        }, 700);

    }

    /**
     * Size of newsList after the last merge, passed to the list together with the server total.
     */
    private int newsCount;
    /**
     * Decides how showNewsItem merges a page. 0 is the first load, 1 is set by onRefresh() and 2 by onLoadMore().
     * Any other value leaves newsList unchanged.
     */
    private int loadMode = 0;

    @Override
    public void showNewsItem(LawNewsListBean.ResultDTO news) {
        // data is the page just received and total is the count the server reports across all
        // pages.
        List<LawNewsListBean.ResultDTO.NewsDTO> data = news.getNews();
        int total = news.getTotal();
        switch (loadMode) {
            case 0:
            case 1:
                newsList.clear();
                newsList.addAll(data);
                newsCount = newsList.size();
                break;
            case 2:
                //上拉加载
                newsList.addAll(data);
                newsCount = newsList.size();
                break;
        }
        // Example: the first load returns 10 items of a total of 25, so newsCount is 10; a
        // load-more adds 10 for 20, and another adds 5 for 25, equal to total.
        listView.refreshComplete(newsCount, total);
        // The same newsList instance is passed each time, after the merge above.
        adapter.setNews(newsList);
    }

    /**
     * Detail data is not used on this screen; clicks open LawsNewsDetailActivity with only the id.
     */
    @Override
    public void showNewsDetail(LawNewsDetailBean detail) {

    }


    @Override
    public void onLoadMore() {
        // loadMode stays at 2 until the next refresh changes it.
        loadMode = 2;
        ((LawNewsPresenter) presenter).loadNextPage();
    }

    @Override
    public void onRefresh() {
        loadMode = 1;
        ((LawNewsPresenter) presenter).refresh();
    }

    /**
     * With agree false nothing happens. With true, the permission flag is saved and the network
     * state re-synced, then 2000 ms later the loading dialog shown by the popup's agree handler is
     * dismissed and the activity finishes.
     */
    public void exitBrowseMode(boolean agree) {
        if (agree) {
            AppPreferences.getInstance().setPermissionFlag(true);
            NetworkMonitor.getInstance().syncNetworkState();
            listView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    CommonUtil.dismissLoadingDialog();
                    finish();
                }
            }, 2000);
        }
    }


    /**
     * The parameter is used only as the parent for inflation; the popup is shown over the
     * rootLayout field. The popup is built once and kept in popup, so later calls, including those
     * from showExitPopupOverList, reuse whichever popup was built first.
     */
    public void showExitPopup(LinearLayout rootLayout) {

        if (popup == null) {
            LayoutInflater inflater = LayoutInflater.from(this);
            View exitBrowseModePopView = inflater.inflate(
                    R.layout.exit_only_browse_user_pop_layout, rootLayout, false);
            TextView agree = exitBrowseModePopView.findViewById(R.id.exit_browse_mode_of_user_agree_tv);
            TextView disagree = exitBrowseModePopView.findViewById(R.id.exit_browse_mode_of_user_disagree_tv);
            TextView userProtocol = exitBrowseModePopView.findViewById(R.id.again_privacy_user_privacy_policy_tv);
            // The agreement text carries clickable spans; LinkMovementMethod is what lets taps on
            // the text reach those spans.
            userProtocol.setText(AgreementSpanHelper.buildUserAgreementSpan(this, getString(R.string.please_read_the_agreement)), TextView.BufferType.SPANNABLE);
            userProtocol.setMovementMethod(LinkMovementMethod.getInstance());

            popup = EasyPopup.create().
                    setContentView(exitBrowseModePopView)
                    .setWidth(CommonUtil.dp2px(this, 311))
                    .setHeight(CommonUtil.dp2px(this, 286))
                    .setFocusAndOutsideEnable(false)
                    .setBackgroundDimEnable(true)
                    .setDimValue(0.4f)
                    .setAnimationStyle(R.style.AnimBottomIn)
                    .setDimColor(ContextCompat.getColor(this, R.color.color_000000))
                    .apply();
            agree.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The loading dialog shown here is dismissed by exitBrowseMode's delayed task
                    // just before finish.
                    CommonUtil.showLoadingDialog(getContext());
                    if (popup != null) {
                        popup.dismiss();
                    }
                    // The model init is skipped when there is no model instance; exitBrowseMode
                    // still runs.
                    if (ModelApplication.getModelInstance() != null) {
                        ModelApplication.getModelInstance().init(true);
                    }
                    exitBrowseMode(true);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });

            disagree.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Disagree only closes the popup; the screen stays in browse-only mode and the
                    // popup can be shown again.
                    if (popup != null && popup.isShowing()) {
                        popup.dismiss();
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }
        // Prevents showing the popup a second time while it is already visible.
        if (!popup.isShowing()) {
            popup.showAtLocation(this.rootLayout, Gravity.CENTER, 0, 0);
        }
    }

    @Override
    public void onBackPressed() {
        // In browse-only mode back never leaves the screen directly; leaving goes through the
        // popup's agree path.
        if (fromSource == 1) {
            showExitPopup(rootLayout);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Shows the same popup over listView; when it is built here it is 270 dp tall instead of 286
     * and inflated against viewGroup. Because both methods share the popup field, the first one
     * called fixes the size and the click handlers.
     */
    public void showExitPopupOverList(ViewGroup viewGroup) {
        if (popup == null) {
            LayoutInflater inflater = LayoutInflater.from(this);
            View exitBrowseModePopView = inflater.inflate(
                    R.layout.exit_only_browse_user_pop_layout, viewGroup, false);
            TextView agree = exitBrowseModePopView.findViewById(R.id.exit_browse_mode_of_user_agree_tv);
            TextView disagree = exitBrowseModePopView.findViewById(R.id.exit_browse_mode_of_user_disagree_tv);
            TextView userProtocol = exitBrowseModePopView.findViewById(R.id.again_privacy_user_privacy_policy_tv);
            userProtocol.setText(AgreementSpanHelper.buildUserAgreementSpan(this, getString(R.string.please_read_the_agreement)), TextView.BufferType.SPANNABLE);
            userProtocol.setMovementMethod(LinkMovementMethod.getInstance());

            popup = EasyPopup.create().
                    setContentView(exitBrowseModePopView)
                    .setWidth(CommonUtil.dp2px(this, 311))
                    .setHeight(CommonUtil.dp2px(this, 270))
                    .setFocusAndOutsideEnable(false)
                    .setBackgroundDimEnable(true)
                    .setDimValue(0.4f)
                    .setAnimationStyle(R.style.AnimBottomIn)
                    .setDimColor(ContextCompat.getColor(this, R.color.color_000000))
                    .apply();
            agree.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CommonUtil.showLoadingDialog(LawNewsActivity.this);
                    if (popup != null) {
                        popup.dismiss();
                    }
                    if (ModelApplication.getModelInstance() != null) {
                        ModelApplication.getModelInstance().init(true);
                    }
                    exitBrowseMode(true);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });

            disagree.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (popup != null && popup.isShowing()) {
                        popup.dismiss();
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }
        if (!popup.isShowing()) {
            popup.showAtLocation(listView, Gravity.CENTER, 0, 0);
        }
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_common_list;
    }
}
