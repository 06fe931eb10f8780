/*
 * Shows the wrong-question book or, when an "export" extra is given, an export view of it. Two
 * fixed tabs, a knowledge-point list and a test-paper list, each receive the export value. The
 * "turnType" extra picks which tab is selected first. The today, week and total counters are
 * filled by showErrorNum after QuestionErrorNumPresenter.loadErrorNum runs. Tapping a counter
 * hands the stored result and a range code back to the presenter.
 */
package com.talvivel.ruidaschool.questionbank.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.androidkun.xtablayout.XTabLayout;
import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.app.adapter.TabFragmentAdapter;
import com.talvivel.ruidaschool.common.mvp.BaseMvpActivity;
import com.talvivel.ruidaschool.common.mvp.Presenter;
import com.talvivel.ruidaschool.common.util.ToastUtil;
import com.talvivel.ruidaschool.questionbank.fragment.QuestionWrongPointFragment;
import com.talvivel.ruidaschool.questionbank.fragment.QuestionWrongTestFragment;
import com.talvivel.ruidaschool.questionbank.mode.entity.QuestionErrorNumBean;
import com.talvivel.ruidaschool.questionbank.presenter.QuestionErrorNumPresenter;
import com.talvivel.ruidaschool.questionbank.view.QuestionErrorView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Function:错题本
 **/
public class QuestionWrongBookActivity extends BaseMvpActivity implements View.OnClickListener,QuestionErrorView{
    /**
     * Index of the tab selected at start; defaults to 0, the knowledge-point tab. Only 0 and 1
     * match a tab.
     */
    private int turnType;
    /**
     * Null or empty means the normal wrong-book mode, with its title and counter row; any other
     * value switches to the export title and hides the counters.
     */
    private String exportType;
    private TextView todayCountText;
    private TextView weekCountText;
    private TextView totalCountText;
    private LinearLayout errorLayout;
    /**
     * Stays null until showErrorNum runs, so a counter tap before the counts load passes null to
     * the presenter.
     */
    private QuestionErrorNumBean errorNumBean;
    private XTabLayout tabLayout;
    private ViewPager viewPager;
    private List<Fragment> fragments;
    private List<String> tabTitles;
    private TabFragmentAdapter pagerAdapter;

    @Override
    protected Presenter createPresenter() {
        return newPresenter();
    }

    /**
     * type becomes the "export" extra and turnType the initial tab index; see handleIntent.
     */
    public static void start(Context context,String  type,int turnType){
        Intent intent=new Intent(context,QuestionWrongBookActivity.class);
        intent.putExtra("export",type);
        intent.putExtra("turnType",turnType);
        context.startActivity(intent);
    }

    protected QuestionErrorNumPresenter newPresenter(){
        return new QuestionErrorNumPresenter();
    }

    @Override
    protected void handleIntent(Intent intent) {
        if (null!=intent){
            exportType=intent.getStringExtra("export");
            turnType=intent.getIntExtra("turnType",0);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.question_wrong_book_activity;
    }

    @Override
    protected void initViews() {
        errorLayout=findViewById(R.id.ll_question_error);
        // TextUtils.isEmpty covers both a missing extra and an empty string.
        if (TextUtils.isEmpty(exportType)) {
            commonTitleView.setTitle(getString(R.string.question_error_book));
            errorLayout.setVisibility(View.VISIBLE);
        }else {
            commonTitleView.setTitle(getString(R.string.question_export_title));
            errorLayout.setVisibility(View.GONE);
        }
        commonTitleView.getLeftImageView().setOnClickListener(this);
        todayCountText=findViewById(R.id.tv_wrong_today);
        weekCountText=findViewById(R.id.tv_wrong_weekday);
        totalCountText=findViewById(R.id.tv_all_question);
        findViewById(R.id.question_wrong_today_layout).setOnClickListener(this);
        findViewById(R.id.question_wrong_weekday_layout).setOnClickListener(this);
        findViewById(R.id.question_wrong_all_question_layout).setOnClickListener(this);
        tabLayout=findViewById(R.id.quest_wrong_book_tab);
        viewPager=findViewById(R.id.quest_wrong_book_view_page);
    }

    @Override
    protected void initData() {
        fragments=new ArrayList<>();
        // The fragment order must match the title order below: index 0 is the knowledge-point list
        // and index 1 is the test-paper list.
        fragments.add(QuestionWrongPointFragment.newInstance(exportType));
        fragments.add(QuestionWrongTestFragment.newInstance(exportType));
        tabTitles=new ArrayList<>();
        tabTitles.add(getString(R.string.question_home_knowledge_exercise));
        tabTitles.add(getString(R.string.question_home_test_exercise));
        pagerAdapter=new TabFragmentAdapter(getSupportFragmentManager(),fragments,tabTitles);
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(viewPager);
        // The tab is selected after setupWithViewPager, because the tabs only exist once the pager
        // is linked.
        tabLayout.getTabAt(turnType).select();
        ((QuestionErrorNumPresenter) presenter).loadErrorNum();
    }

    @Override
    public void showMessage(String msg) {
       ToastUtil.showToast(this,msg);
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void onClick(View v) {
        // Range codes sent to the presenter: 1 for today, 2 for this week, 0 for all questions.
        switch (v.getId()){
            case R.id.bar_left_iv:{
                finish();
                break;
            }
            case R.id.question_wrong_today_layout:{
                ((QuestionErrorNumPresenter) presenter).showErrorExercise(errorNumBean,1);
                break;
            }
            case R.id.question_wrong_weekday_layout:{
                ((QuestionErrorNumPresenter) presenter).showErrorExercise(errorNumBean,2);
                break;
            }
            case R.id.question_wrong_all_question_layout:{
                ((QuestionErrorNumPresenter) presenter).showErrorExercise(errorNumBean,0);
                break;
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void showErrorNum(QuestionErrorNumBean questionErrorNumBean) {
        // The bean is stored before the labels are set, so later counter taps use the latest
        // counts.
        errorNumBean=questionErrorNumBean;
        todayCountText.setText(questionErrorNumBean.getResult().getDayCount());
        weekCountText.setText(questionErrorNumBean.getResult().getWeekCount());
        totalCountText.setText(questionErrorNumBean.getResult().getTotalCount());
    }
}
