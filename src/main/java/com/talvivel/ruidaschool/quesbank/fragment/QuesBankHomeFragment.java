/*
 * Hosts the question bank home screen: a title bar with two tabs over a two-page ViewPager2, plus
 * shortcut icons that need a login. Swiping is disabled, so pages change only through the tab taps
 * in onClick, and a page callback keeps the tab highlight in sync. On phones, a logged-in user who
 * has not yet seen the guide gets a two-step overlay. The first step highlights the tab area,
 * onPrevious replaces it with a second step on the settings icon, and onNext clears that and posts
 * an event to close the flow.
 */
package com.talvivel.ruidaschool.quesbank.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.viewpager2.widget.ViewPager2;

import com.obdera.baseui.activity.views.StatusView;
import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.app.view.GuideCallback;
import com.talvivel.ruidaschool.app.widget.guideview.Guide;
import com.talvivel.ruidaschool.app.widget.guideview.GuideBuilder;
import com.talvivel.ruidaschool.common.fragment.BasePresenterFragment;
import com.talvivel.ruidaschool.common.mvp.BasePresenter;
import com.talvivel.ruidaschool.common.util.CommonUtil;
import com.talvivel.ruidaschool.login.helper.LoginManager;
import com.talvivel.ruidaschool.login.model.entity.PageExtra;
import com.talvivel.ruidaschool.quesbank.activity.MockListActivity;
import com.talvivel.ruidaschool.quesbank.activity.QuesBankSettingActivity;
import com.talvivel.ruidaschool.quesbank.activity.QuesSearchActivity;
import com.talvivel.ruidaschool.quesbank.adapter.QuestionHomeViewPagerAdapter;
import com.talvivel.ruidaschool.quesbank.mode.entity.QuestionPageExtra;
import com.talvivel.ruidaschool.quesbank.presenter.QuestionTypePresenter;
import com.talvivel.ruidaschool.quesbank.widget.TitleBarView;
import com.talvivel.ruidaschool.quesbank.widget.guide.GuideNextComponent;
import com.talvivel.ruidaschool.quesbank.widget.guide.GuideQuesComponent;
import com.talvivel.ruidaschool.questionbank.view.QuestionEmptyView;
import com.talvivel.ruidaschool.study.widget.guide.GuideButtonComponent;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataFragmentTitle;

import org.simple.eventbus.EventBus;

/**
 * @Description: 题库-主页
 */
@SensorsDataFragmentTitle(title = "题库主页")
public class QuesBankHomeFragment extends BasePresenterFragment implements View.OnClickListener, GuideCallback, QuestionEmptyView {
    private ViewPager2 viewPager;
    private TitleBarView topBar;
    /**
     * The first guide doubles as a flag. Once set, showLoginGuide returns early, so later onResume
     * calls do not stack a new overlay.
     */
    private Guide firstGuide;
    private Guide secondGuide;

    @Override
    protected BasePresenter createPresenter() {
        return createHomePresenter();
    }

    @Override
    protected void initData() {

    }

    protected QuestionTypePresenter createHomePresenter() {
        return new QuestionTypePresenter();
    }

    @Override
    public void showMessage(String s) {

    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public StatusView createTitleView() {
        topBar = new TitleBarView(activity);
        return topBar;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        initBaseLayout(R.layout.fragment_question_bank_home_layout);
        initViews();
    }

    private void initViews() {
        topBar.showView();
        topBar.getLeftTv().setOnClickListener(this);
        topBar.getRightTv().setOnClickListener(this);
        topBar.getMockExamIv().setOnClickListener(this);
        topBar.getSearchIv().setOnClickListener(this);
        topBar.getSettingImageView().setOnClickListener(this);
        viewPager = findViewById(R.id.question_home_view_page);
        QuestionHomeViewPagerAdapter viewPagerAdapter = new QuestionHomeViewPagerAdapter(QuesBankHomeFragment.this);
        // The page titles come from the presenter, so the presenter must exist before the views
        // are built.
        viewPagerAdapter.setAdapterData(((QuestionTypePresenter) presenter).getTypeNames());
        viewPager.setAdapter(viewPagerAdapter);
        boolean isObject = QuestionPageExtra.getQuestionHomeSelectObj();
        // The stored preference picks the opening page: true opens page 1, false opens page 0.
        // Passing false skips the scroll animation.
        viewPager.setCurrentItem((isObject) ? 1 : 0, false);
        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                topBar.setSelectedTab(position);
            }
        });
        // Turning off swiping means onPageSelected fires only for the tab taps handled in onClick.
        viewPager.setUserInputEnabled(false);
    }

    public static QuesBankHomeFragment newInstance() {
        QuesBankHomeFragment fragment = new QuesBankHomeFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The guide is shown on phones only. It needs a logged-in user and a read flag that is
        // still false.
        if (!CommonUtil.isTablet(getAppContext())) {
            if (PageExtra.isLogin() && !PageExtra.readQuesObjGuideShow()) {
                showLoginGuide();
            }
        }
    }

    private void showLoginGuide() {
        if (firstGuide != null) {
            return;
        }
        // Without the target view there is nothing to highlight, so the guide is skipped and
        // firstGuide stays null. The next onResume will try again.
        if (topBar.getGuideLayout() == null) {
            return;
        }
        GuideBuilder builder = new GuideBuilder();
        // An alpha of 150 dims the background. With auto-dismiss off, only the component callbacks
        // close the overlay, which drives the onPrevious and onNext chain.
        builder.setTargetView(topBar.getGuideLayout())
                .setAlpha(150)
                .setAutoDismiss(false)
                .setHighTargetCorner(12)
                .setHighTargetPadding(10);
        GuideQuesComponent guideComponent = new GuideQuesComponent(this);

        GuideButtonComponent buttonComponent = new GuideButtonComponent(this, false);

        builder.addComponent(buttonComponent);
        builder.addComponent(guideComponent);
        firstGuide = builder.createGuide();
        firstGuide.show(getActivity());
    }

    /**
     * This is the step from the first guide to the second. The first overlay is cleared before the
     * settings icon is highlighted, so the two never show together.
     */
    @Override
    public void onPrevious() {
        if (firstGuide != null) {
            firstGuide.clear();
        }
        if (topBar.getSettingIv() == null) {
            return;
        }
        GuideBuilder builder = new GuideBuilder();
        builder.setTargetView(topBar.getSettingIv())
                .setAlpha(150)
                .setAutoDismiss(false)
                .setHighTargetCorner(12)
                .setHighTargetPadding(10);
        GuideNextComponent guideComponent = new GuideNextComponent(this);

        GuideButtonComponent buttonComponent = new GuideButtonComponent(this);

        builder.addComponent(buttonComponent);
        builder.addComponent(guideComponent);
        secondGuide = builder.createGuide();
        secondGuide.show(getActivity());
    }

    @Override
    public void onNext() {
        if (secondGuide != null) {
            secondGuide.clear();
        }
        // Posting true under this tag tells subscribers that the guide flow has ended.
        EventBus.getDefault().post(true, "tag_ques_obj_guide_show");
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.ques_bank_left_tv) {
            viewPager.setCurrentItem(0);
        } else if (viewId == R.id.ques_bank_right_tv) {
            viewPager.setCurrentItem(1);
        } else if (viewId == R.id.ques_bank_bar_mock_exam_iv) {
            // Each shortcut opens its screen only for a logged-in user. Otherwise it starts the
            // one-key login, and the user must tap again after logging in.
            if (PageExtra.isLogin()) {
                MockListActivity.start(getContext(), 0);
            } else {
                LoginManager.getInstance().startOneKeyLogin(getContext());
            }
        } else if (viewId == R.id.ques_bank_bar_search_iv) {
            if (PageExtra.isLogin()) {
                QuesSearchActivity.start(getContext());
            } else {
                LoginManager.getInstance().startOneKeyLogin(getContext());
            }
        } else if (viewId == R.id.ques_bank_bar_setting_iv) {
            if (PageExtra.isLogin()) {
                QuesBankSettingActivity.start(getContext());
            } else {
                LoginManager.getInstance().startOneKeyLogin(getContext());
            }
        }
        // This runs for every click, including ids that match no branch.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
