/*
 * Builds the study tab screen: a ViewPager2 of child pages tied to a TabLayout, a horizontal row
 * of today's live sessions, a highlight guide over the tabs, and QR scanning whose result opens
 * either an in-app web page or the external browser. The StudyPresenter made in
 * createStudyPresenter supplies the pages, tab titles and tab views, loads the live list and
 * receives clicks on it, and it delivers the list back through showTodayLive. The live list is
 * loaded from initViews when logged in, on every onResume, and on login events, and a logout event
 * hides the row. The guide appears on an event-bus tag; onPrevious clears it and records it as
 * shown, while onNext opens the scanner. The tab mediator attached in initViews is detached in
 * onDestroy.
 */
package com.talvivel.ruidaschool.app.fragment;

import android.app.Activity;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.app.presenter.StudyPresenter;
import com.talvivel.ruidaschool.app.view.GuideCallback;
import com.talvivel.ruidaschool.app.view.TodayLiveView;
import com.talvivel.ruidaschool.app.adapter.StudyFragmentViewPagerAdapter;
import com.talvivel.ruidaschool.app.model.entity.TodayLive;
import com.talvivel.ruidaschool.app.widget.guideview.Guide;
import com.talvivel.ruidaschool.app.widget.guideview.GuideBuilder;
import com.talvivel.ruidaschool.common.util.CommonUtil;
import com.talvivel.ruidaschool.common.util.ToastUtil;
import com.talvivel.ruidaschool.common.fragment.BasePresenterFragment;
import com.talvivel.ruidaschool.common.mvp.BasePresenter;
import com.talvivel.ruidaschool.common.mvp.CommonWebViewActivity;
import com.talvivel.ruidaschool.permission.PermissionCallback;
import com.talvivel.ruidaschool.login.model.entity.LoginAndLogoutEvent;
import com.talvivel.ruidaschool.login.model.entity.PageExtra;
import com.talvivel.ruidaschool.player.listener.OnItemClickListener;
import com.talvivel.ruidaschool.study.activity.ScanQRCodeActivity;
import com.talvivel.ruidaschool.study.adapter.TodayLiveAdapter;
import com.talvivel.ruidaschool.study.widget.guide.GuideButtonComponent;
import com.talvivel.ruidaschool.study.widget.guide.StudyGuideComponent;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.Subscriber;

public class StudyFragment extends BasePresenterFragment implements TodayLiveView, GuideCallback, PermissionCallback {
    /**
     * onActivityResult matches this code to recognise the scanner's reply; any other request code
     * skips the scan handling and goes straight to super.
     */
    private static final int SCAN_REQUEST_CODE = 1001;
    private RelativeLayout rootLayout;
    private Guide guide;
    private ArrayList<Fragment> fragments;
    private ViewPager2 viewPager;
    private TabLayout tabLayout;
    private List<TodayLive.ResultBean> liveList;
    private RecyclerView liveListView;
    private LottieAnimationView liveAnimView;
    private LinearLayout newestLiveStartTimeLayout;
    /**
     * Held in a field so onDestroy can detach the mediator from the tab layout and pager.
     */
    private TabLayoutMediator tabLayoutMediator;

    @Override
    protected BasePresenter createPresenter() {
        return createStudyPresenter();
    }

    /**
     * Every later cast of presenter to StudyPresenter depends on this method returning that type.
     */
    protected StudyPresenter createStudyPresenter() {
        return new StudyPresenter();
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        // The layout is set before initViews so that its findViewById calls can resolve these
        // views.
        initBaseLayout(R.layout.fragment_study_layout);
        initViews();
    }

    private void initViews() {

        liveListView = (RecyclerView) findViewById(R.id.study_fragment_live_list_rv);
        // Adds 12dp of right padding after the last card only; with 3 items, position 2 equals
        // getItemCount() - 1 and gets the offset, while positions 0 and 1 get none.
        liveListView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                int position = parent.getChildAdapterPosition(view);
                if (parent.getAdapter() != null && position == parent.getAdapter().getItemCount() - 1) {
                    outRect.set(0, 0, CommonUtil.dp2px(activity, 12.0F), 0);
                }
            }
        });
        liveAnimView = (LottieAnimationView) findViewById(R.id.lottie_view);
        newestLiveStartTimeLayout = (LinearLayout) findViewById(R.id.study_fragment_newest_live_start_time_ll);
        rootLayout = (RelativeLayout) findViewById(R.id.study_fragment_rootView);
        tabLayout = (TabLayout) findViewById(R.id.study_fragment_tabLayout);
        viewPager = (ViewPager2) findViewById(R.id.study_fragment_ViewPager);
        fragments = ((StudyPresenter) presenter).getFragments();
        StudyFragmentViewPagerAdapter viewPagerAdapter = new StudyFragmentViewPagerAdapter(this);
        viewPagerAdapter.setFragments(fragments);
        viewPager.setAdapter(viewPagerAdapter);
        // Allows as many offscreen pages as there are fragments, so pages that have been created
        // stay alive instead of being rebuilt when the user swipes.
        viewPager.setOffscreenPageLimit(fragments.size());
        List tabTitles = ((StudyPresenter) presenter).getTabTitles();
        TabLayoutMediator.TabConfigurationStrategy configurationStrategy = new TabLayoutMediator.TabConfigurationStrategy() {
            @Override
            public void onConfigureTab(@NonNull TabLayout.Tab tab, int position) {
                // A tab whose position has no title, because the list is null or shorter, keeps
                // the default tab look and gets no custom view.
                if (tabTitles != null && tabTitles.size() > position) {
                    tab.setCustomView(((StudyPresenter) presenter).createTabView(position, tabTitles));
                }
            }
        };
        // Passing true for autoRefresh makes the mediator rebuild the tabs whenever the pager
        // adapter's data changes.
        tabLayoutMediator = new TabLayoutMediator(tabLayout, viewPager, true, configurationStrategy);
        // Attaching creates one tab per adapter page, calls onConfigureTab for each and keeps tab
        // selection and page position in step.
        tabLayoutMediator.attach();
        tabLayout.setTabRippleColor(ColorStateList.valueOf(ContextCompat.getColor(activity, R.color.color_00ffffff)));

        // At view creation only logged-in users trigger the load; the reload in onResume is not
        // gated by login.
        if (PageExtra.isLogin()) {
            ((StudyPresenter) presenter).loadTodayLive();
        }
    }

    @Override
    public void showLoading() {
        CommonUtil.showLoadingDialog(activity);
    }

    @Override
    public void hideLoading() {
        CommonUtil.dismissLoadingDialog();
    }

    @Override
    public void showMessage(@NonNull String msg) {
        ToastUtil.showToast(activity, msg);
    }

    @Override
    public void showEmpty() {
    }

    @Override
    public void onResume() {
        // Reloads today's lives on every resume so the row reflects the current schedule.
        super.onResume();
        ((StudyPresenter) presenter).loadTodayLive();
    }

    public static StudyFragment newInstance() {
        StudyFragment studyFragment = new StudyFragment();
        Bundle bundle = new Bundle();
        studyFragment.setArguments(bundle);
        return studyFragment;
    }

    private void showGuide() {
        // Returns when the views are not yet created, since tabLayout is only assigned in
        // initViews.
        if (tabLayout == null) {
            return;
        }
        GuideBuilder builder = new GuideBuilder();
        // Auto-dismiss is off, so the overlay stays until onPrevious calls guide.clear().
        builder.setTargetView(tabLayout)
                .setAlpha(150)
                .setAutoDismiss(false)
                .setHighTargetCorner(12)
                .setHighTargetPadding(1);
        StudyGuideComponent component = new StudyGuideComponent();
        // This fragment is passed in as the GuideCallback, which is the route by which onPrevious
        // and onNext are reached.
        builder.addComponent(new GuideButtonComponent(this, true));
        builder.addComponent(component);
        // Kept so onPrevious can clear the overlay later.
        guide = builder.createGuide();
        guide.show(getActivity());
    }

    @Override
    public void onPrevious() {
        if (guide != null) {
            guide.clear();
        }
        // The flag is stored even when no guide was created.
        PageExtra.setStudyGuideShow(true);
    }

    @Override
    public void onNext() {
        startScanActivity();
    }

    @Override
    public void onGranted() {

    }

    @Override
    public void onDenied() {
        // Camera permission was refused, so the scanner is not opened and a hint toast is shown.
        ToastUtil.showToast(activity, getString(R.string.talvivel_edu_want_get_the_camera_tips));
    }

    @Override
    public void onAlreadyGranted() {
        // With permission already held, the scanner opens straight away.
        startScanActivity();
    }

    /**
     * 打开扫描二维码页
     */
    public void startScanActivity() {
        Intent intent = new Intent(activity, ScanQRCodeActivity.class);
        // The reply arrives in onActivityResult under SCAN_REQUEST_CODE.
        startActivityForResult(intent, SCAN_REQUEST_CODE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results return before any handling, and super.onActivityResult is
        // then skipped as well.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case SCAN_REQUEST_CODE:
                // A missing or empty SCAN_RESULT extra ends handling with no navigation.
                String scanResult = data.getStringExtra("SCAN_RESULT");
                if (TextUtils.isEmpty(scanResult)) {
                    return;
                }
                // Every "turnPage" in the scanned text is replaced, so "a/turnPage/b" opens
                // "a/audioPage/b" in the in-app web view.
                if (scanResult.contains("turnPage")) {
                    //跳转webView
                    String audioPageResult = scanResult.replace("turnPage", "audioPage");
                    CommonWebViewActivity.start(activity, audioPageResult, "", true);
                } else {
                    // Any other scanned text is handed to the external browser as is.
                    CommonUtil.openInBrowser(activity, scanResult);
                }
                break;
        }
        // Reached only for OK results that were not stopped by an empty scan result.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Subscriber(tag = "tag_study_guide_show")
    public void onGuideShow(boolean isShow) {
        showGuide();
    }

    @Subscriber(tag = "tag_login_and_logout")
    public void onLoginAndLogout(LoginAndLogoutEvent event) {
        // Login reloads the list; logout only hides the row and leaves the old adapter in place.
        if (event.isLogin()) {
            ((StudyPresenter) presenter).loadTodayLive();
        } else {
            liveListView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Null when the fragment is destroyed before initViews ran.
        if (tabLayoutMediator != null) {
            tabLayoutMediator.detach();
        }
    }

    @Override
    public void showTodayLive(final List<TodayLive.ResultBean> lives) {
        // A non-empty list gets a new horizontal layout manager and adapter on each call,
        // replacing the earlier ones; a null or empty list hides the row.
        if (lives != null && lives.size() > 0) {
            liveListView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
            TodayLiveAdapter todayLiveAdapter = new TodayLiveAdapter();
            liveListView.setAdapter(todayLiveAdapter);
            todayLiveAdapter.setDataNotify(lives);
            liveListView.setVisibility(View.VISIBLE);
            todayLiveAdapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    // Checks the position against the list captured for this adapter, then passes
                    // that entry's room id, cware id as a string and live status to the presenter.
                    if (null != lives && lives.size() != 0 && lives.size() > position) {
                        ((StudyPresenter) presenter).onCourseClick(lives.get(position).getRoomId(), String.valueOf(lives.get(position).getCwareId()), lives.get(position).getLiveStatus());
                    }
                }
            });
        } else {
            liveListView.setVisibility(View.GONE);
        }
    }
}
