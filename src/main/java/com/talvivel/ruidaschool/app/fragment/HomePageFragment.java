/*
 * Builds the home screen: a title bar with a notice icon and red dot, a pull-to-refresh list of
 * typed sections from the server, and a tab strip over a ViewPager2 of fragments. HomePresenter2
 * supplies the tab fragments and titles. It also loads the section types and the unread-notice
 * count, and its results come back through showTypes, showError and showNotice. The tabs are made
 * visible only when a section with structure code 7 arrives. The notice count reloads on every
 * resume and refresh, and login or logout events rebind the list.
 */
package com.talvivel.ruidaschool.app.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import com.obdera.baseui.activity.views.StatusView;
import com.obdera.baseui.widget.DLLinearLayoutManager;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.app.activity.ProductListActivity;
import com.talvivel.ruidaschool.app.adapter.HomePageRecyclerAdapter;
import com.talvivel.ruidaschool.app.adapter.HomePageViewPagerAdapter;
import com.talvivel.ruidaschool.app.holder.HomePageViewHolderFactory;
import com.talvivel.ruidaschool.app.model.entity.HomePageTypeBean;
import com.talvivel.ruidaschool.app.model.entity.HomePageViewHolderData;
import com.talvivel.ruidaschool.app.presenter.HomePresenter2;
import com.talvivel.ruidaschool.app.view.HomePageTypeView;
import com.talvivel.ruidaschool.app.widget.MainTitleView;
import com.talvivel.ruidaschool.common.fragment.BasePresenterFragment;
import com.talvivel.ruidaschool.common.mvp.BasePresenter;
import com.talvivel.ruidaschool.common.util.ToastUtil;
import com.talvivel.ruidaschool.jpush.mode.entity.SystemNoticeCount;
import com.talvivel.ruidaschool.login.helper.LoginManager;
import com.talvivel.ruidaschool.login.model.entity.LoginAndLogoutEvent;
import com.talvivel.ruidaschool.login.model.entity.PageExtra;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.Subscriber;

/**
 * 首页
 */
public class HomePageFragment extends BasePresenterFragment implements View.OnClickListener, HomePageTypeView {

    private LRecyclerView recyclerView;
    private TabLayout tabLayout;
    private ViewPager2 viewPager;
    /**
     * Set from getActivity in onAttach. createTitleView and initViews use it, so they must run
     * after attach.
     */
    private Context context;
    private ArrayList<HomePageViewHolderData> viewHolderDataList;
    private HomePageRecyclerAdapter recyclerAdapter;
    private HomePageViewPagerAdapter pagerAdapter;

    private MainTitleView titleView;


    @Override
    protected BasePresenter createPresenter() {
        return createHomePresenter();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = getActivity();
    }

    @Override
    public StatusView createTitleView() {
        // initViews dereferences titleView, so this must have run before initView.
        titleView = new MainTitleView(context);
        return titleView;
    }

    protected HomePresenter2 createHomePresenter() {
        return new HomePresenter2();
    }


    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        initBaseLayout(R.layout.fragment_home_layout);
        initViews();
    }

    private void initViews() {
        titleView.getRightView().setImageResource(R.mipmap.nav_icon_setting_tongzhi);
        // Clicks on the right icon are handled by this fragment's onClick.
        titleView.getRightView().setOnClickListener(this);
        titleView.getRightView().setVisibility(View.VISIBLE);
        titleView.showView();
        titleView.setTitle(R.string.app_name);
        viewHolderDataList = new ArrayList<>();
        recyclerView = (LRecyclerView) findViewById(R.id.home_page_rv_list);
        tabLayout = (TabLayout) findViewById(R.id.home_page_tabLayout);
        viewPager = (ViewPager2) findViewById(R.id.home_page_view_page);
        List<Fragment> fragments = ((HomePresenter2) presenter).createTabFragments();
        pagerAdapter = new HomePageViewPagerAdapter(getActivity());
        viewPager.setAdapter(pagerAdapter);
        pagerAdapter.setFragments(fragments);
        String[] tabTitles = ((HomePresenter2) presenter).getTabTitles();
        List teacherTabTitles = ((HomePresenter2) presenter).getTeacherTabTitles();
        // A tab gets a custom view only when teacherTabTitles has an entry at its position. Tabs
        // past that size keep the default look.
        TabLayoutMediator.TabConfigurationStrategy strategy = new TabLayoutMediator.TabConfigurationStrategy() {
            @Override
            public void onConfigureTab(TabLayout.Tab tab, int position) {
                if (teacherTabTitles != null && teacherTabTitles.size() > position) {
                    tab.setCustomView(((HomePresenter2) presenter).createTabView(position, tabTitles,teacherTabTitles));
                }
            }
        };
        // The true argument makes the mediator rebuild the tabs when the pager adapter's data
        // changes, which showTypes triggers.
        TabLayoutMediator mediator = new TabLayoutMediator(tabLayout, viewPager, true, strategy);
        mediator.attach();
        HomePageViewHolderFactory factory = new HomePageViewHolderFactory();
        recyclerAdapter = new HomePageRecyclerAdapter(factory);
        DLLinearLayoutManager linearLayoutManager = new DLLinearLayoutManager(context);
        linearLayoutManager.scrollToPositionWithOffset(0, -1);
        recyclerView.setLayoutManager(linearLayoutManager);
        LRecyclerViewAdapter lRecyclerViewAdapter = new LRecyclerViewAdapter(recyclerAdapter);
        recyclerView.setAdapter(lRecyclerViewAdapter);
        View emptyFootView = LayoutInflater.from(context).inflate(R.layout.home_page_empty_footview_layout, recyclerView, false);
        // The footer is added through the LRecyclerView wrapper and sits below all section rows.
        lRecyclerViewAdapter.addFooterView(emptyFootView);
        ((HomePresenter2) presenter).loadHomePageTypes();

        // Pull-to-refresh reloads both the sections and the notice count. showTypes or showError
        // ends the refresh state.
        recyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                ((HomePresenter2) presenter).loadHomePageTypes();
                ((HomePresenter2) presenter).loadNoticeCount();
            }
        });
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
    public void showMessage(String message) {
        ToastUtil.showToast(context, message);
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onResume() {
        // The notice count is reloaded each time the fragment resumes, so the red dot is
        // recomputed on every return to this screen.
        super.onResume();
        ((HomePresenter2) presenter).loadNoticeCount();
    }

    public static HomePageFragment newInstance() {
        HomePageFragment fragment = new HomePageFragment();
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void showTypes(List<HomePageTypeBean.ResultBean> types) {
        errorView.hideView();
        // Stays -1 unless some type has structure code 7, and only that case makes the tabs
        // visible.
        int resultValue = -1;
        // A null list keeps the previous rows. Otherwise the rows are rebuilt, one per type, with
        // the structure code as view type. For example, codes [1, 7, 3] give three rows and show
        // the tabs, and [1, 3] gives two rows and returns before the tabs are touched.
        if (types != null) {
            viewHolderDataList.clear();
            for (int i = 0; i < types.size(); i++) {
                HomePageViewHolderData data = new HomePageViewHolderData();
                data.setIconUrl(types.get(i).getIconUrl());
                data.setViewType(types.get(i).getStructureCode());
                if (types.get(i).getStructureCode()==7){
                    resultValue=7;
                }
                viewHolderDataList.add(data);
            }
            recyclerAdapter.setItems(viewHolderDataList);
        }
        // Ends pull-to-refresh with the current row count.
        recyclerView.refreshComplete(viewHolderDataList == null ? 0 : viewHolderDataList.size());
        if(resultValue==-1){
            return;
        }
        tabLayout.setVisibility(View.VISIBLE);
        viewPager.setVisibility(View.VISIBLE);
        // Tells the pager adapter its data changed, so the mediator re-runs the tab strategy.
        pagerAdapter.notifyDataSetChanged();
    }

    @Override
    public void showError(String errMessage) {
        // The error view offers a retry that reloads only the section types, not the notice count.
        errorView.setErrText(errMessage);
        errorView.showRetryBtn(true);
        errorView.showView();
        // A count of 0 ends any pull-to-refresh still in progress.
        recyclerView.refreshComplete(0);
        errorView.onRetry(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((HomePresenter2) presenter).loadHomePageTypes();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    public void showNotice(SystemNoticeCount.ResultBean resultBean) {
        // The red dot shows when either the system or the answer unread count is positive. Both at
        // 0 hides it.
        if (resultBean.getSystemReadCou() > 0 || resultBean.getAnswerReadCou() > 0) {
            titleView.getIvRedPoint().setVisibility(View.VISIBLE);
        } else {
            titleView.getIvRedPoint().setVisibility(View.GONE);
        }
    }

    /**
     * Runs for events posted with this tag. It rebinds every row, and a logout also hides the red
     * dot; a login leaves the dot as it is.
     */
    @Subscriber(tag = "tag_login_and_logout")
    public void onLoginAndLogout(LoginAndLogoutEvent loginAndLogoutEvent) {
        recyclerAdapter.notifyDataSetChanged();
        if (!loginAndLogoutEvent.isLogin()) {
            titleView.getIvRedPoint().setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // Logged-out users are sent to one-key login and the method returns early. Logged-in users
        // open ProductListActivity with 1. Either way the Sensors click is recorded once.
        if (v.getId() == R.id.main_title_bar_right_tv) {
            if (!PageExtra.isLogin()) {
                LoginManager.getInstance().startOneKeyLogin(context);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            ProductListActivity.start(context, 1);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
