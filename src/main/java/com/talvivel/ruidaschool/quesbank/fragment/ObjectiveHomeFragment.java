/*
 * Shows the objective-question home screen: a practice summary with three progress rings and a
 * rank badge, entry counts for wrong, collected and noted questions, and a tab strip over a
 * ViewPager2. On resume, pull-to-refresh or a login event, the fragment asks
 * ObjectiveHomePresenter to load data and posts a refresh event on EventBus. The presenter answers
 * through showHome or showError, which write into the views bound in initViews and cache the
 * counts and percentages. onClick later reads that cache to decide whether an entrance opens and
 * what the report screen receives. Two guide overlays on the tab strip chain through
 * GuideCallback: an EventBus event shows the knowledge guide, onPrevious replaces it with the
 * paper guide, and onNext clears that guide and records it as shown.
 */
package com.talvivel.ruidaschool.quesbank.fragment;

import android.content.res.ColorStateList;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.app.view.GuideCallback;
import com.talvivel.ruidaschool.app.widget.guideview.Guide;
import com.talvivel.ruidaschool.app.widget.guideview.GuideBuilder;
import com.talvivel.ruidaschool.common.fragment.BasePresenterFragment;
import com.talvivel.ruidaschool.common.mvp.BasePresenter;
import com.talvivel.ruidaschool.common.util.CommonUtil;
import com.talvivel.ruidaschool.common.util.SpanTextBuilder;
import com.talvivel.ruidaschool.common.util.ToastUtil;
import com.talvivel.ruidaschool.download.util.StringBuilderUtil;
import com.talvivel.ruidaschool.login.helper.LoginManager;
import com.talvivel.ruidaschool.login.model.entity.LoginAndLogoutEvent;
import com.talvivel.ruidaschool.login.model.entity.PageExtra;
import com.talvivel.ruidaschool.mine.widget.StudyReportProgressBar;
import com.talvivel.ruidaschool.quesbank.activity.AnswerRecordActivity;
import com.talvivel.ruidaschool.quesbank.activity.ObjectiveErrorBookActivity;
import com.talvivel.ruidaschool.quesbank.activity.ObjectiveReportActivity;
import com.talvivel.ruidaschool.quesbank.activity.QuesCollectionActivity;
import com.talvivel.ruidaschool.quesbank.activity.QuesNoteActivity;
import com.talvivel.ruidaschool.quesbank.activity.QuesSearchActivity;
import com.talvivel.ruidaschool.quesbank.adapter.QuestionHomeViewPagerAdapter;
import com.talvivel.ruidaschool.quesbank.keyboard.QuizSession;
import com.talvivel.ruidaschool.quesbank.mode.entity.ObjectiveHomeData;
import com.talvivel.ruidaschool.quesbank.presenter.ObjectiveHomePresenter;
import com.talvivel.ruidaschool.quesbank.view.ObjectiveHomeView;
import com.talvivel.ruidaschool.quesbank.widget.guide.GuideObjLeftComponent;
import com.talvivel.ruidaschool.quesbank.widget.guide.GuideObjRightComponent;
import com.talvivel.ruidaschool.study.widget.guide.GuideButtonComponent;
import com.scwang.smart.refresh.header.MaterialHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * @Description 客观题主页
 */
public class ObjectiveHomeFragment extends BasePresenterFragment implements View.OnClickListener, GuideCallback , ObjectiveHomeView {
    private TextView exerciseNumTv;
    private TextView masterTv;
    private TextView scoringRateTv;
    private StudyReportProgressBar exerciseProgress;
    private StudyReportProgressBar masterProgress;
    private StudyReportProgressBar scoringRateProgress;
    private LinearLayout topInfoLayout;
    private ImageView rankIv;
    private TextView rankTv;
    private TextView rankDescTv;
    private TextView errorCountTv;
    private TextView collectionCountTv;
    private TextView noteCountTv;
    private TabLayout tabLayout;
    private TabLayoutMediator tabMediator;
    private Guide knowledgeGuide;
    private Guide paperGuide;
    /**
     * Wrong, collected and noted counts from the last render. onClick opens each entrance only
     * when its count is above zero, and showError resets all three to 0.
     */
    private int wrongCount;
    private int collectCount;
    private int noteCount;
    /**
     * Completed count as text, plus the three truncated percentages below. They are set only when
     * completes is non-zero, and the rank-detail click forwards them to ObjectiveReportActivity.
     */
    private String completesText;
    private int proficiencyPercent;
    private int exceedPercent;
    private int fractionPercent;
    /**
     * Last result handed to showHome, stored even when it is null. showError checks it to decide
     * whether to clear the screen or keep what is already shown.
     */
    private ObjectiveHomeData.ResultDTO resultData;
    private String defaultText = "";
    private SmartRefreshLayout refreshLayout; // 下拉刷新

    @Override
    protected BasePresenter createPresenter() {
        // Delegates to the protected createModel, so a subclass can supply a different presenter
        // by overriding that method.
        return createModel();
    }

    public static ObjectiveHomeFragment newInstance() {
        ObjectiveHomeFragment fragment = new ObjectiveHomeFragment();
        // Attaches an empty Bundle, so getArguments() returns a bundle instead of null even though
        // nothing is read from it here.
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    protected ObjectiveHomePresenter createModel() {
        return new ObjectiveHomePresenter();
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        // The layout must be inflated before initViews, because every findViewById call there
        // looks up views in this layout.
        initBaseLayout(R.layout.fragment_ques_bank_objective_home);
        initViews();
    }

    @Override
    protected void initData() {

    }

    private void initViews() {
        topInfoLayout = (LinearLayout) findViewById(R.id.objective_home_top_do_question_info_layout);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.objective_home_smartRefreshLayout);
        MaterialHeader materialHeader = new MaterialHeader(activity);
        // The refresh spinner uses the same colour for all three scheme entries, so it never
        // changes colour while it turns.
        materialHeader.setColorSchemeColors(ContextCompat.getColor(activity, R.color.color_2F6AFF),
                ContextCompat.getColor(activity, R.color.color_2F6AFF),
                ContextCompat.getColor(activity, R.color.color_2F6AFF));
        refreshLayout.setRefreshHeader(materialHeader);
        // Only pull-down refresh is used; load-more is turned off because this screen has no paged
        // list.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                ((ObjectiveHomePresenter) presenter).loadObjectiveHome();

                // Besides reloading this fragment's data, posts the int 1 under this tag so that
                // any subscriber to it can refresh in step with the pull.
                EventBus.getDefault().post(1, "question_home_fragment_refresh_data");
            }
        });
        tabLayout = (TabLayout) findViewById(R.id.question_objective_home_tabLayout);
        exerciseProgress = (StudyReportProgressBar) findViewById(R.id.fragment_ques_bank_object_home_exercise_num_progress);
        masterProgress = (StudyReportProgressBar) findViewById(R.id.fragment_ques_bank_object_home_master_progress);
        scoringRateProgress = (StudyReportProgressBar) findViewById(R.id.fragment_ques_bank_object_home_scoring_rate_progress);
        exerciseProgress.setCircleColor(R.color.color_ddecff, R.color.color_2F6AFF, 10);
        masterProgress.setCircleColor(R.color.color_fee4df, R.color.color_FF4646, 10);
        scoringRateProgress.setCircleColor(R.color.color_fff7e1, R.color.color_FFCE43, 10);
        RelativeLayout errorLayout = (RelativeLayout) findViewById(R.id.fragment_ques_bank_object_home_error_entrance_rl);
        RelativeLayout collectionLayout = (RelativeLayout) findViewById(R.id.fragment_ques_bank_object_home_collection_entrance_rl);
        RelativeLayout noteLayout = (RelativeLayout) findViewById(R.id.fragment_ques_bank_object_home_note_entrance_rl);
        findViewById(R.id.ques_bank_objective_search_layout).setOnClickListener(this);
        errorLayout.setOnClickListener(this);
        collectionLayout.setOnClickListener(this);
        noteLayout.setOnClickListener(this);
        findViewById(R.id.fragment_ques_bank_object_home_rank_detail_tv).setOnClickListener(this);
        exerciseNumTv = (TextView) findViewById(R.id.fragment_ques_bank_object_home_exercise_num_tv);
        masterTv = (TextView) findViewById(R.id.fragment_ques_bank_object_home_master_tv);
        scoringRateTv = (TextView) findViewById(R.id.fragment_ques_bank_object_home_scoring_rate_tv);
        RelativeLayout recordLayout = (RelativeLayout) findViewById(R.id.fragment_ques_bank_object_home_record_entrance_rl);
        recordLayout.setOnClickListener(this);
        rankIv = (ImageView) findViewById(R.id.fragment_ques_bank_object_home_rank_iv);
        rankTv = (TextView) findViewById(R.id.fragment_ques_bank_object_home_rank_tv);
        rankDescTv = (TextView) findViewById(R.id.fragment_ques_bank_object_home_rank_desc_tv);
        errorCountTv = (TextView) findViewById(R.id.question_objective_home_error_entrance_count_tv);
        collectionCountTv = (TextView) findViewById(R.id.question_objective_home_collection_entrance_count_tv);
        noteCountTv = (TextView) findViewById(R.id.question_objective_home_entrance_note_count_tv);
        ViewPager2 viewPager2 = (ViewPager2) findViewById(R.id.question_objective_home_view_page);
        QuestionHomeViewPagerAdapter questionHomeViewPagerAdapter = new QuestionHomeViewPagerAdapter(this);
        // Pages come from the presenter's tab names, while tab labels come from getTabTitles. The
        // two lists are fetched separately, and the strategy below guards against the titles list
        // being shorter.
        questionHomeViewPagerAdapter.setAdapterData(((ObjectiveHomePresenter) presenter).getObjectiveTabNames());
        viewPager2.setAdapter(questionHomeViewPagerAdapter);
        List tabTitles = ((ObjectiveHomePresenter) presenter).getTabTitles();
        TabLayoutMediator.TabConfigurationStrategy tabConfigurationStrategy = new TabLayoutMediator.TabConfigurationStrategy() {
            @Override
            public void onConfigureTab(TabLayout.Tab tab, int position) {
                // Positions with no matching title keep the default tab view instead of receiving
                // a custom view; a null list has the same effect.
                if (tabTitles != null && tabTitles.size() > position) {
                    tab.setCustomView(((ObjectiveHomePresenter) presenter).createTabView(position, tabTitles));
                }
            }
        };
        // autoRefresh is true, so the mediator rebuilds the tabs and calls the strategy again
        // whenever the adapter's data changes.
        tabMediator = new TabLayoutMediator(tabLayout, viewPager2, true, tabConfigurationStrategy);
        tabMediator.attach();
        tabLayout.setTabRippleColor(ColorStateList.valueOf(ContextCompat.getColor(activity, R.color.color_00ffffff)));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume while logged in, so counts changed on screens opened from here
        // show up on return. When logged out, an error view with a login button replaces the
        // content.
        if (PageExtra.isLogin()) {
            ((ObjectiveHomePresenter) presenter).loadObjectiveHome();
            EventBus.getDefault().post(1, "question_home_fragment_refresh_data");
        } else {
            showErrorView(getString(R.string.question_no_login_tips), getString(R.string.login_model_tv_login), true, loginClickListener);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaching unhooks the mediator's listeners between the tab layout and the pager. The
        // null check covers a fragment destroyed before initViews ran.
        if (tabMediator != null) {
            tabMediator.detach();
        }
    }

    @Override
    public void showLoading() {
    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void showMessage(String message) {
        ToastUtil.show(activity, message);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fragment_ques_bank_object_home_error_entrance_rl:
                // The three entrances below open only when their cached count is positive. Before
                // the first successful load the counts are 0, so a tap shows the "no questions to
                // practise" toast.
                if (wrongCount > 0) {
                    ObjectiveErrorBookActivity.start(getContext());
                    // Stores the paper type on the shared QuizSession question parameter.
                    QuizSession.getInstance().getDoQuestionParameter().setPaperType("错题本");
                    ((ObjectiveHomePresenter) presenter).reportOperation("错题本");
                } else {
                    showMessage("没有可练习的题目");
                }
                break;
            case R.id.fragment_ques_bank_object_home_collection_entrance_rl:
                if (collectCount > 0) {
                    QuesCollectionActivity.start(getContext(), 1);
                    QuizSession.getInstance().getDoQuestionParameter().setPaperType("收藏题目");
                    ((ObjectiveHomePresenter) presenter).reportOperation("收藏题目");
                } else {
                    showMessage("没有可练习的题目");
                }
                break;
            case R.id.fragment_ques_bank_object_home_note_entrance_rl:
                if (noteCount > 0) {
                    QuesNoteActivity.start(getContext(), 1);
                    ((ObjectiveHomePresenter) presenter).reportOperation("笔记题目");
                } else {
                    showMessage("没有可练习的题目");
                }
                break;
            case R.id.fragment_ques_bank_object_home_record_entrance_rl:
                // The answer record opens without a count check, unlike the three entrances above.
                AnswerRecordActivity.start(getContext(), 0);
                ((ObjectiveHomePresenter) presenter).reportOperation("答题记录");
                break;
            case R.id.fragment_ques_bank_object_home_rank_detail_tv:
                // Passes the cached values. If no result with completes above zero has been
                // rendered yet, the percentages are 0 and completesText is null.
                ObjectiveReportActivity.start(activity, proficiencyPercent, exceedPercent, completesText, fractionPercent);
                break;
            case R.id.ques_bank_objective_search_layout:
                QuesSearchActivity.start(getContext());
                break;
            default:
                break;
        }
        // Runs after the switch, so every click handled here is tracked, including those that only
        // showed a toast.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void showHome(final ObjectiveHomeData data) {
        // Nothing is rendered if the refresh layout was never bound. Otherwise the work is posted
        // to the view, so it runs on the UI thread even when the presenter calls back from
        // elsewhere.
        if (refreshLayout != null) {
            refreshLayout.post(new Runnable() {
                @Override
                public void run() {
                    refreshLayout.finishRefresh();
                    // Assigned before the null test, so a null result also clears the cache. The
                    // showError call below then takes its reset branch and hides the summary.
                    resultData = data.getResult();
                    if (resultData != null) {
                        renderResult(resultData);
                    } else {
                        showError("");
                    }
                }
            });
        }
    }

    @Override
    public void showError(String error) {
        // Stops the refresh spinner whether or not any data exists.
        refreshLayout.finishRefresh();
        // Resets only when no result is cached. A failed refresh after a successful load keeps the
        // previous numbers on screen.
        if(resultData == null){
            topInfoLayout.setVisibility(View.GONE);
            wrongCount = 0;
            collectCount = 0;
            noteCount = 0;
            errorCountTv.setText(String.valueOf(0));
            collectionCountTv.setText(String.valueOf(collectCount));
            noteCountTv.setText(String.valueOf(noteCount));
        }
    }

    private void renderResult(ObjectiveHomeData.ResultDTO resultData){
        int completes = resultData.getCompletes();
        // With no completed questions the whole summary block is hidden. The rings, texts and rank
        // are then left as they were, while the entry counts below are still updated.
        if (completes == 0) {
            topInfoLayout.setVisibility(View.GONE);
        } else {
            topInfoLayout.setVisibility(View.VISIBLE);
            // Maps the completed share onto a 360-degree ring. For example, completes 50 of totals
            // 200 gives 50 * 360 / 200 = 90 degrees.
            float exerciseAngle = completes * 360.0f / (1.0f * resultData.getTotals());
            exerciseProgress.setProgress(exerciseAngle, 3000);
            // Mastery is scaled the same way as the exercise ring: proficiency times 36000,
            // divided by 100 through CommonUtil.divideToFloat, gives degrees. For example, 0.25 *
            // 36000 = 9000, and 9000 / 100 = 90 degrees. The scoring-rate ring below uses fraction
            // in the same way.
            masterProgress.setProgress(CommonUtil.divideToFloat(String.valueOf(resultData.getProficiency() * 36000.0), "100", 1, 4), 3000);
            scoringRateProgress.setProgress(CommonUtil.divideToFloat(String.valueOf(resultData.getFraction() * 36000.0), "100", 1, 4), 3000);
            completesText = String.valueOf(completes);
            exerciseNumTv.setText(completesText);
            // The cast truncates rather than rounds, so 0.857 becomes 85.
            proficiencyPercent = (int) (resultData.getProficiency() * 100.0);
            String masterPercent = StringBuilderUtil.getBuilder().appendInt(proficiencyPercent)
                    .appendStr("%").build();
            // The span covers only the characters after the digits, which is the "%" sign, and
            // draws it at 0.6 of the text size. For "85%" that is start 2, end 3.
            SpannableStringBuilder masterSp = SpanTextBuilder.create(masterPercent, activity)
                    .setProportion(0.6f).setStart(String.valueOf(proficiencyPercent).length()).setEnd(masterPercent.length()).build();
            masterTv.setText(masterSp);
            fractionPercent = (int) (resultData.getFraction() * 100.0);
            String rateStr = StringBuilderUtil.getBuilder().appendInt(fractionPercent)
                    .appendStr("%").build();
            SpannableStringBuilder rateSp = SpanTextBuilder.create(rateStr, activity)
                    .setProportion(0.6f).setStart(String.valueOf(fractionPercent).length()).setEnd(rateStr.length()).build();
            scoringRateTv.setText(rateSp);
            // Truncated the same way as the other percentages and shown in the rank description.
            exceedPercent = (int) (resultData.getExceed() * 100.0);
            rankDescTv.setText("掌握度超越了" + exceedPercent + "%的学员");
            int level = resultData.getLevel();
            // Defaults used when level is 1 or any value outside 2 to 7.
            int resId = R.mipmap.tiku_xiucai_30;
            String rankText = "懵懂秀才";
            switch (level) {
                case 2:
                    resId = R.mipmap.tiku_juren_30;
                    rankText = "小白举人";
                    break;
                case 3:
                    resId = R.mipmap.tiku_gongshi_30;
                    rankText = "潜力贡士";
                    break;
                case 4:
                    resId = R.mipmap.tiku_jinshi_30;
                    rankText = "才高进士";
                    break;
                case 5:
                    resId = R.mipmap.tiku_tanhua_30;
                    rankText = "实力探花";
                    break;
                case 6:
                    resId = R.mipmap.tiku_bangyan_30;
                    rankText = "及第榜眼";
                    break;
                case 7:
                    resId = R.mipmap.tiku_zhuangyuan_30;
                    rankText = "登科状元";
                    break;
            }
            rankIv.setImageResource(resId);
            rankTv.setText(rankText);
        }
        // Runs whether or not completes is zero, so the entry counts and the onClick gates always
        // follow the latest result.
        wrongCount = resultData.getWrongs();
        errorCountTv.setText(String.valueOf(wrongCount));
        collectCount = resultData.getCollects();
        collectionCountTv.setText(String.valueOf(collectCount));
        noteCount = resultData.getNotes();
        noteCountTv.setText(String.valueOf(noteCount));
    }

    /**
     * The boolean carried by the event is ignored; every event with this tag shows the knowledge
     * guide.
     */
    @Subscriber(tag = "tag_ques_obj_guide_show")
    public void onGuideShow(boolean isShow) {
        showKnowledgeGuide();
    }

    private void showKnowledgeGuide() {
        // An event may arrive before initViews has bound the tab layout, and a guide needs a
        // target view.
        if (tabLayout == null) {
            return;
        }
        GuideBuilder builder = new GuideBuilder();
        // setAutoDismiss(false) keeps the overlay up until onPrevious or onNext calls clear on it.
        // The paper guide uses the same target and styling.
        builder.setTargetView(tabLayout)
                .setAlpha(150)
                .setAutoDismiss(false)
                .setHighTargetCorner(12)
                .setHighTargetPadding(10);
        GuideObjRightComponent knowledgeCardComponent = new GuideObjRightComponent(this);
        builder.addComponent(new GuideButtonComponent(this, false));
        builder.addComponent(knowledgeCardComponent);
        // Kept in a field so onPrevious can clear this overlay before showing the paper guide.
        knowledgeGuide = builder.createGuide();
        knowledgeGuide.show(getActivity(), "tag_ques_obj_knowledge");
    }

    @Override
    public void onPrevious() {
        // Clears the knowledge overlay first, so the two guides never stack on the same target.
        if (knowledgeGuide != null) {
            knowledgeGuide.clear();
        }
        if (tabLayout == null) {
            return;
        }
        GuideObjLeftComponent paperCardComponent = new GuideObjLeftComponent(this);
        GuideBuilder builder = new GuideBuilder();
        builder.setTargetView(tabLayout)
                .setAlpha(150)
                .setAutoDismiss(false)
                .setHighTargetCorner(12)
                .setHighTargetPadding(10);
        builder.addComponent(paperCardComponent);
        builder.addComponent(new GuideButtonComponent(this));
        // Kept in a field so onNext can clear it when the user finishes the guide.
        paperGuide = builder.createGuide();
        paperGuide.show(getActivity(), "tag_ques_obj_paper");
    }

    @Override
    public void onNext() {
        if (paperGuide != null) {
            paperGuide.clear();
        }
        // Marks the objective guide as shown on PageExtra once the user steps past the paper
        // guide.
        PageExtra.setQuesObjGuideShow(true);
    }

    /**
     * Used as the action of the logged-out error view. It checks the login state again before
     * starting one-key login, so tapping after a login has already happened does nothing.
     */
    View.OnClickListener loginClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (!PageExtra.isLogin()) {
                LoginManager.getInstance().startOneKeyLogin(activity);
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        }
    };

    @Subscriber(tag = "tag_login_and_logout")
    public void onLoginAndLogout(LoginAndLogoutEvent bean) {
        // On login, reloads the data, posts the shared refresh event and hides the logged-out
        // error view. On logout, shows that error view again with the login button.
        if (bean.isLogin()) {
            ((ObjectiveHomePresenter) presenter).loadObjectiveHome();
            EventBus.getDefault().post(1, "question_home_fragment_refresh_data");
            commonErrorView.hideView();
        } else {
            showErrorView(getString(R.string.question_no_login_tips), getString(R.string.login_model_tv_login), true, loginClickListener);
        }
    }
}
