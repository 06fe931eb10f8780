/*
 * Study home screen: a title bar with a scan icon, an add-course icon and two tabs drives a
 * ViewPager2 whose pages come from the presenter's tab names and which cannot be swiped. On
 * resume, a logged-in phone user who has not yet seen the guide gets a two-step overlay. It first
 * highlights the tab layout, then the add icon. The guide-button callbacks move between the steps,
 * and barGuide and tabGuide record which step is showing. The scan icon passes a camera permission
 * check, opens a scanner activity, and sends the scanned text to the in-app web view or the
 * browser.
 */
package com.talvivel.ruidaschool.study.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager2.widget.ViewPager2;

import com.obdera.baseui.activity.views.StatusView;
import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.app.view.GuideCallback;
import com.talvivel.ruidaschool.app.widget.guideview.Guide;
import com.talvivel.ruidaschool.app.widget.guideview.GuideBuilder;
import com.talvivel.ruidaschool.common.fragment.BasePresenterFragment;
import com.talvivel.ruidaschool.common.mvp.BasePresenter;
import com.talvivel.ruidaschool.common.mvp.CommonWebViewActivity;
import com.talvivel.ruidaschool.common.util.CommonUtil;
import com.talvivel.ruidaschool.common.util.ToastUtil;
import com.talvivel.ruidaschool.jpush.dispatch.UmengAnalytics;
import com.talvivel.ruidaschool.login.helper.LoginManager;
import com.talvivel.ruidaschool.login.model.entity.PageExtra;
import com.talvivel.ruidaschool.permission.PermissionCallback;
import com.talvivel.ruidaschool.permission.PermissionHelper;
import com.talvivel.ruidaschool.study.activity.CourseObtainActivity;
import com.talvivel.ruidaschool.study.activity.ScanQRCodeActivity;
import com.talvivel.ruidaschool.study.adapter.StudyHomeViewPagerAdapter;
import com.talvivel.ruidaschool.study.presenter.StudyTabPresenter;
import com.talvivel.ruidaschool.study.views.CourseBaseView;
import com.talvivel.ruidaschool.study.widget.StudyTitleBar;
import com.talvivel.ruidaschool.study.widget.guide.GuideButtonComponent;
import com.talvivel.ruidaschool.study.widget.guide.StudyGuideComponent;
import com.talvivel.ruidaschool.study.widget.guide.StudyGuideTwoComponent;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataFragmentTitle;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

@SensorsDataFragmentTitle(title = "学习主页")
public class StudyHomeFragment extends BasePresenterFragment implements View.OnClickListener, GuideCallback, PermissionCallback, CourseBaseView {
    private ViewPager2 viewPager;
    private StudyTitleBar studyBarView;
    private LinearLayout rootLayout;
    /**
     * First guide step, highlighting the tab layout; kept so a later show or step change can clear
     * it.
     */
    private Guide barGuide;
    /**
     * Second guide step on the add icon; once it is non-null, the next onPrevious call ends the
     * sequence instead of building it again.
     */
    private Guide tabGuide;

    @Override
    protected BasePresenter createPresenter() {
        // initViews and onClick-driven code cast presenter to StudyTabPresenter, so an override of
        // createStudyTabPresenter must still return that type.
        return createStudyTabPresenter();
    }

    public static StudyHomeFragment newInstance() {
        StudyHomeFragment studyHomeFragment = new StudyHomeFragment();
        // An empty Bundle is set, so getArguments returns a non-null Bundle even though no values
        // are passed.
        studyHomeFragment.setArguments(new Bundle());
        return studyHomeFragment;
    }

    @Override
    protected void initData() {

    }

    @Override
    public StatusView createTitleView() {
        // initViews dereferences studyBarView without a null check, so this must run before
        // initView.
        studyBarView = new StudyTitleBar(getContext());
        return studyBarView;
    }

    protected StudyTabPresenter createStudyTabPresenter() {
        return new StudyTabPresenter();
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
        ToastUtil.showToast(getContext(), message);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        initBaseLayout(R.layout.fragment_question_bank_home_layout);
        initViews();


    }

    /**
     * 初始化View
     */
    private void initViews() {
        studyBarView.showView();
        studyBarView.getScanIcon().setOnClickListener(this);
        studyBarView.getAddIcon().setOnClickListener(this);
        studyBarView.getStudyTab().setOnClickListener(this);
        studyBarView.getHomeworkTab().setOnClickListener(this);

        viewPager = (ViewPager2) findViewById(R.id.question_home_view_page);
        rootLayout = (LinearLayout) findViewById(R.id.quest_home_root);
        StudyHomeViewPagerAdapter pagerAdapter = new StudyHomeViewPagerAdapter(this);
        // The number of pages follows the presenter's tab names, while onClick assumes page 0 is
        // study and page 1 is homework.
        pagerAdapter.setAdapterData(((StudyTabPresenter) presenter).getTabNames());
        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(0);
        // Keeps the title bar's selected tab in step with the page, including pages set from code
        // by tab clicks or the jump event.
        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                studyBarView.selectTab(position);
            }
        });
        // With swiping disabled, pages change only through the tab clicks or onJumpHomeworkTab.
        viewPager.setUserInputEnabled(false);
    }


    @Override
    public void onResume() {
        super.onResume();
        // The guide appears only on non-tablets for logged-in users, and only while
        // readStudyGuideShow reports it as not yet shown, so it can reappear on every resume until
        // that flag changes.
        if (!CommonUtil.isTablet(getAppContext()) && PageExtra.isLogin()) {
            if (!PageExtra.readStudyGuideShow()) {
                showBarGuide();
            }
        }
    }

    /**
     * 显示gide引导
     */
    private void showBarGuide() {
        LinearLayout layout = studyBarView.getTabLayout();
        // Without a tab layout there is nothing to highlight, so no guide is shown.
        if (layout == null) {
            return;
        }
        // Clearing any earlier overlays stops repeated resumes from stacking guides.
        if (barGuide != null) {
            barGuide.clear();
        }
        if (tabGuide != null) {
            tabGuide.clear();
            // tabGuide is reset so the next onPrevious builds step two again rather than ending
            // the sequence.
            tabGuide = null;
        }
        GuideBuilder builder = new GuideBuilder();
        builder.setTargetView(layout).setAlpha(150).setAutoDismiss(false)
                .setHighTargetCorner(12).setHighTargetPadding(10);
        StudyGuideComponent component = new StudyGuideComponent();
        // The button component reports its clicks back to this fragment through the GuideCallback
        // methods onPrevious and onNext.
        GuideButtonComponent buttonComponent = new GuideButtonComponent(this, false);
        builder.addComponent(buttonComponent);
        builder.addComponent(component);
        barGuide = builder.createGuide();
        barGuide.show(getActivity());
    }

    @Override
    public void onPrevious() {
        // The first call (tabGuide null) clears step one and builds step two on the add icon. The
        // second call clears step two and posts the event that ends the guide.
        if (barGuide != null) {
            barGuide.clear();
        }
        if (tabGuide != null) {
            tabGuide.clear();
            EventBus.getDefault().post(true, "tag_study_guide_show");
            return;
        }
        ImageView view = studyBarView.getAddIcon();
        // If the add icon is missing, step one is cleared and no second step follows.
        if (view == null) {
            return;
        }
        GuideBuilder builder = new GuideBuilder();
        builder.setTargetView(view).setAlpha(150).setAutoDismiss(false)
                .setHighTargetCorner(12).setHighTargetPadding(10);
        StudyGuideTwoComponent component = new StudyGuideTwoComponent();
        GuideButtonComponent buttonComponent = new GuideButtonComponent(this, false);
        builder.addComponent(component);
        builder.addComponent(buttonComponent);
        tabGuide = builder.createGuide();
        tabGuide.show(getActivity());
    }

    @Override
    public void onNext() {
        // Clears only the second-step overlay; barGuide is left as it is.
        if (tabGuide != null) {
            tabGuide.clear();
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.study_bar_scan_iv:
                //扫描
                UmengAnalytics.getInstance().onEvent(activity, "EVENT_CLICK_STUDY_SCAN");
                checkCameraPermission();
                break;
            case R.id.study_bar_add_iv:
                //添加课程
                UmengAnalytics.getInstance().onEvent(activity, "EVENT_CLICK_STUDY_ADD");
                // When not logged in, this starts one-key login and returns early, so the click is
                // tracked here because the shared tracking call at the end is skipped.
                if (!PageExtra.isLogin()) {
                    LoginManager.getInstance().startOneKeyLogin(activity);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                CourseObtainActivity.start(activity, true);
                break;
            case R.id.study_bar_study_tv:
                // Tab clicks set the page from code; onPageSelected then updates the title bar
                // highlight.
                viewPager.setCurrentItem(0);
                break;
            case R.id.study_bar_homework_tv:
                viewPager.setCurrentItem(1);
                break;
            default:
                break;
        }
        // Every branch except the early login return reaches this tracking call.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }


    /**
     * 检测照相机权限
     */
    public void checkCameraPermission() {
        // The helper is bound to this fragment before the check. If the permission is missing, a
        // request popup is anchored on rootLayout and the outcome arrives through onGranted,
        // onDenied or onAlreadyGranted.
        if (!PermissionHelper.getInstance().bindFragment(this).
                isPermissionGranted(Manifest.permission.CAMERA)) {
            PermissionHelper.getInstance().
                    setup(getString(R.string.talvivel_edu_want_get_the_camera),
                            getString(R.string.talvivel_edu_want_get_the_camera_is_use), this, Manifest.permission.CAMERA).
                    showRequestPopup(rootLayout);
        } else {
            startScan();
        }
    }


    /**
     * 跳转到指定tab
     *
     * @param index 从0开始
     */
    @Subscriber(tag = "jump_study_homework_tab")
    public void onJumpHomeworkTab(int index) {
        // The event can arrive before initView has created the pager; it is ignored then.
        if (viewPager == null) {
            return;
        }
        // The index is passed unchecked and applied without a scroll animation.
        viewPager.setCurrentItem(index, false);
    }

    @Override
    public void onGranted() {
        startScan();
    }

    @Override
    public void onDenied() {
        ToastUtil.showToast(activity, getString(R.string.talvivel_edu_want_get_the_camera_tips));
    }

    @Override
    public void onAlreadyGranted() {
        startScan();
    }



    public void startScan() {
        // The scanner's result returns to onActivityResult tagged with REQUEST_SCAN.
        startActivityForResult(new Intent(activity, ScanQRCodeActivity.class), REQUEST_SCAN);
    }

    private static final int REQUEST_SCAN = 1001;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any non-OK result returns here, before the super call is reached.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        if (requestCode == REQUEST_SCAN) {
            String scanResult = data.getStringExtra("SCAN_RESULT");
            // A null or empty scan text is ignored.
            if (TextUtils.isEmpty(scanResult)) {
                return;
            }
            // Every occurrence is replaced, for example "a/turnPage/b" becomes "a/audioPage/b",
            // which opens in the in-app web view with an empty title.
            if (scanResult.contains("turnPage")) {
                String url = scanResult.replace("turnPage", "audioPage");
                CommonWebViewActivity.start(activity, url, "", true);
            } else {
                // Any other scanned text is handed to the browser as-is.
                CommonUtil.openInBrowser(activity, scanResult);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

}
