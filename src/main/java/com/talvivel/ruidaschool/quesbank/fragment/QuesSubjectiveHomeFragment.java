/*
 * Shows the subjective question-bank home screen: a pull-to-refresh header with the prediction
 * score, completion progress and collection and note counts, above a tab strip bound to a
 * ViewPager2 whose page keys and titles come from QuesBankTabPresenter. On resume, pull-down or a
 * login event, it asks the presenter for the report and posts the EventBus tag
 * "question_home_fragment_refresh_data" so the pager pages reload too. The presenter answers
 * through showReport, showError or showEmpty, each of which ends the refresh spinner. showReport
 * stores the counts that onClick checks before it opens the note or collection lists. A two-step
 * guide overlay on the tab strip runs showKnowledgeGuide, then onPrevious, then onNext, which
 * saves a flag so the guide is not shown again.
 */
package com.talvivel.ruidaschool.quesbank.fragment;

import android.content.res.ColorStateList;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.view.View;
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
import com.talvivel.ruidaschool.quesbank.activity.QuesCollectionActivity;
import com.talvivel.ruidaschool.quesbank.activity.QuesNoteActivity;
import com.talvivel.ruidaschool.quesbank.activity.QuesSearchActivity;
import com.talvivel.ruidaschool.quesbank.adapter.QuestionHomeViewPagerAdapter;
import com.talvivel.ruidaschool.quesbank.mode.entity.QzDataReportInfo;
import com.talvivel.ruidaschool.quesbank.presenter.QuesBankTabPresenter;
import com.talvivel.ruidaschool.quesbank.view.QzDataReportView;
import com.talvivel.ruidaschool.quesbank.widget.guide.GuideSubComponent;
import com.talvivel.ruidaschool.quesbank.widget.guide.GuideSubNextComponent;
import com.talvivel.ruidaschool.study.widget.guide.GuideButtonComponent;
import com.scwang.smart.refresh.header.MaterialHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class QuesSubjectiveHomeFragment extends BasePresenterFragment implements View.OnClickListener,
        GuideCallback, QzDataReportView {
    private TabLayout tabLayout;
    private SmartRefreshLayout refreshLayout;
    private TextView collectionCountTv;
    private TextView noteCountTv;
    private TextView predictionScoreTv;
    private RelativeLayout predictionScoreLayout;
    private TextView learningCompletionTv;
    private RelativeLayout recordLayout;
    /**
     * 到预测分
     */
    private StudyReportProgressBar progressBar;
    /**
     * Last report applied by showReport; it stays null until one arrives, and showError uses that
     * to zero the counts only when nothing has been shown yet.
     */
    private QzDataReportInfo.ResultBean reportResult;
    /**
     * 引导层
     */
    private Guide knowledgeGuide;
    /**
     * Second guide step, created in onPrevious and cleared in onNext.
     */
    private Guide paperGuide;

    /**
     * Kept so that onDestroy can detach the tab strip from the pager.
     */
    private TabLayoutMediator tabLayoutMediator;

    /**
     * The note and collection totals below are copied from the latest report; both stay 0 until
     * one arrives, so their entrances only show a toast until then.
     */
    private int noteCount;

    private int favCount;

    public static QuesSubjectiveHomeFragment newInstance() {
        QuesSubjectiveHomeFragment fragment = new QuesSubjectiveHomeFragment();
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected BasePresenter createPresenter() {
        return newPresenter();
    }

    /**
     * Factory that createPresenter delegates to; every cast of presenter in this class assumes an
     * override still returns a QuesBankTabPresenter.
     */
    protected QuesBankTabPresenter newPresenter() {
        return new QuesBankTabPresenter();
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        // The layout must be inflated before initViews looks up its views.
        initBaseLayout(R.layout.fragment_question_subjective_home_layout);
        initViews();
    }

    private void initViews() {

        predictionScoreLayout = (RelativeLayout) findViewById(R.id.ques_sub_home_top_prediction_score_layout);
        //初始化刷新控件
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.question_subjective_home_smartRefreshLayout);
        MaterialHeader header = new MaterialHeader(activity);
        header.setColorSchemeColors(ContextCompat.getColor(activity, R.color.color_2F6AFF),
                ContextCompat.getColor(activity, R.color.color_2F6AFF),
                ContextCompat.getColor(activity, R.color.color_2F6AFF));
        refreshLayout.setRefreshHeader(header);
        //关闭加载更多
        refreshLayout.setEnableLoadMore(false);
        // A pull-down reloads the report and broadcasts the refresh tag so the pages reload as
        // well; the spinner is stopped later in showReport, showError or showEmpty.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                refreshData();
                //更新各个的数据
                EventBus.getDefault().post(2, "question_home_fragment_refresh_data");
            }
        });
        predictionScoreTv = (TextView) findViewById(R.id.ques_sub_home_top_prediction_score_tv);
        recordLayout = (RelativeLayout) findViewById(R.id.question_subjective_home_record_layout);
        collectionCountTv = (TextView) findViewById(R.id.question_subjective_home_collection_entrance_count_tv);
        noteCountTv = (TextView) findViewById(R.id.question_subjective_home_note_entrance_count_tv);
        RelativeLayout noteLayout = (RelativeLayout) findViewById(R.id.question_subjective_home_note_layout);
        RelativeLayout collectionLayout = (RelativeLayout) findViewById(R.id.question_subjective_home_collection_layout);
        tabLayout = (TabLayout) findViewById(R.id.question_subjective_home_tabLayout);
        //到预测分圆形进度
        progressBar = (StudyReportProgressBar) findViewById(R.id.ques_sub_home_to_prediction_score_progress_bar);
        progressBar.setCircleColor(R.color.color_fff7e1, R.color.color_FFCE43, 10);
        learningCompletionTv = (TextView) findViewById(R.id.study_report_live_data_learning_completion_tv);

        ViewPager2 viewPager2 = (ViewPager2) findViewById(R.id.question_subjective_home_view_page);
        QuestionHomeViewPagerAdapter adapter = new QuestionHomeViewPagerAdapter(this);
        // Pages come from the presenter's tab keys and titles from a separate list, so a tab whose
        // position lies past the end of the titles keeps the default tab view.
        adapter.setAdapterData(((QuesBankTabPresenter) presenter).getTabKeys());
        viewPager2.setAdapter(adapter);
        final List<String> tabTitles = ((QuesBankTabPresenter) presenter).getTabTitles();
        TabLayoutMediator.TabConfigurationStrategy tabConfigurationStrategy = new TabLayoutMediator.TabConfigurationStrategy() {
            @Override
            public void onConfigureTab(TabLayout.Tab tab, int position) {
                if (tabTitles != null && tabTitles.size() > position) {
                    tab.setCustomView(((QuesBankTabPresenter) presenter).createTabView(position, tabTitles));
                }
            }
        };
        // Passing true as autoRefresh makes the mediator rebuild the tabs whenever the adapter's
        // data changes.
        tabLayoutMediator = new TabLayoutMediator(tabLayout, viewPager2, true, tabConfigurationStrategy);
        // attach must follow setAdapter, because TabLayoutMediator throws when the pager has no
        // adapter yet.
        tabLayoutMediator.attach();

        // 设置tab选中时背景色
        tabLayout.setTabRippleColor(ColorStateList.valueOf(ContextCompat.getColor(activity, R.color.color_00ffffff)));

        recordLayout.setOnClickListener(this);
        findViewById(R.id.ques_bank_subjective_search_layout).setOnClickListener(this);
        noteLayout.setOnClickListener(this);
        collectionLayout.setOnClickListener(this);
    }

    /**
     * Results come back asynchronously through showReport, showError or showEmpty.
     */
    private void refreshData() {
        ((QuesBankTabPresenter) presenter).loadReportInfo();
    }

    @Override
    public void onResume() {
        super.onResume();
        // A logged-out user gets an error view whose button runs loginListener instead of a data
        // load.
        if (PageExtra.isLogin()) {
            refreshData();
            //更新各个的数据
            EventBus.getDefault().post(2, "question_home_fragment_refresh_data");
        } else {
            showErrorView(getString(R.string.question_no_login_tips), getString(R.string.login_model_tv_login),
                    true, loginListener);
        }
        //判断是否是平板设备，如果是平板，隐藏
        if (!CommonUtil.isTablet(getAppContext()) && PageExtra.isLogin() && !PageExtra.readQuesSubGuideShow()) {
            // Reached only on non-tablet devices, for logged-in users, before onNext has saved the
            // seen flag; showKnowledgeGuide returns early once knowledgeGuide exists, so later
            // resumes do not stack overlays.
            showKnowledgeGuide();
        }
    }

    /**
     * Action for the login prompt; it starts one-key login only if the user is still logged out
     * when tapping, and the click is reported to analytics either way.
     */
    View.OnClickListener loginListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (!PageExtra.isLogin()) {
                LoginManager.getInstance().startOneKeyLogin(activity);
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    };

    /**
     * 知识点引导
     */
    private void showKnowledgeGuide() {
        // A second call while the first guide exists is ignored, because the field is never reset
        // to null.
        if (tabLayout == null) return;
        if (knowledgeGuide != null) return;
        GuideBuilder builder = new GuideBuilder();
        // Auto-dismiss is off, so the overlay stays until onPrevious clears it; alpha 150 dims the
        // rest of the screen around the highlighted tab strip.
        builder.setTargetView(tabLayout)
                .setAlpha(150)
                .setAutoDismiss(false)
                .setHighTargetCorner(12)
                .setHighTargetPadding(10);

        GuideSubComponent subComponent = new GuideSubComponent(this);

        builder.addComponent(new GuideButtonComponent(this, false));
        builder.addComponent(subComponent);
        knowledgeGuide = builder.createGuide();
        knowledgeGuide.show(getActivity(), "tag_ques_sub_knowledge");
    }

    @Override
    public void onPrevious() {
        if (knowledgeGuide != null) knowledgeGuide.clear();
        if (tabLayout == null) return;
        GuideSubNextComponent nextComponent = new GuideSubNextComponent(this);

        GuideBuilder builder = new GuideBuilder();
        builder.setTargetView(tabLayout)
                .setAlpha(150)
                .setAutoDismiss(false)
                .setHighTargetCorner(12)
                .setHighTargetPadding(10);
        builder.addComponent(nextComponent);
        builder.addComponent(new GuideButtonComponent(this));
        paperGuide = builder.createGuide();
        paperGuide.show(getActivity(), "tag_ques_sub_paper");
    }

    @Override
    public void onNext() {
        if (paperGuide != null) {
            paperGuide.clear();
        }
        // Saves the flag that onResume reads, which ends the guide for good.
        PageExtra.setQuesSubGuideShow(true);
    }

    @Override
    protected void initData() {

    }

    @Override
    public void showMessage(String message) {
        ToastUtil.showToast(getContext(), message);
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (tabLayoutMediator != null) {
            // Detaching unregisters the mediator's listeners from the pager and its adapter.
            tabLayoutMediator.detach();
        }
    }

    @Override
    public void onClick(View view) {
        // Record and search always open; note and collection open only when the last report's
        // count is above zero, otherwise a toast says there are no questions to practise.
        switch (view.getId()){
            //展示我的记录
            case R.id.question_subjective_home_record_layout:
                //进入记录Activity
                AnswerRecordActivity.start(activity, 1);
                //上报点击事件
                ((QuesBankTabPresenter)presenter).reportOperation("答题记录");
                break;
            //搜索学科试题
            case R.id.ques_bank_subjective_search_layout:
                QuesSearchActivity.start(getContext());
                break;
            //笔记
            case R.id.question_subjective_home_note_layout:
                if (noteCount>0) {
                    QuesNoteActivity.start(activity, 2);
                    //上报点击事件
                    ((QuesBankTabPresenter)presenter).reportOperation("笔记题目");
                }else {
                    showMessage("没有可练习的题目");
                }
                break;
           //收藏
            case R.id.question_subjective_home_collection_layout:
                if (favCount>0) {
                    QuesCollectionActivity.start(getContext(), 2);
                    //上报点击事件
                    ((QuesBankTabPresenter)presenter).reportOperation("收藏题目");
                }else {
                    showMessage("没有可练习的题目");
                }

                break;
            default:
                break;
        }
        // Every click on these entrances is reported to analytics, including the ones that only
        // showed a toast.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    public void showError(String message) {

        refreshLayout.finishRefresh();
        // Values from an earlier successful report are kept; only a screen that never got a report
        // is reset to hidden score and zero counts.
        if (reportResult == null) {
            predictionScoreLayout.setVisibility(View.GONE);
            collectionCountTv.setText(String.valueOf(0));
            noteCountTv.setText(String.valueOf(0));
        }

    }

    @Override
    public void showReport(final QzDataReportInfo.ResultBean report) {
        if(refreshLayout != null){
            // The view update is posted to the refresh layout's message queue so it runs on the UI
            // thread; nothing is applied if the views were never built.
            refreshLayout.post(new Runnable() {
                @Override
                public void run() {
                    refreshLayout.finishRefresh();
                    reportResult = report;
                    favCount = reportResult.getFavTotalCount();
                    collectionCountTv.setText(String.valueOf(favCount));
                    noteCount = reportResult.getNoteTotalCount();
                    noteCountTv.setText(String.valueOf(noteCount));
                    // A forecast of 0 leaves the previous text in place. For a forecast of 85, the
                    // string "85分" is built and the span runs from 2 (length of "85") to 3, so
                    // only the unit character is coloured and drawn at half size.
                    if (reportResult.getForecast() != 0) {
                        String predictionScoreString = StringBuilderUtil.getBuilder().appendInt(reportResult.getForecast())
                                .appendStr("分").build();
                        SpannableStringBuilder predictionScoreBuilder = SpanTextBuilder.create(predictionScoreString, activity)
                                .setForegroundColor(ContextCompat.getColor(activity, R.color.color_282828))
                                .setRelativeSize(0.5f)
                                .setStart(String.valueOf(reportResult.getForecast()).length())
                                .setEnd(predictionScoreString.length()).build();
                        predictionScoreTv.setText(predictionScoreBuilder);
                    }

                    // Only the final character, the percent sign, is shrunk to 0.6 size. The
                    // progress value is fraction × 36000 / 100, which scales the fraction to
                    // 0–360: for example 0.5 gives 180.
                    if (0 != reportResult.getFraction()) {
                        String completionString = StringBuilderUtil.getBuilder().appendFloat(reportResult.getFraction() * 100).appendStr("%").build();
                        SpannableStringBuilder completionBuilder = SpanTextBuilder.create(completionString, activity)
                                .setRelativeSize(0.6f)
                                .setStart(completionString.length() - 1)
                                .setEnd(completionString.length()).build();
                        learningCompletionTv.setText(completionBuilder);
                        progressBar.setProgress(CommonUtil.divideToFloat(String.valueOf(reportResult.getFraction() * 36000f), "100", 1, 4), 3000);
                    }

                    // The prediction block is shown only when both the completion fraction and the
                    // forecast are non-zero.
                    if (reportResult.getFraction() != 0 && reportResult.getForecast() != 0) {
                        predictionScoreLayout.setVisibility(View.VISIBLE);
                    } else {
                        predictionScoreLayout.setVisibility(View.GONE);
                    }
                }
            });
        }
    }

    @Override
    public void showEmpty() {
        // Only stops the spinner; the values already on screen stay.
        refreshLayout.finishRefresh();
    }

    /**
     * 重新登录
     *
     * @param loginAndLogoutEvent
     */
    @Subscriber(tag = "tag_login_and_logout")
    public void onLoginAndLogout(LoginAndLogoutEvent loginAndLogoutEvent) {
        // A login reloads the report and the pages and removes the login prompt; a logout shows
        // the prompt again, while the stored counts keep their old values.
        if (loginAndLogoutEvent.isLogin()) {
            refreshData();
            //更新各个的数据
            EventBus.getDefault().post(2, "question_home_fragment_refresh_data");
            hideErrorState();
        } else {
            showErrorView(getString(R.string.question_no_login_tips), getString(R.string.login_model_tv_login),
                    true, loginListener);
        }
    }
}
