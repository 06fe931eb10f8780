/*
 * Hosts a tabbed pager for collected questions, notes or export selection, decided by the launch
 * extras. The extras also pick the title. The presenter builds the fragment list and the title
 * list, which must line up by index for TabFragmentAdapter. When entered for export, the pager
 * jumps to the requested tab.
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
import com.talvivel.ruidaschool.questionbank.presenter.QuestCollectTabPresenter;
import com.talvivel.ruidaschool.questionbank.view.QuestionLoadingView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.List;

public class QuestionCollectActivity extends BaseMvpActivity implements QuestionLoadingView {
    private ViewPager viewPager;
    private XTabLayout tabLayout;
    /**
     * 0 means collected questions; any other value means notes.
     */
    private int collectType;
    /**
     * A non-empty value marks entry from export; it switches the title and turns on the tab
     * preselection in initData.
     */
    private String exportType;
    private int selectTab;

    @Override
    protected Presenter createPresenter() {
        return createCollectPresenter();
    }

    /**
     * 跳转
     * @param context 上下文
     * @param type 类型：0 收藏，其他为笔记
     * @param exportType 导出类型
     * @param selectTab 选中页签
     */
    public static void launch(Context context,int type,String exportType,int selectTab) {
        Intent intent = new Intent(context, QuestionCollectActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("export", exportType);
        intent.putExtra("selectTab", selectTab);
        context.startActivity(intent);
    }

    @Override
    protected void handleIntent(Intent intent) {
        if (intent != null) {
            collectType = intent.getIntExtra("type",0);
            selectTab = intent.getIntExtra("selectTab",0);
            exportType = intent.getStringExtra("export");
        }
    }

    @Override
    protected void initViews() {
        tabLayout = findViewById(R.id.quest_collect_tab);
        viewPager = findViewById(R.id.quest_collect_view_page);
        //判断是试卷导出进入
        if (TextUtils.isEmpty(exportType)) {
            if (collectType == 0) {
                commonTitleView.setTitle(getString(R.string.question_home_collect));
            } else {
                commonTitleView.setTitle(getString(R.string.question_home_note));
            }
        } else {
            commonTitleView.setTitle(getString(R.string.question_export_title));
        }

        // 添加顶部标题栏的左侧按钮点击监听
        commonTitleView.getLeftImageView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    protected void initData() {
        // Both values are handed to the presenter to pick the pages. Titles are built separately,
        // so their order must match the fragments.
        List<Fragment> fragments = ((QuestCollectTabPresenter) presenter).createFragments(collectType,exportType);
        List<String> titles = ((QuestCollectTabPresenter) presenter).createTitles();
        TabFragmentAdapter adapter = new TabFragmentAdapter(getSupportFragmentManager(), fragments, titles);
        viewPager.setAdapter(adapter);
        tabLayout.setupWithViewPager(viewPager);
        // Keeps every page alive instead of rebuilding it when the user switches tabs.
        viewPager.setOffscreenPageLimit(fragments.size());
        if(!TextUtils.isEmpty(exportType)){
            // selectTab is applied only in export mode and must be a valid tab index, since
            // getTabAt returns null for a missing tab.
            tabLayout.getTabAt(selectTab).select();
        }
    }

    protected QuestCollectTabPresenter createCollectPresenter() {
        return new QuestCollectTabPresenter();
    }

    @Override
    public void showMessage(String msg){
        ToastUtil.showToast(this,msg);
    }

    @Override
    public int getLayoutId() {
        return R.layout.question_collect_activity;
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
