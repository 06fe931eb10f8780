/*
 * Shows exam papers as tabs, one tab per group returned by ObjectiveQuestionPresenter. The "type"
 * launch extra sets the title and the type code passed to loadObjectiveQuestions: "test" requests
 * "22", and any other value or a missing extra requests "12,19". When results arrive,
 * showQuestions builds one QuestionTestPaperFragment per group, titled with that group's centre
 * name. On failure, setQuestionState shows an error view whose reload button repeats the same
 * request.
 */
package com.talvivel.ruidaschool.questionbank.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.androidkun.xtablayout.XTabLayout;
import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.app.adapter.TabFragmentAdapter;
import com.talvivel.ruidaschool.common.mvp.BaseMvpActivity;
import com.talvivel.ruidaschool.common.mvp.Presenter;
import com.talvivel.ruidaschool.common.util.ToastUtil;
import com.talvivel.ruidaschool.questionbank.fragment.QuestionTestPaperFragment;
import com.talvivel.ruidaschool.questionbank.mode.entity.QuestionObjectBean;
import com.talvivel.ruidaschool.questionbank.presenter.ObjectiveQuestionPresenter;
import com.talvivel.ruidaschool.questionbank.view.QuestionListView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Function:试卷
 **/
public class QuestionTestPaperActivity extends BaseMvpActivity implements
        QuestionListView{
    private String paperType;
    private XTabLayout tabLayout;
    private ViewPager viewPager;
    private List<Fragment> fragments;
    private List<String> tabTitles;
    private TabFragmentAdapter pagerAdapter;
    /**
     * Repeats the code choice made in initData, so a reload asks for the same set of papers as the
     * first load.
     */
    private View.OnClickListener retryListener=new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (TextUtils.equals("test",paperType)) {
                ((ObjectiveQuestionPresenter) presenter).loadObjectiveQuestions("22");
            }else{
                ((ObjectiveQuestionPresenter) presenter).loadObjectiveQuestions("12,19");
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    };
    @Override
    protected Presenter createPresenter() {
        return newPresenter();
    }

    /**
     * The type string is read back in handleIntent as paperType; pass "test" for the test variant.
     */
    public static void start(Context context,String  type){
        Intent intent=new Intent(context,QuestionTestPaperActivity.class);
        intent.putExtra("type",type);
        context.startActivity(intent);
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
        ToastUtil.showToast(this,msg);
    }

    protected ObjectiveQuestionPresenter newPresenter(){
        return new ObjectiveQuestionPresenter();
    }

    @Override
    protected void handleIntent(Intent intent) {
        // A null intent leaves paperType null, which TextUtils.equals treats as not "test", so the
        // "12,19" branch is taken.
        if (null!=intent){
            paperType=intent.getStringExtra("type");
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.question_test_paper_activity;
    }

    @Override
    protected void initViews() {
    tabLayout=findViewById(R.id.quest_test_paper_tab);
    viewPager=findViewById(R.id.quest_test_paper_view_page);
    }

    @Override
    protected void initData() {
        // Both lists are created here, before the load request, because showQuestions appends to
        // them when the result arrives.
        tabTitles=new ArrayList<>();
        fragments=new ArrayList<>();
        if (TextUtils.equals("test",paperType)) {
            commonTitleView.setTitle(getString(R.string.question_test));
            ((ObjectiveQuestionPresenter) presenter).loadObjectiveQuestions("22");
        }else{
            commonTitleView.setTitle(getString(R.string.question_true_theme));
            ((ObjectiveQuestionPresenter) presenter).loadObjectiveQuestions("12,19");
        }
        commonTitleView.getLeftImageView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    public void showQuestions(List<QuestionObjectBean.ResultBean> questionObjectBeans) {
        // A title and a fragment are added for each group, so tab i shows group i's papers.
        // paperType is passed on to every fragment.
        for (int i = 0; i < questionObjectBeans.size(); i++) {
            tabTitles.add(questionObjectBeans.get(i).getCenterName());
            QuestionTestPaperFragment questionPaperFragment=QuestionTestPaperFragment.newInstance(questionObjectBeans.get(i).getPaperViews(),paperType);
            fragments.add(questionPaperFragment);
        }
        // The adapter is built only after all fragments exist, and setupWithViewPager takes the
        // tab labels from the adapter's titles.
        pagerAdapter=new TabFragmentAdapter(getSupportFragmentManager(),fragments,tabTitles);
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(viewPager);
    }

    @Override
    public void setQuestionState(String msg, boolean netWorkError) {
        // The reload button text is fixed, and retryListener reissues the load for the current
        // paperType.
        showErrorView(msg, getString(R.string.error_view_button_text_reload), netWorkError,retryListener);
    }

    @Override
    public Context getContext() {
        return this;
    }
}
