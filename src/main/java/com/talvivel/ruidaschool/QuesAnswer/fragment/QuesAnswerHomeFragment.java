/*
 * Builds the question-and-answer home screen: a tab strip bound to a ViewPager2, whose pages and
 * tab labels both come from QuestionHomePresenter, plus pop-menu, search and ask-question buttons.
 * Clicks either go to the presenter or open other activities, and asking a question first requires
 * login. On phones, onResume starts a two-step first-use guide. showHomeGuide highlights the
 * search icon, onPrevious swaps that for a guide on the edit icon, and onNext closes it and saves
 * a flag so onResume stops showing it. Several HomeView callbacks have empty bodies in this class.
 */
package com.talvivel.ruidaschool.QuesAnswer.fragment;

import android.content.res.ColorStateList;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.talvivel.ruidaschool.QuesAnswer.activity.AskQuestionActivity;
import com.talvivel.ruidaschool.QuesAnswer.activity.QuestAnswerSearchActivity;
import com.talvivel.ruidaschool.QuesAnswer.view.HomeView;
import com.talvivel.ruidaschool.QuesAnswer.mode.entity.AskQuestionPowerBean;
import com.talvivel.ruidaschool.QuesAnswer.mode.entity.QuestAnswerHomeBean;
import com.talvivel.ruidaschool.QuesAnswer.presenter.QuestionHomePresenter;
import com.talvivel.ruidaschool.QuesAnswer.widget.guide.GuideAskFirstComponent;
import com.talvivel.ruidaschool.QuesAnswer.widget.guide.GuideAskSecondComponent;
import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.app.adapter.QuesAndAnswerTabFragmentAdapter;
import com.talvivel.ruidaschool.app.view.GuideCallback;
import com.talvivel.ruidaschool.app.widget.guideview.Guide;
import com.talvivel.ruidaschool.app.widget.guideview.GuideBuilder;
import com.talvivel.ruidaschool.common.fragment.BasePresenterFragment;
import com.talvivel.ruidaschool.common.mvp.BasePresenter;
import com.talvivel.ruidaschool.common.util.CommonUtil;
import com.talvivel.ruidaschool.common.util.ToastUtil;
import com.talvivel.ruidaschool.common.util.WindowAlphaUtil;
import com.talvivel.ruidaschool.login.helper.LoginManager;
import com.talvivel.ruidaschool.login.model.entity.PageExtra;
import com.talvivel.ruidaschool.study.widget.guide.GuideButtonComponent;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataFragmentTitle;

import java.util.List;

@SensorsDataFragmentTitle(title = "问答主页")
public class QuesAnswerHomeFragment extends BasePresenterFragment implements  View.OnClickListener, HomeView, GuideCallback {


    private ViewPager2 viewPager;

    private List<Fragment> fragments;
    private List<String> titles;
    private QuesAndAnswerTabFragmentAdapter tabAdapter;
    private ImageView popView;
    private ImageView searchView, editView;
    private RelativeLayout rootLayout;

    /**
     * Guides for the search icon and the edit icon; homeGuide also serves as the once-per-instance
     * marker checked in showHomeGuide.
     */
    private Guide homeGuide;
    private Guide editGuide;

    /**
     * Delegates to newPresenter so a subclass can supply its own presenter; the casts to
     * QuestionHomePresenter throughout this class expect that type.
     */
    @Override
    protected BasePresenter createPresenter() {
        return newPresenter();
    }

    protected QuestionHomePresenter newPresenter() {
        return new QuestionHomePresenter();
    }

    @Override
    protected void initView(Bundle rootView) {
        super.initView(rootView);
        // initViews looks up ids from this layout, so the layout is set before it runs.
        initBaseLayout(R.layout.fragment_ques_answer_layout);
        initViews();
    }

    private void initViews() {
        rootLayout = findViewById(R.id.rl_question_answer_root);
        popView = findViewById(R.id.iv_quest_answer_pop);
        popView.setOnClickListener(this);

        searchView = findViewById(R.id.iv_quest_answer_search);
        searchView.setOnClickListener(this);
        editView = findViewById(R.id.iv_edit_question);
        editView.setOnClickListener(this);

        TabLayout mouldList = findViewById(R.id.answer_quest_home_tab);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)mouldList.getLayoutParams();
        // Gives the tab strip 65% of the screen width, e.g. a 1080 px wide screen gives 702 px.
        params.width = (int) (WindowAlphaUtil.getScreenWidth(getContext()) * 0.65);
        viewPager = findViewById(R.id.answer_quest_view_page);

        // Pages and titles come from the same presenter; the tab strategy below pairs them by
        // position.
        fragments = ((QuestionHomePresenter) presenter).createFragments();

        titles = ((QuestionHomePresenter) presenter).getTabNames();

        tabAdapter = new QuesAndAnswerTabFragmentAdapter(this);
        viewPager.setAdapter(tabAdapter);
        tabAdapter.setFragments(fragments);
        // The offscreen limit equals the page count, so every tab page stays alive once created
        // instead of being rebuilt on swipe.
        viewPager.setOffscreenPageLimit(fragments.size());

        TabLayoutMediator.TabConfigurationStrategy strategy = new TabLayoutMediator.TabConfigurationStrategy() {
            @Override
            public void onConfigureTab(TabLayout.Tab tab, int position) {
                // A position with no matching title keeps the default tab and gets no custom view.
                if (titles != null && titles.size() > position) {
                    tab.setCustomView(((QuestionHomePresenter) presenter).createTabView(position, titles));
                }
            }
        };
        // The true argument makes the mediator rebuild the tabs whenever the adapter's data
        // changes.
        TabLayoutMediator mediator = new TabLayoutMediator(mouldList, viewPager, true, strategy);
        mediator.attach();
        mouldList.setTabRippleColor(ColorStateList.valueOf(ContextCompat.getColor(activity, R.color.color_00ffffff)));
    }

    @Override
    public void showToast(String msg) {
        ToastUtil.showToast(activity, msg);
    }


    public static QuesAnswerHomeFragment newInstance() {
        QuesAnswerHomeFragment answerHomeFragment = new QuesAnswerHomeFragment();
        Bundle bundle = new Bundle();
        answerHomeFragment.setArguments(bundle);
        return answerHomeFragment;
    }

    @Override
    protected void initData() {

    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void onCollectionRemoved() {

    }

    @Override
    public void showMessage(String msg) {
        ToastUtil.showToast(activity, msg);
    }

    @Override
    public void showMessage(String msg, boolean retry) {

    }

    @Override
    public void onClick(View v) {
        // The edit button checks ask permission through the presenter only for logged-in users;
        // otherwise it starts one-key login. After the switch, every click, matched or not, is
        // reported to the analytics helper.
        switch (v.getId()) {
            case R.id.iv_quest_answer_pop:
                ((QuestionHomePresenter) presenter).showPopMenu(rootLayout);
                break;
            case R.id.iv_quest_answer_search:
                QuestAnswerSearchActivity.start(activity);
                break;
            case R.id.iv_edit_question:
                if (PageExtra.isLogin()) {
                    ((QuestionHomePresenter) presenter).checkAskPermission("1", "");
                } else {
                    LoginManager.getInstance().startOneKeyLogin(activity);
                }
                break;
            default:
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void showHomeList(List<QuestAnswerHomeBean.ResultBean> dataList) {

    }

    @Override
    public void showError(String msg) {

    }

    @Override
    public void onResume() {
        super.onResume();

        // The guide is skipped on tablets, and also once PageExtra records that it has been seen.
        if (!CommonUtil.isTablet( getAppContext())) {
            if (!PageExtra.readFaqGuideShow()) {
                showHomeGuide();
            }
        }
    }

    private void showHomeGuide() {
        // homeGuide is never set back to null in this class, so the guide shows at most once per
        // fragment instance. It is also skipped if searchView has not been found yet.
        if (homeGuide != null) {
            return;
        }

        if (searchView == null) {
            return;
        }
        GuideBuilder builder = new GuideBuilder();
        // Auto-dismiss is off, so the overlay stays until a guide callback clears it.
        builder.setTargetView(searchView).setAlpha(150).setAutoDismiss(false).setHighTargetCorner(12)
                .setHighTargetPadding(10);
        GuideAskFirstComponent previousComponent = new GuideAskFirstComponent(this);

        builder.addComponent(new GuideButtonComponent(this, false));
        builder.addComponent(previousComponent);
        homeGuide = builder.createGuide();
        homeGuide.show(getActivity());
    }

    /**
     * Second guide step: clears the search-icon guide and highlights the edit icon with no
     * padding. The seen flag is not saved here, so a new fragment instance would start the guide
     * again.
     */
    @Override
    public void onPrevious() {
        if (homeGuide != null) {
            homeGuide.clear();
        }

        if (editView == null) {
            return;
        }

        GuideAskSecondComponent previousComponent = new GuideAskSecondComponent(this);
        GuideBuilder builder = new GuideBuilder();
        builder.setTargetView(editView).setAlpha(150).setAutoDismiss(false).
                setHighTargetPadding(0);
        builder.addComponent(previousComponent);
        builder.addComponent(new GuideButtonComponent(this));
        editGuide = builder.createGuide();
        editGuide.show(getActivity());
    }

    /**
     * Final guide step: closes the edit-icon guide and saves the seen flag that onResume checks.
     */
    @Override
    public void onNext() {
        if (editGuide != null) {
            editGuide.clear();
        }

        PageExtra.setFaqGuideShow(true);
    }

    /**
     * Opens the ask screen using the permission result's description and topic flag; all the other
     * arguments are fixed values.
     */
    @Override
    public void showAskPower(AskQuestionPowerBean.ResultBean bean) {
        AskQuestionActivity.startWithScreen(activity, "1", "", "",
                bean.getDescribe(), "", bean.isIsTopic(), "", 0, true);
    }
}
