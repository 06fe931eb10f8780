/*
 * Hosts two tabs of collected homework. A ViewPager holds HomeworkCollectionFragment instances
 * created with 1 and 2, tab titles come from `QuestionCountPresenter.getQuestionTypes`, and an
 * XTabLayout is bound to the pager. Everything is built in `initViews`, while `initData` and
 * `handleIntent` do nothing. A settings icon opens the presenter's popup anchored on the root
 * layout.
 */
package com.talvivel.ruidaschool.study.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import com.androidkun.xtablayout.XTabLayout;
import com.obdera.baseui.activity.views.StatusView;
import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.common.mvp.BaseMvpActivity;
import com.talvivel.ruidaschool.common.util.CommonUtil;
import com.talvivel.ruidaschool.common.util.ToastUtil;
import com.talvivel.ruidaschool.study.adapter.HomeworkCollectAdapter;
import com.talvivel.ruidaschool.study.fragment.HomeworkCollectionFragment;
import com.talvivel.ruidaschool.study.presenter.QuestionCountPresenter;
import com.talvivel.ruidaschool.study.views.TodoBaseView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.ArrayList;

public class HomeworkCollectActivity extends BaseMvpActivity<QuestionCountPresenter> implements TodoBaseView {

    private ImageView settingIv;
    private LinearLayout rootLayout;

    @Override
    protected QuestionCountPresenter createPresenter() {
        return new QuestionCountPresenter();
    }

    @Override
    protected void initViews() {
        // createTitleView returns null, and this layout's own back icon closes the screen.
        ImageView backIv = findViewById(R.id.homework_note_back_iv);
        backIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // The check icon is hidden and the settings icon is shown explicitly, so this screen's
        // visibility does not depend on the layout defaults.
        findViewById(R.id.homework_note_check_iv).setVisibility(View.GONE);
        rootLayout = findViewById(R.id.ll_Root);
        settingIv = findViewById(R.id.question_bank_setting_iv);
        settingIv.setVisibility(View.VISIBLE);
        settingIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.showPopup(getContext(), rootLayout);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        XTabLayout tabLayout = findViewById(R.id.homework_note_tab);
        ViewPager viewPager = findViewById(R.id.homework_note_view_page);
        ArrayList<HomeworkCollectionFragment> fragments = new ArrayList<>();
        // The arguments 1 and 2 fix the fragment order. Titles come separately from the presenter
        // and are set before the adapter is attached.
        fragments.add(HomeworkCollectionFragment.newInstance(1));
        fragments.add(HomeworkCollectionFragment.newInstance(2));
        HomeworkCollectAdapter collectAdapter = new HomeworkCollectAdapter(getSupportFragmentManager(), fragments);
        collectAdapter.setAdapterData(presenter.getQuestionTypes());
        viewPager.setAdapter(collectAdapter);
        // setupWithViewPager runs after setAdapter so the tabs are built from the adapter's pages
        // and titles.
        tabLayout.setupWithViewPager(viewPager);
    }

    @Override
    protected void initData() {

    }

    @Override
    public void showLoading() {
        // Presenter loading states and messages appear as the shared loading dialog and a toast.
        CommonUtil.showLoadingDialog(this);
    }

    @Override
    public void hideLoading() {
        CommonUtil.dismissLoadingDialog();
    }

    @Override
    public void showMessage(String s) {
        ToastUtil.showToast(this, s);
    }

    @Override
    public Context getContext() {
        return this;
    }

    /**
     * No extras are written, which is why handleIntent has nothing to read.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, HomeworkCollectActivity.class);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_homework_note;
    }

    @Override
    protected void handleIntent(Intent intent) {

    }

    @Override
    public StatusView createTitleView() {
        return null;
    }
}
