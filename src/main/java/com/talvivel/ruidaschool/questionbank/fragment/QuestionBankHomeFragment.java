/*
 * Drives the question bank home screen. It shows a title bar whose right action opens search,
 * shortcut entries that each open a practice screen and log an analytics event, and two panels
 * that each raise a three-option selection dialog. Below them, a tab strip is bound to a ViewPager
 * whose pages and titles come from the presenter. Login state decides what is visible, and
 * initViews and onLoginAndLogout apply the same toggle: logged in shows the search action and
 * builds the tabs, while logged out hides the action and shows a login prompt. The fragments list
 * doubles as the marker that tabs were already built.
 */
package com.talvivel.ruidaschool.questionbank.fragment;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.androidkun.xtablayout.XTabLayout;
import com.obdera.baseui.activity.views.StatusView;
import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.app.adapter.TabFragmentAdapter;
import com.talvivel.ruidaschool.app.widget.MainTitleView;
import com.talvivel.ruidaschool.common.util.ToastUtil;
import com.talvivel.ruidaschool.common.fragment.BasePresenterFragment;
import com.talvivel.ruidaschool.common.mvp.BasePresenter;
import com.talvivel.ruidaschool.login.helper.LoginManager;
import com.talvivel.ruidaschool.login.model.entity.LoginAndLogoutEvent;
import com.talvivel.ruidaschool.login.model.entity.PageExtra;
import com.talvivel.ruidaschool.questionbank.view.QuestionBankHomeView;
import com.talvivel.ruidaschool.questionbank.activity.QuestionAnswerNoteActivity;
import com.talvivel.ruidaschool.questionbank.activity.QuestionCollectActivity;
import com.talvivel.ruidaschool.questionbank.activity.QuestionObjectAIActivity;
import com.talvivel.ruidaschool.questionbank.activity.QuestionSearchActivity;
import com.talvivel.ruidaschool.questionbank.activity.QuestionSetActivity;
import com.talvivel.ruidaschool.questionbank.activity.QuestionTestPaperActivity;
import com.talvivel.ruidaschool.questionbank.activity.QuestionWrongBookActivity;
import com.talvivel.ruidaschool.questionbank.presenter.QuestBankHomePresenter;
import com.talvivel.ruidaschool.questionbank.helper.QuestionNavigator;

import java.util.List;

import org.simple.eventbus.Subscriber;

public class QuestionBankHomeFragment extends BasePresenterFragment implements View.OnClickListener, QuestionBankHomeView {
    private MainTitleView titleView;
    private TextView collectionView, noteView, setView, wrongBookView;
    private TextView answerNotesView;
    /**
     * Stays null until initTabs runs. onLoginAndLogout treats null or empty as "tabs not built
     * yet", so assigning it anywhere else changes when tabs are rebuilt.
     */
    private List<Fragment> fragments;
    private List<String> titles;
    private RelativeLayout assemblyLayout;
    private RelativeLayout testLayout;
    private ViewPager viewPager;
    private XTabLayout tabLayout;
    private TabFragmentAdapter tabAdapter;
    /**
     * Shared by both logged-out paths (initViews and the logout event) as the action of the login
     * button on the error view; it starts one-key login from the host activity.
     */
    View.OnClickListener loginClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            LoginManager.getInstance().startOneKeyLogin(activity);
        }
    };

    /**
     * Routed through newPresenter so the presenter type can be swapped. initTabs casts presenter
     * to QuestBankHomePresenter, so any override must still return that type.
     */
    @Override
    protected BasePresenter createPresenter() {
        return newPresenter();
    }

    /**
     * initBaseLayout must come before initViews, because findViewById only works once the layout is
     * set. initViews also expects titleView to have been assigned by createTitleView.
     */
    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        initBaseLayout(R.layout.fragment_questionbank_home_layout);
        initViews();
    }

    private void initViews() {
        // The right view gets the search icon here for every state, but its visibility is decided
        // later by the login branch.
        titleView.showView();
        titleView.setTitle(R.string.question_home_name);
        titleView.getRightView().setImageResource(R.mipmap.icon_search_blk);
        assemblyLayout = (RelativeLayout) findViewById(R.id.rl_quest_home_assembly);
        assemblyLayout.setOnClickListener(this);
        testLayout = (RelativeLayout) findViewById(R.id.rl_quest_home_test);
        testLayout.setOnClickListener(this);
        collectionView = (TextView) findViewById(R.id.tv_question_collection);
        collectionView.setOnClickListener(this);
        noteView = (TextView) findViewById(R.id.tv_question_note);
        noteView.setOnClickListener(this);
        setView = (TextView) findViewById(R.id.tv_question_set);
        setView.setOnClickListener(this);
        wrongBookView = (TextView) findViewById(R.id.tv_question_wrong_book);
        wrongBookView.setOnClickListener(this);
        answerNotesView = (TextView) findViewById(R.id.tv_quest_answer_notes);
        answerNotesView.setOnClickListener(this);
        tabLayout = (XTabLayout) findViewById(R.id.quest_home_tab);
        viewPager = (ViewPager) findViewById(R.id.quest_home_view_page);
        // Registered whatever the login state is. Hiding the view is what stops it from being
        // used. onClick opens search only if this view's id equals main_title_bar_right_tv.
        titleView.getRightView().setOnClickListener(this);
        // Same toggle as onLoginAndLogout; keep the two branches in step. initTabs must run after
        // viewPager and tabLayout are looked up above, or it would dereference null.
        if (PageExtra.isLogin()) {
            initTabs();
            titleView.getRightView().setVisibility(View.VISIBLE);
            hideErrorState();
        } else {
            titleView.getRightView().setVisibility(View.GONE);
            // Arguments are the empty-state image, the hint text, the button label, a flag, and
            // the listener that the button triggers.
            showErrorViewWithImage(R.mipmap.bg_empty_noquestion, getString(R.string.question_no_login_tips), getString(R.string.login_model_tv_login), true, loginClickListener);
        }
    }

    @Override
    public StatusView createTitleView() {
        titleView = new MainTitleView(activity);
        return titleView;
    }

    /**
     * Intentionally empty: all setup happens in initView.
     */
    @Override
    protected void initData() {
    }

    /**
     * Default factory used by createPresenter. A subclass may override it, but initTabs casts the
     * result.
     */
    protected QuestBankHomePresenter newPresenter() {
        return new QuestBankHomePresenter();
    }

    @Override
    public void showLoadingView() {
        loadingView.showView();
    }

    @Override
    public void hideLoadingView() {
        loadingView.hideView();
    }

    @Override
    public void showToast(String msg) {
        ToastUtil.showToast(activity, msg);
    }

    /**
     * The Bundle is empty. No arguments are read back anywhere here, so the factory differs from
     * the bare constructor only in attaching it.
     */
    public static QuestionBankHomeFragment newInstance() {
        QuestionBankHomeFragment fragment = new QuestionBankHomeFragment();
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Takes the page fragments and titles from the presenter, so the two lists are expected to
     * line up by index (page i is titled titles[i]). Uses the child fragment manager because the
     * pages are nested inside this fragment. The adapter is set before setupWithViewPager so the
     * tab strip can read titles from it.
     */
    public void initTabs() {
        fragments = ((QuestBankHomePresenter) presenter).getFragments();
        titles = ((QuestBankHomePresenter) presenter).getTitles();
        tabAdapter = new TabFragmentAdapter(getChildFragmentManager(), fragments, titles);
        viewPager.setAdapter(tabAdapter);
        tabLayout.setupWithViewPager(viewPager);
    }

    @Override
    public void onClick(View view) {
        // Dispatches on the clicked view's id. An id with no case does nothing. The search case is
        // the only one that logs no analytics event.
        switch (view.getId()) {
            case R.id.tv_question_collection:
                // Collection and note open the same activity; the second argument (0 here, 1 for
                // notes) is the only difference between the two calls.
                QuestionCollectActivity.launch(activity, 0, "", 0);
                com.talvivel.ruidaschool.jpush.dispatch.UmengAnalytics.getInstance().onEvent(activity, "EVENT_CLICK_EXERCISE_FAVORITE");
                break;
            case R.id.tv_question_note:
                QuestionCollectActivity.launch(activity, 1, "", 0);
                com.talvivel.ruidaschool.jpush.dispatch.UmengAnalytics.getInstance().onEvent(activity, "EVENT_CLICK_EXERCISE_NOTE");
                break;
            case R.id.tv_question_set:
                QuestionSetActivity.start(activity);
                com.talvivel.ruidaschool.jpush.dispatch.UmengAnalytics.getInstance().onEvent(activity, "EVENT_CLICK_EXERCISE_SET");
                break;
            case R.id.tv_question_wrong_book:
                QuestionWrongBookActivity.start(activity, "", 0);
                com.talvivel.ruidaschool.jpush.dispatch.UmengAnalytics.getInstance().onEvent(activity, "EVENT_CLICK_EXERCISE_WRONG");
                break;
            case R.id.main_title_bar_right_tv:
                QuestionSearchActivity.start(activity);
                break;
            case R.id.tv_quest_answer_notes:
                QuestionAnswerNoteActivity.start(activity);
                com.talvivel.ruidaschool.jpush.dispatch.UmengAnalytics.getInstance().onEvent(activity, "EVENT_CLICK_EXERCISE_RECORD");
                break;
            case R.id.rl_quest_home_assembly:
                //组卷选择
                com.talvivel.ruidaschool.questionbank.widget.QuestionSelectDialog assemblyDialog = new com.talvivel.ruidaschool.questionbank.widget.QuestionSelectDialog(activity, getString(R.string.question_home_test_assembly), getString(R.string.question_objective_two), getString(R.string.question_subjective));
                // A ColorDrawable of 0 is fully transparent, so only the dialog's own layout is
                // drawn and no default window background shows.
                assemblyDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
                assemblyDialog.setOnOptionClickListener(new com.talvivel.ruidaschool.questionbank.widget.QuestionSelectDialog.OnOptionClickListener() {
                    @Override
                    public void onFirstClick() {
                        String[] qids = new String[]{"1"};
                        // The first two options differ only in the single-element id array ("1"
                        // versus "2"). Every other argument is passed as it stands.
                        QuestionNavigator.openObjectiveQuestion(activity, 1, 33, qids, "智能组卷（客观一）", 1);
                    }

                    @Override
                    public void onSecondClick() {
                        String[] qids = new String[]{"2"};
                        QuestionNavigator.openObjectiveQuestion(activity, 1, 33, qids, "智能组卷（客观二）", 1);
                    }

                    @Override
                    public void onThirdClick() {
                        // The subjective option passes an empty id array and calls the subjective
                        // entry instead of the objective one.
                        String[] qids = new String[]{};
                        QuestionNavigator.openSubjectiveQuestion(activity, 1, 34, qids, "智能组卷（主观题）", 1);
                    }
                });
                assemblyDialog.show();
                com.talvivel.ruidaschool.jpush.dispatch.UmengAnalytics.getInstance().onEvent(activity, "EVENT_CLICK_EXERCISE_ZUJUAN");
                break;
            case R.id.rl_quest_home_test:
                //专项训练
                com.talvivel.ruidaschool.questionbank.widget.QuestionSelectDialog testDialog = new com.talvivel.ruidaschool.questionbank.widget.QuestionSelectDialog(activity, getString(R.string.question_home_test_exercise), getString(R.string.question_test), getString(R.string.question_true_theme));
                testDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
                testDialog.setOnOptionClickListener(new com.talvivel.ruidaschool.questionbank.widget.QuestionSelectDialog.OnOptionClickListener() {
                    @Override
                    public void onFirstClick() {
                        // The first option opens a separate activity. The other two reuse
                        // QuestionTestPaperActivity and differ only in the mode string ("test" or
                        // "topic").
                        QuestionObjectAIActivity.start(activity);
                    }

                    @Override
                    public void onSecondClick() {
                        QuestionTestPaperActivity.start(activity, "test");
                    }

                    @Override
                    public void onThirdClick() {
                        QuestionTestPaperActivity.start(activity, "topic");
                    }
                });
                testDialog.show();
                // Last case, so the missing break cannot fall through into anything.
                com.talvivel.ruidaschool.jpush.dispatch.UmengAnalytics.getInstance().onEvent(activity, "EVENT_CLICK_EXERCISE_EXCERSISE");
        }
    }

    /**
     * Receives LoginAndLogoutEvent posts carrying this tag and re-applies the same visibility
     * toggle as initViews.
     */
    @Subscriber(tag = "tag_login_and_logout")
    public void onLoginAndLogout(LoginAndLogoutEvent event) {
        if (event.isLogin()) {
            titleView.getRightView().setVisibility(View.VISIBLE);
            hideErrorState();
            // Builds tabs only if none exist. Example: starting logged out leaves fragments null,
            // so the first login builds them. A later logout followed by another login finds the
            // list already filled and keeps the existing adapter. Logout never clears fragments or
            // the adapter.
            if (fragments == null || fragments.size() == 0) {
                initTabs();
            }
        } else {
            titleView.getRightView().setVisibility(View.GONE);
            showErrorViewWithImage(R.mipmap.bg_empty_noquestion, getString(R.string.question_no_login_tips), getString(R.string.login_model_tv_login), true, loginClickListener);
        }
    }
}
