/*
 * Shows an objective-question data report. It reads mastery, surpass rate, question count and
 * score rate from the launching intent, builds a seven-level medal carousel from mastery, and asks
 * its presenter for the report detail and for the mastery change over a date range. The presenter
 * answers through the view callbacks: showReportDetail fills the progress list, practice summary,
 * forecast score digits and radar chart, and showMasterChange fills the correct, total and
 * score-rate figures and the bottom list. Three tabs share the dateRange field, and each click
 * marks its tab and reloads the mastery change for 1, 7 or 30. The share icon builds a page URL
 * from the logged-in user's info and opens a share dialog.
 */
package com.talvivel.ruidaschool.quesbank.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Base64;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obdera.dlconfig.dlutil.JsonHelper;
import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.app.util.ShareHelper;
import com.talvivel.ruidaschool.common.mvp.BaseMvpActivity;
import com.talvivel.ruidaschool.common.mvp.Presenter;
import com.talvivel.ruidaschool.common.util.CommonUtil;
import com.talvivel.ruidaschool.common.util.ToastUtil;
import com.talvivel.ruidaschool.download.util.StringBuilderUtil;
import com.talvivel.ruidaschool.login.model.entity.PageExtra;
import com.talvivel.ruidaschool.quesbank.adapter.ObjectiveReportBottomAdapter;
import com.talvivel.ruidaschool.quesbank.adapter.ObjectiveReportProgressRecyclerAdapter;
import com.talvivel.ruidaschool.quesbank.adapter.ObjectiveReportViewPagerAdapter;
import com.talvivel.ruidaschool.quesbank.mode.entity.ObjectiveReportDetailData;
import com.talvivel.ruidaschool.quesbank.mode.entity.ObjectiveReportH5ParameterBean;
import com.talvivel.ruidaschool.quesbank.mode.entity.ObjectiveReportH5QueryBean;
import com.talvivel.ruidaschool.quesbank.mode.entity.ObjectiveReportMasterChangeData;
import com.talvivel.ruidaschool.quesbank.mode.entity.ObjectiveReportMedalData;
import com.talvivel.ruidaschool.quesbank.presenter.ObjectiveReportPresenter;
import com.talvivel.ruidaschool.quesbank.view.ObjectiveReportView;
import com.talvivel.ruidaschool.quesbank.widget.RadarView;
import com.youth.banner.Banner;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * Serves both as the click handler for the title bar icons and tabs and as the ObjectiveReportView
 * that the presenter reports results into.
 */
public class ObjectiveReportActivity extends BaseMvpActivity implements View.OnClickListener,ObjectiveReportView {

    private ObjectiveReportBottomAdapter bottomAdapter;
    private ObjectiveReportViewPagerAdapter medalPagerAdapter;
    private Banner topBanner;
    private ObjectiveReportProgressRecyclerAdapter progressAdapter;
    /**
     * Mastery percentage from the intent; setupMedals expects 0 to 100 and maps it to a medal
     * level and the gap to the next level.
     */
    private int mastery;
    /**
     * Percentage of learners surpassed; it appears in every medal's body text and in the share
     * description.
     */
    private int surpass;
    /**
     * Kept as a string and shown unchanged in the question-count entrance label.
     */
    private String doQuesNum;
    private int realityScoreRate;
    private RadarView radarView;
    private TextView doQuesNumberTv;
    private TextView correctQuesNumberTv;
    private TextView scoringRateTv;
    private RecyclerView bottomRecyclerView;
    private String dateRange = "1";//1代表今天--前一天，7代表今天--前7天，30代表今天--前30天
    /**
     * Holds the today, week and month tabs in that order, so selectTab can walk them and leave
     * only the clicked one selected.
     */
    private List<View> tabViews;
    private TextView  todayTv;
    private TextView  weekTv;
    private TextView  monthTv;
    private LinearLayout bottomEmptyPageLayout;
    private TextView bestTv;
    private LinearLayout masterDescLayout;
    private TextView oneScoringHundredTv;
    private TextView oneScoringTenTv;
    private TextView oneScoringOneTv;
    private TextView oneScoringRateTv;
    private TextView twoScoringHundredTv;
    private TextView twoScoringTenTv;
    private TextView twoScoringOneTv;
    private TextView twoScoringRateTv;
    private String reportTitle;
    private String reportSummary;
    private TextView bottomEmptyPageTv;
    private TextView daysTv;
    private TextView exerciseTimeTv;
    private TextView doQuesTimeTv;

    /**
     * Delegates to buildPresenter; initData and onClick cast the presenter to
     * ObjectiveReportPresenter, so any override must still return that type.
     */
    @Override
    protected Presenter createPresenter() {
        return buildPresenter();
    }

    /**
     * The extra keys here must match the ones read back in handleIntent; doQuesNum travels as a
     * string and the other three as ints.
     */
    public static void start(Context context,int mastery,int surpass,String doQuesNum,int realityScoreRate){
        Intent intent =new Intent(context,ObjectiveReportActivity.class);
        intent.putExtra("mastery",mastery);
        intent.putExtra("surpass",surpass);
        intent.putExtra("doQuesNum",doQuesNum);
        intent.putExtra("realityScoreRate",realityScoreRate);
        context.startActivity(intent);
    }

    protected ObjectiveReportPresenter buildPresenter(){
        return new ObjectiveReportPresenter();
    }

    /**
     * Missing extras fall back to 0, or to null for doQuesNum, and a null intent leaves all four
     * fields at their defaults. setupMedals and the entrance labels read these fields, so they
     * need to be set before initViews runs.
     */
    @Override
    protected void handleIntent(Intent intent) {
        if (intent!=null){
            this.mastery = intent.getIntExtra("mastery",0);
            this.surpass = intent.getIntExtra("surpass",0);
            this.doQuesNum = intent.getStringExtra("doQuesNum");
            this.realityScoreRate = intent.getIntExtra("realityScoreRate",0);
        }
    }

    /**
     * Styles the title bar, builds the medal banner, looks up every text view that the callbacks
     * fill later, attaches both list adapters, and selects the today tab.
     */
    @Override
    protected void initViews() {
        setStatusBarColor(R.color.color_0F1825, false);
        commonTitleView.setBackgroundColor(R.color.color_0F1825);
        commonTitleView.setTitle("客观题数据报告");
        commonTitleView.getTitle_text().setTextColor(getResources().getColor(R.color.color_ffffff));
        commonTitleView.getLeftImageView().setImageResource(R.mipmap.nav_icon_back_white);
        commonTitleView.getRightIv().setImageResource(R.mipmap.nav_icon_share_white);
        commonTitleView.getRightIv().setVisibility(View.VISIBLE);
        commonTitleView.getLeftImageView().setOnClickListener(this);
        commonTitleView.getRightIv().setOnClickListener(this);

        radarView = findViewById(R.id.radar);
        topBanner = findViewById(R.id.activity_objective_report_top_banner);
        // Seven entries, one for each medal level that setupMedals passes to the same adapter.
        List<Integer> list = new ArrayList<>();
        list.add(1);
        list.add(1);
        list.add(1);
        list.add(1);
        list.add(1);
        list.add(1);
        list.add(1);
        medalPagerAdapter = new ObjectiveReportViewPagerAdapter(list);
        // Runs before the adapter is attached to the banner. It hands over the medal data and
        // schedules the banner to scroll to the current level.
        setupMedals();
        // The banner observes this activity's lifecycle, and each gallery-effect spacing argument
        // is 4dp converted to pixels.
        topBanner
                .addBannerLifecycleObserver(this)
                .setAdapter(medalPagerAdapter)
                .setBannerGalleryEffect(CommonUtil.dp2px(getContext(), 4.0F),
                        CommonUtil.dp2px(getContext(), 4.0F),
                        CommonUtil.dp2px(getContext(), 4.0F), 1f);

        ((TextView) findViewById(R.id.activity_objective_report_do_ques_number_entrance_count_tv)).setText(doQuesNum);
        ((TextView) findViewById(R.id.activity_objective_report_ques_master_entrance_count_tv)).setText(StringBuilderUtil.getBuilder().appendInt(mastery).appendStr("%").build());
        ((TextView) findViewById(R.id.activity_objective_report_ques_scoring_rate_entrance_count_tv)).setText(StringBuilderUtil.getBuilder().appendInt(realityScoreRate).appendStr("%").build());



        // These three stay empty until fillSummary writes the practice days, the exercise count
        // and the hours spent.
        daysTv= findViewById(R.id.activity_objective_report_ques_days_entrance_count_tv);
        exerciseTimeTv = findViewById(R.id.activity_objective_report_ques_exercise_time_entrance_count_tv);
        doQuesTimeTv = findViewById(R.id.activity_objective_report_do_ques_time_entrance_count_tv);


        // Filled by showMasterChange with the figures for whichever date range is currently
        // selected.
        doQuesNumberTv = findViewById(R.id.activity_objective_report_do_ques_number_tv);
        correctQuesNumberTv = findViewById(R.id.activity_objective_report_correct_ques_number_tv);
        scoringRateTv = findViewById(R.id.activity_objective_report_ques_scoring_rate_tv);

        // The hundreds, tens and ones digits of the type-1 forecast score plus its rate line; the
        // two-prefixed views below hold the same for type 2, and fillSummary writes both sets
        // digit by digit.
        oneScoringHundredTv = findViewById(R.id.activity_objective_report_one_scoring_hundred_tv);
        oneScoringTenTv = findViewById(R.id.activity_objective_report_one_scoring_ten_tv);
        oneScoringOneTv = findViewById(R.id.activity_objective_report_one_scoring_one_tv);
        oneScoringRateTv = findViewById(R.id.activity_objective_report_one_scoring_rate_tv);

        twoScoringHundredTv = findViewById(R.id.activity_objective_report_two_scoring_hundred_tv);
        twoScoringTenTv = findViewById(R.id.activity_objective_report_two_scoring_ten_tv);
        twoScoringOneTv = findViewById(R.id.activity_objective_report_two_scoring_one_tv);
        twoScoringRateTv = findViewById(R.id.activity_objective_report_two_scoring_rate_tv);

        // The best-point text and its container are shown only when some knowledge point has a
        // proficiency above zero.
        bestTv = findViewById(R.id.activity_objective_report_best_tv);
        masterDescLayout = findViewById(R.id.activity_objective_report_master_desc_ll);

        todayTv = findViewById(R.id.activity_objective_report_today_tv);
        weekTv = findViewById(R.id.activity_objective_report_week_tv);
        monthTv = findViewById(R.id.activity_objective_report_month_tv);
        bottomEmptyPageLayout = findViewById(R.id.activity_objective_report_bottom_empty_page_ll);
        bottomEmptyPageTv = findViewById(R.id.activity_objective_report_bottom_empty_page_tv);

        tabViews = new ArrayList<>();
        tabViews.add(todayTv);
        tabViews.add(weekTv);
        tabViews.add(monthTv);
        todayTv.setOnClickListener(this);
        weekTv.setOnClickListener(this);
        monthTv.setOnClickListener(this);




        // The progress list shows the report-detail progress entries, and the bottom list shows
        // the mastery-change entries for the chosen range.
        RecyclerView progressRv = findViewById(R.id.activity_objective_report_progress_rv);
        progressRv.setLayoutManager(new LinearLayoutManager(getContext()));
        progressRv.setAdapter(progressAdapter = new ObjectiveReportProgressRecyclerAdapter());
        bottomRecyclerView = findViewById(R.id.activity_objective_report_bottom_rv);
        bottomRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        bottomAdapter = new ObjectiveReportBottomAdapter();
        bottomRecyclerView.setAdapter(bottomAdapter);
        // The initial selection matches the default dateRange of "1" that initData requests.
        selectTab(todayTv);
    }

    /**
     * Starts two independent requests. Their results arrive at showReportDetail and
     * showMasterChange, or at the matching error callbacks.
     */
    @Override
    protected void initData() {
        ((ObjectiveReportPresenter) presenter).loadReportDetail();
        ((ObjectiveReportPresenter) presenter).loadMasterChange(dateRange);
    }

    /**
     * Maps mastery to one of seven bands. For example, mastery 37 falls in 30 to 45, giving level
     * 2 and deltaMastery 46 - 37 = 9, so the text asks for 9% more. A value outside 0 to 100
     * matches no band and keeps level 0 and delta 0. Level 6 also keeps delta 0, and the last
     * medal shows its top-level text instead of ipEndDesc.
     */
    private void setupMedals() {
        List<ObjectiveReportMedalData> medalDataList = new ArrayList<>();
        int level = 0;
        int deltaMastery = 0;
        if (0<=mastery&&mastery<=15){
            level = 0;
            deltaMastery = 16-mastery;
        }else if(16<=mastery&&mastery<=29){
            level = 1;
            deltaMastery = 30-mastery;
        }else if(30<=mastery&&mastery<=45){
            level = 2;
            deltaMastery = 46-mastery;
        }else if(46<=mastery&&mastery<=59){
            level = 3;
            deltaMastery = 60-mastery;
        }else if(60<=mastery&&mastery<=75){
            level = 4;
            deltaMastery = 76-mastery;
        }else if(76<=mastery&&mastery<=89){
            level = 5;
            deltaMastery = 90-mastery;
        }else if (90<=mastery&&mastery<=100){
            level=  6;
        }
        // Both strings are shared by every medal. Which medal is current is passed to the adapter
        // separately through setCurrentMedalAndMastery.
        String ipEndDesc = StringBuilderUtil.getBuilder().appendStr("还需提升").appendInt(deltaMastery).appendStr("%掌握度，可升级").build();
        String bodyDesc = StringBuilderUtil.getBuilder().appendStr("掌握度超越了").appendInt(surpass).appendStr("%的学员").build();

        // The seven entries are added in level order, so each list index equals its level and the
        // banner can scroll to a level by index.
        medalDataList.add(new ObjectiveReportMedalData(R.drawable.common_radius_16dp_gradient_c38f7e_7f523f_shape,
                R.mipmap.keguan_shujubaogao_xiucai,
                "懵懂秀才",
                 ipEndDesc,
                 bodyDesc,
                 "",
                 "掌握度0%~15%",
                 "",
                 "当前高于该等级"));

        medalDataList.add(new ObjectiveReportMedalData(R.drawable.common_radius_16dp_gradient_9cb0d2_7287ab_shape,
                R.mipmap.keguan_shujubaogao_juren,
                "小白举人",
                ipEndDesc,
                bodyDesc,
                "掌握度达到16%可升级",
                "掌握度16%~29%",
                "当前低于该等级",
                "当前高于该等级"));

        medalDataList.add(new ObjectiveReportMedalData(R.drawable.common_radius_16dp_gradient_3adf7e_0abc53_shape,
                R.mipmap.keguan_shujubaogao_gongshi,
                "潜力贡士",
                ipEndDesc,
                bodyDesc,
                "掌握度达到30%可升级",
                "掌握度30%~45%",
                "当前低于该等级",
                "当前高于该等级"));

        medalDataList.add(new ObjectiveReportMedalData(R.drawable.common_radius_16dp_gradient_24a8ff_2873ff_shape,
                R.mipmap.keguan_shujubaogao_jinshi,
                "才高进士",
                ipEndDesc,
                bodyDesc,
                "掌握度达到46%可升级",
                "掌握度46%~59%",
                "当前低于该等级",
                "当前高于该等级"));

        medalDataList.add(new ObjectiveReportMedalData(R.drawable.common_radius_16dp_gradient_cf81ff_a63ee6_shape,
                R.mipmap.keguan_shujubaogao_tanhua,
                "实力探花",
                ipEndDesc,
                bodyDesc,
                "掌握度达到60%可升级",
                "掌握度60%~75%",
                "当前低于该等级",
                "当前高于该等级"));

        medalDataList.add(new ObjectiveReportMedalData(R.drawable.common_radius_16dp_gradient_ff5b2f_ff3535_shape,
                R.mipmap.keguan_shujubaogao_bangyan,
                "及第榜眼",
                ipEndDesc,
                bodyDesc,
                "掌握度达到76%可升级",
                "掌握度76%~89%",
                "当前低于该等级",
                "当前高于该等级"));

        medalDataList.add(new ObjectiveReportMedalData(R.drawable.common_radius_16dp_gradient_ffc700_ffa100_shape,
                R.mipmap.keguan_shujubaogao_zhuangyuan,
                "登科状元",
                "已到达最高等级",
                bodyDesc,
                "掌握度达到90%可升级",
                "" ,
                "当前低于该等级",
                ""));

        medalPagerAdapter.setCurrentMedalAndMastery(level,mastery);
        medalPagerAdapter.setData(medalDataList);


        // A final copy is needed for the anonymous Runnable. The scroll to the current level waits
        // 1000 ms after the data is set.
        int finalLevel = level;
        topBanner.postDelayed(new Runnable() {
            @Override
            public void run() {
                topBanner.setCurrentItem(finalLevel);
            }
        },1000);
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
    public void showMessage(String msg) {
        // Shows the presenter's message as a toast.
        ToastUtil.show(getContext(), msg);
    }

    /**
     * A null result is ignored. Progress and summary are filled first, and the radar is redrawn
     * only for a non-empty point list, so an empty list leaves the previous radar and best-point
     * text as they were.
     */
    @Override
    public void showReportDetail(ObjectiveReportDetailData objectiveReportDetailData) {
        ObjectiveReportDetailData.Result result = objectiveReportDetailData.getResult();
        if (result!=null){
            fillProgress(result);
            fillSummary(result);
            List<ObjectiveReportDetailData.Result.PointMasterys> pointMasteryses = result.getPointMasterys();
            if (pointMasteryses!=null&&pointMasteryses.size()>0){
                fillRadarAndMastery(pointMasteryses);
            }
        }
    }

    /**
     * 练习天数、练习时长、累计练习次数
     * @param result
     */
    private void fillSummary(ObjectiveReportDetailData.Result result) {

        // Everything sits in one try block. On an exception the forecast digits and rates are
        // reset to dashes, while the days and time already written stay.
        try {
            ObjectiveReportDetailData.Result.Summary summary = result.getSummary();
            if (summary==null){ return;}
            daysTv.setText(String.valueOf(summary.getDays()));
            // Seconds are converted to hours through divideToFloat; for example, 5400 seconds
            // gives 1.5 and is shown as "1.5h".
            float hours = CommonUtil.divideToFloat(String.valueOf(summary.getSeconds()), "3600", 1, 4);
            doQuesTimeTv.setText(StringBuilderUtil.getBuilder().appendFloat(hours).appendStr("h").build());
            exerciseTimeTv.setText(String.valueOf(summary.getTimes()));


            List<ObjectiveReportDetailData.Result.ForecastBean> forecast = result.getForecast();
            // With no forecast list the method returns after the summary figures have been
            // written, so the score digits keep their previous text.
            if (forecast==null){ return;}
            for (int i = 0; i < forecast.size(); i++) {
                ObjectiveReportDetailData.Result.ForecastBean bean = forecast.get(i);
                if (bean==null){ continue;}
                float fraction = bean.getFraction();
                int score = bean.getScore();
                // The score is split into digits. A score of 87 gives "0", "8" and "7", and 254
                // gives "2", "5" and "4". A score of 1000 or more puts several digits in the
                // hundreds view.
                String hundred = String.valueOf(score/100);
                // Only types 1 and 2 are used. A later entry of the same type overwrites the
                // earlier one's text.
                if (bean.getType()==1){
                    // The fraction is truncated, not rounded: 0.635 becomes 63.5, which is cast to
                    // 63 and shown as "63%".
                    oneScoringRateTv.setText(StringBuilderUtil.getBuilder().appendStr("客观一得分率：").appendInt((int)(fraction*100)).appendStr("%").build());
                    oneScoringHundredTv.setText(hundred);
                    String ten = String.valueOf((score%100)/10);
                    oneScoringTenTv.setText(ten);
                    String one = String.valueOf((score%100)%10);
                    oneScoringOneTv.setText(one);
                    //"0"清成"-"
                    if (hundred.equals("0")&&ten.equals("0")&&one.equals("0")){
                        oneScoringHundredTv.setText("-");
                        oneScoringTenTv.setText("-");
                        oneScoringOneTv.setText("-");
                    }
                }else if (bean.getType()==2){
                    twoScoringRateTv.setText(StringBuilderUtil.getBuilder().appendStr("客观二得分率：").appendInt((int)(fraction*100)).appendStr("%").build());
                    twoScoringHundredTv.setText(hundred);
                    String ten = String.valueOf((score%100)/10);
                    twoScoringTenTv.setText(ten);
                    String one = String.valueOf((score%100)%10);
                    twoScoringOneTv.setText(one);
                    //"0"清成"-"
                    if (hundred.equals("0")&&ten.equals("0")&&one.equals("0")){
                        twoScoringHundredTv.setText("-");
                        twoScoringTenTv.setText("-");
                        twoScoringOneTv.setText("-");
                    }
                }
            }
        } catch (Exception e) {
            oneScoringHundredTv.setText("-");
            oneScoringTenTv.setText("-");
            oneScoringOneTv.setText("-");
            twoScoringHundredTv.setText("-");
            twoScoringTenTv.setText("-");
            twoScoringOneTv.setText("-");
            oneScoringRateTv.setText(StringBuilderUtil.getBuilder().appendStr("客观一得分率：").appendStr("-").appendStr("%").build());
            twoScoringRateTv.setText(StringBuilderUtil.getBuilder().appendStr("客观二得分率：").appendStr("-").appendStr("%").build());
        }
    }

    /**
     * Builds parallel name and percentage lists for the radar and tracks the highest point. For
     * example, proficiencies 0.4, 0.72 and 0.72 give 40, 72 and 72, and the best text names the
     * first 72 point as "name  72%".
     */
    private void fillRadarAndMastery(List<ObjectiveReportDetailData.Result.PointMasterys> list) {
        List<String> xData = new ArrayList<>();
        List<Integer> yData = new ArrayList<>();

        try {
                int bestScore = 0;
                String bestName = "";
                for (int i = 0; i < list.size(); i++) {
                    ObjectiveReportDetailData.Result.PointMasterys  masterys = list.get(i);
                    // Null entries are skipped in both lists together, so names and values stay
                    // aligned by index.
                    if (masterys==null){ continue;}
                    xData.add(masterys .getName());
                    yData.add((int) (masterys.getProficiency()*100));
                    int score =  (int) (masterys.getProficiency()*100);
                    // The comparison is strictly greater and bestScore starts at 0. Ties keep the
                    // earlier point, and points at 0% can never become the best.
                    if (score>bestScore){
                        bestScore = score;
                        bestName = StringBuilderUtil.getBuilder().appendStr(masterys.getName())
                                        .appendStr("  ").appendInt((int) (masterys.getProficiency()*100)).appendStr("%").build();
                    }
                }
                radarView.setChartData(xData, yData);
                // If every proficiency truncates to 0, no best point exists and the description
                // row is hidden.
                if (bestScore ==0){
                    masterDescLayout.setVisibility(View.GONE);
                }else {
                    bestTv.setText(bestName);
                    masterDescLayout.setVisibility(View.VISIBLE);
                }

        } catch (Exception e) {
            //如果出现问题，隐藏相关文本
            masterDescLayout.setVisibility(View.GONE);
        }
    }

    /**
     * The progress list is passed to the adapter even when it is null.
     */
    private void fillProgress(ObjectiveReportDetailData.Result result) {
        List<ObjectiveReportDetailData.Result.ProgressBean> progress = result.getProgress();
        if (progressAdapter!=null)progressAdapter.setData(progress);

    }

    @Override
    public void showError(String msg) {
        // Shows the error through the base activity's toast helper.
        showToast(msg);
    }

    /**
     * 客观题今天、近7天、近30天做题情况  答题正确数、答题总数、得分率
     */
    @Override
    public void showMasterChange(ObjectiveReportMasterChangeData objectiveReportMasterChangeData) {
        // A null result leaves every figure and the bottom list unchanged.
        ObjectiveReportMasterChangeData.Result result = objectiveReportMasterChangeData.getResult();
        if (result!=null){
            int corrects = result.getCorrects();
            int completes = result.getCompletes();
            float scoring = result.getScoring();
            // The score rate is truncated to a whole percent: 0.876 shows as "87%".
            scoringRateTv.setText(StringBuilderUtil.getBuilder().appendInt((int)(scoring*100)).appendStr("%").build());
            correctQuesNumberTv.setText( StringBuilderUtil.getBuilder().appendInt(corrects).build());
            doQuesNumberTv.setText(StringBuilderUtil.getBuilder().appendInt(completes).build());
            List<ObjectiveReportMasterChangeData.Result.ListBean> list = result.getList();
            // A null list leaves the adapter and the empty-page visibility from the previous load.
            // An empty list is still handed to the adapter, and then the empty page is shown
            // instead of the list.
            if (list!=null){
                bottomAdapter.setData(list);
                if (list.size()==0){
                    bottomEmptyPageLayout.setVisibility(View.VISIBLE);
                    bottomRecyclerView.setVisibility(View.GONE);
                }else {
                    bottomEmptyPageLayout.setVisibility(View.GONE);
                    bottomRecyclerView.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    @Override
    public void showMasterChangeError(String msg) {
        // Besides the toast, the bottom area switches to the empty page and shows the error
        // message there.
        showMessage(msg);
        bottomEmptyPageLayout.setVisibility(View.VISIBLE);
        bottomRecyclerView.setVisibility(View.GONE);
        bottomEmptyPageTv.setText(msg);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_objective_report_layout;
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void onClick(View v) {
        // The back and share ids belong to the title bar's left and right image views, which got
        // this listener in initViews.
        switch (v.getId()){

            case R.id.bar_left_iv:
                finish();
                break;
            case R.id.ivPoint:
                    // Builds the share link first, then sends the text that includes the surpass
                    // percentage, together with a fixed detail line, to the share dialog.
                    String webUrl = buildShareUrl();

                    String desc = StringBuilderUtil.getBuilder().appendStr("叮咚~！我的法考答题掌握度超越了").appendInt(surpass).appendStr("%的同学，赶快来挑战吧").build();
                    String detailDesc ="海量题库任你刷，数据报告精准分析掌握情况";
                    ShareHelper.getInstance().showShareDialogWithIconUrl(((Activity) ObjectiveReportActivity.this),webUrl,desc,detailDesc);
                break;
            case R.id.activity_objective_report_today_tv://今天
               // Each tab marks itself selected, stores its range and reloads the mastery change.
               // Only the bottom section and its three figures refresh; the report detail is not
               // requested again.
               selectTab(todayTv);
                dateRange = "1";
                ((ObjectiveReportPresenter) presenter).loadMasterChange(dateRange);
                break;
            case R.id.activity_objective_report_week_tv://近7天
                selectTab(weekTv);
                dateRange = "7";
                ((ObjectiveReportPresenter) presenter).loadMasterChange(dateRange);
                break;
            case R.id.activity_objective_report_month_tv://近30天
                selectTab(monthTv);
                dateRange = "30";
                ((ObjectiveReportPresenter) presenter).loadMasterChange(dateRange);
                break;
        }
    }



    /**
     * Tabs are compared by reference. Before initViews creates tabViews the call does nothing, and
     * a view that is not in the list leaves every tab unselected.
     */
    private void selectTab(TextView textView){
        if (tabViews!=null){
            for (int i = 0; i < tabViews.size(); i++) {
                View view = tabViews.get(i);
                if (view!=textView){
                    view.setSelected(false);
                }else {
                    textView.setSelected(true);
                }
            }
        }
    }

    /**
     * Share page URL: "query" is the URL-encoded JSON of the user info,
     * "parameter" is the Base64-encoded JSON of the account info.
     */
    private String buildShareUrl(){
        // The URL starts as the bare address with an empty query value, so if JSON conversion or
        // encoding throws, the caught exception leaves this address as the result.
        String url = "https://www.school.example/acthtml/newObjectiveDataReport/index.html?query=";
        ObjectiveReportH5QueryBean objectiveReportH5QueryBean = new ObjectiveReportH5QueryBean(PageExtra.getUserName(), PageExtra.getIconUrl());
        ObjectiveReportH5ParameterBean  parameter =new ObjectiveReportH5ParameterBean(PageExtra.getUid(),PageExtra.getMobilePhone());
        try {
            String query = JsonHelper.getInstance().toJson(objectiveReportH5QueryBean);
            String parameterStr = JsonHelper.getInstance().toJson(parameter);
            // The JSON bytes come from getBytes with the platform default charset and are
            // Base64-encoded with the DEFAULT flags.
            String parameterBase64 = Base64.encodeToString(parameterStr.getBytes(), Base64.DEFAULT);
            // The query JSON is URL-encoded as UTF-8 before it is appended, and the Base64
            // parameter follows after "&parameter=".
            url = StringBuilderUtil.getBuilder().appendStr("https://www.school.example/acthtml/newObjectiveDataReport/index.html?query=")
                    .appendStr(URLEncoder.encode(query, "UTF-8"))
                    .appendStr("&parameter=")
                    .appendStr(parameterBase64).build();

        }catch (Exception e){
            e.printStackTrace();
        }
        return url;
    }
}
