/*
 * Lists corrigenda in tabs, one per time value sent by the server, after a leading tab for all
 * entries. initViews asks the presenter for the time list and the corrigendum list. When the times
 * arrive, showTime builds the tab titles, has the presenter create a fragment per title and binds
 * both to the pager and tab strip. Loading state goes to the base class's loading view and
 * messages to toasts.
 */
package com.talvivel.ruidaschool.app.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.androidkun.xtablayout.XTabLayout;
import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.app.adapter.TabFragmentAdapter;
import com.talvivel.ruidaschool.app.model.entity.CorrigendumListBean;
import com.talvivel.ruidaschool.app.model.entity.CorrigendumTimeBean;
import com.talvivel.ruidaschool.app.presenter.CorrigendumPresenter;
import com.talvivel.ruidaschool.app.view.CorrigendumView;
import com.talvivel.ruidaschool.common.mvp.BaseMvpActivity;
import com.talvivel.ruidaschool.common.util.ToastUtil;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;

public class CorrigendumActivity extends BaseMvpActivity<CorrigendumPresenter> implements CorrigendumView {
    private XTabLayout tabLayout;
    private ViewPager viewPager;

    public static void start(Context context) {
        Intent intent = new Intent(context, CorrigendumActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected CorrigendumPresenter createPresenter() {
        return new CorrigendumPresenter();
    }

    @Override
    protected void handleIntent(Intent intent) {

    }

    @Override
    protected void initViews() {
        commonTitleView.setTitle(getString(R.string.corrigendum_title));
        commonTitleView.getLeftImageView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        // Both requests go out at once; the tabs depend only on the time list, which is handled in
        // showTime.
        presenter.loadTime();
        presenter.loadCorrigendum("");
        tabLayout = findViewById(R.id.tab_corrigendum);
        viewPager = findViewById(R.id.vp_corrigendum);
    }

    @Override
    protected void initData() {

    }

    /**
     * The corrigendum list callback leaves the screen as it is; the content is built only from the
     * time list.
     */
    @Override
    public void showList(CorrigendumListBean bean ) {

    }

    @Override
    public void showTime(CorrigendumTimeBean bean) {
        List<String> result = bean.getResult();
        // A null time list leaves the screen with no tabs or pages.
        if (result == null){
            return;
        }
        // The first title is R.string.mine_every_one, followed by the times in server order, so
        // ["A","B"] gives three tabs.
        List<String> tabList = new ArrayList<>();
        tabList.add(getString(R.string.mine_every_one));
        for (int i = 0; i < result.size(); i++) {
            tabList.add(result.get(i));
        }
        // The same tabList feeds both createFragments and the adapter titles.
        List<Fragment> fragments = presenter.createFragments(tabList);
        viewPager.setAdapter(new TabFragmentAdapter(getSupportFragmentManager(), fragments, tabList));
        // The tab strip is bound after the adapter is set, so it mirrors these titles.
        tabLayout.setupWithViewPager(viewPager);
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
    public void showMessage(String message) {
        // Presenter messages are shown as toasts.
        ToastUtil.show(this,message);
    }

    @Override
    public int getLayoutId() {
        return R.layout.corrigendum_activity;
    }

    @Override
    public Context getContext() {
        // Hands the activity itself to the presenter wherever it needs a Context.
        return this;
    }
}
