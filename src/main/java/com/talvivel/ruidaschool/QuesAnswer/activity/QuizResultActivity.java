/*
 * Shows a tabbed list of question-answer results, either as search results for a keyword or as a
 * browsing history, depending on the "type" extra. start packs the type and keyword into the
 * Intent, and handleIntent reads them back into fields and sets the window title. initViews uses
 * type to pick between the search back bar and the common title bar. initData asks the
 * AnswerHistoryPresenter for one fragment per tab title and binds them to a ViewPager2 linked to a
 * TabLayout. Both casts of presenter rely on newPresenter, whose return type is
 * AnswerHistoryPresenter.
 */
package com.talvivel.ruidaschool.QuesAnswer.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.talvivel.ruidaschool.QuesAnswer.view.HistoryView;
import com.talvivel.ruidaschool.QuesAnswer.presenter.AnswerHistoryPresenter;
import com.talvivel.ruidaschool.QuesAnswer.database.QuestionAnswerHistoryBean;
import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.app.adapter.HomePageViewPagerAdapter;
import com.talvivel.ruidaschool.common.mvp.BaseMvpActivity;
import com.talvivel.ruidaschool.common.mvp.Presenter;
import com.talvivel.ruidaschool.common.util.ToastUtil;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.List;

//quiz result activity
public class QuizResultActivity extends BaseMvpActivity implements HistoryView {

    /**
     * The array length (9) sets both the number of result fragments and the number of tabs, and
     * createTypeView indexes into this same array by tab position.
     */
    private String[] tabTitles = new String[]{"全部", "刑法", "三国", "民法", "行政", "刑诉", "商经", "理论", "民诉"};

    private HomePageViewPagerAdapter pagerAdapter;
    private TabLayout tabLayout;
    private ViewPager2 viewPager;

    private String type;
    private String searchContent;

    private TextView searchContentView;
    private RelativeLayout searchBackLayout;

    @Override
    protected Presenter createPresenter() {
        // Delegates to newPresenter so a subclass can supply its own presenter, as long as it is
        // still an AnswerHistoryPresenter, because initData casts to that type.
        return newPresenter();
    }

    /**
     * 跳转到quiz result页面
     *
     * @param context       context
     * @param type          页面类型，搜索页面为 "search"
     * @param searchContent 搜索关键字
     */
    public static void start(Context context, String type, String searchContent) {
        // These extra keys must match the ones handleIntent reads, and a null keyword is carried
        // through and read back as null.
        Intent intent = new Intent(context, QuizResultActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("searchContent", searchContent);
        context.startActivity(intent);
    }

    @Override
    protected void handleIntent(Intent intent) {
        if (intent != null) {
            type = intent.getStringExtra("type");
            searchContent = intent.getStringExtra("searchContent");
            // TextUtils.equals is null-safe, so a missing type falls into the history branch
            // rather than throwing.
            if (TextUtils.equals(type, "search")) {
                setTitle("搜索结果页");
            } else {
                setTitle("浏览记录");
            }
        }
    }

    @Override
    protected void initViews() {
        searchContentView = findViewById(R.id.tv_answer_search_content);
        searchBackLayout = findViewById(R.id.rl_search_content_back);
        tabLayout = findViewById(R.id.quiz_result_tab);
        viewPager = findViewById(R.id.quiz_result_viewpager);

        // Relies on type having been read by handleIntent first; any type other than "search" gets
        // the history layout.
        if (TextUtils.equals(type, "search")) {
            commonTitleView.hideView();
            searchBackLayout.setVisibility(View.VISIBLE);
        } else {
            commonTitleView.showView();
            searchBackLayout.setVisibility(View.GONE);
            commonTitleView.setTitle("浏览记录");
            // The title bar's back arrow is only wired in history mode, since in search mode that
            // bar is hidden and searchBackLayout closes the page instead.
            commonTitleView.getLeftImageView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    QuizResultActivity.this.finish();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }


    }

    @Override
    protected void initData() {
        // In history mode searchContent may be null, which the TextView shows as empty text.
        searchContentView.setText(searchContent);

        //创建ViewPager适配器
        List<Fragment> fragments = ((AnswerHistoryPresenter) presenter).createResultFragments(tabTitles.length, type, searchContent);
        pagerAdapter = new HomePageViewPagerAdapter(this);
        viewPager.setAdapter(pagerAdapter);
        //设置ViewPager列表
        pagerAdapter.setFragments(fragments);
        //创建TabLayout的标签策略
        TabLayoutMediator.TabConfigurationStrategy strategy = new TabLayoutMediator.TabConfigurationStrategy() {
            @Override
            public void onConfigureTab(TabLayout.Tab tab, int position) {
                // Each tab gets a custom view built by the presenter from its position and the
                // full title array, so position 1 uses the second title.
                tab.setCustomView(((AnswerHistoryPresenter) QuizResultActivity.this.presenter).createTypeView(position, QuizResultActivity.this.tabTitles));
            }
        };
        //让TabLayout与ViewPager联动
        new TabLayoutMediator(tabLayout, viewPager, true, strategy).attach();

        // The listener is set in both modes, but this layout is only visible in search mode.
        searchBackLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                QuizResultActivity.this.finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    public void showMessage(String message) {
        ToastUtil.showToast(this, message);
    }

    protected AnswerHistoryPresenter newPresenter() {
        return new AnswerHistoryPresenter();
    }

    @Override
    public int getLayoutId() {
        return R.layout.quiz_result_activity;
    }

    /**
     * No-op, like showLoading and hideLoading: presenter calls to these view methods change
     * nothing on this screen.
     */
    @Override
    public void showHistory(List<QuestionAnswerHistoryBean> list) {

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
}
