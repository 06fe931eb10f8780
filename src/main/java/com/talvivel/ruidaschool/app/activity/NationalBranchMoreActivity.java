/*
 * Lists branches under two combinable filters, region and study style, each picked from a popup
 * that the presenter builds. initViews loads all branches with empty codes and fetches the filter
 * conditions. showCondition stores the province and teaching-method lists. Each header click turns
 * one list into PopBeans and opens or closes its popup. Confirming a choice stores its id and
 * reloads branches with both current codes. One shared popBeans list is rebuilt before each popup
 * is used.
 */
package com.talvivel.ruidaschool.app.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.obdera.baseui.widget.DLLinearLayoutManager;
import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.app.view.NationalListView;
import com.talvivel.ruidaschool.app.adapter.NationalItemAdapter;
import com.talvivel.ruidaschool.app.presenter.NationalSortPresenter;
import com.talvivel.ruidaschool.app.model.entity.NationalBranchBean;
import com.talvivel.ruidaschool.app.model.entity.NationalConditionBean;
import com.talvivel.ruidaschool.app.model.entity.PopBean;
import com.talvivel.ruidaschool.common.util.ToastUtil;
import com.talvivel.ruidaschool.common.mvp.BaseMvpActivity;
import com.talvivel.ruidaschool.common.mvp.Presenter;
import com.talvivel.ruidaschool.common.widget.CourseNewSortPopView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;

public class NationalBranchMoreActivity extends BaseMvpActivity implements View.OnClickListener, NationalListView {

    private RecyclerView recyclerView;

    private TextView studyStyleView;
    private TextView regionView;
    private RelativeLayout chooseLayout;
    private TextView emptyView;

    private NationalItemAdapter adapter;

    private CourseNewSortPopView regionPopView;
    private CourseNewSortPopView studyStylePopView;

    /**
     * Set by showCondition and null until the conditions load.
     */
    private List<NationalConditionBean.ResultBean.ProvinceListBean> provinceList;
    private List<NationalConditionBean.ResultBean.TeachMethodListBean> teachMethodList;

    /**
     * Shared by both filters: cleared and rebuilt from teaching methods or provinces on each
     * header click.
     */
    private List<PopBean> popBeans = new ArrayList<>();
    /**
     * Holds the PopBean under construction in the study style loop; each pass creates a fresh one.
     */
    private PopBean selectedPop;

    /**
     * Current filter ids, where empty means no filter. Every reload sends both ids with an empty
     * middle argument.
     */
    private String regionCode = "";
    private String studyStyleCode = "";

    protected NationalSortPresenter createMorePresenter() {
        return new NationalSortPresenter();
    }

    @Override
    protected Presenter createPresenter() {
        return createMorePresenter();
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, NationalBranchMoreActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void handleIntent(Intent intent) {
    }

    @Override
    protected void initViews() {
        ((NationalSortPresenter) presenter).loadNationalBranch(regionCode, "", studyStyleCode);
        ((NationalSortPresenter) presenter).loadNationalCondition();

        chooseLayout = findViewById(R.id.rl_national_chose);
        emptyView = findViewById(R.id.tv_national_null);

        studyStyleView = findViewById(R.id.tv_learn_style);
        studyStyleView.setText(R.string.national_study_style);
        studyStyleView.setOnClickListener(this);

        regionView = findViewById(R.id.tv_all_regions);
        regionView.setText(R.string.national_address_all);
        regionView.setOnClickListener(this);

        recyclerView = findViewById(R.id.rv_national_more);
        recyclerView.setLayoutManager(new DLLinearLayoutManager(this));
        adapter = new NationalItemAdapter();
        recyclerView.setAdapter(adapter);

    }

    @Override
    protected void initData() {
        commonTitleView.setTitle(getString(R.string.national_school));
        commonTitleView.getLeftImageView().setOnClickListener(this);
    }

    @Override
    public void showBranch(NationalBranchBean bean) {
        // The empty hint shows when the result is null or has no entries; the adapter receives the
        // result either way.
        if (bean.getResult() != null && bean.getResult().size() > 0) {
            emptyView.setVisibility(View.INVISIBLE);
        } else {
            emptyView.setVisibility(View.VISIBLE);
        }
        adapter.setBranches(bean.getResult());
    }

    @Override
    public void showCondition(NationalConditionBean conditionBean) {
        if (conditionBean.getResult() != null) {
            provinceList = conditionBean.getResult().getProvinceList();
            //填充省份列表
            ((NationalSortPresenter) presenter).fillProvinces(popBeans, provinceList);
            teachMethodList = conditionBean.getResult().getTeachMethodList();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The title bar's back icon shares this listener, which initData sets.
            case R.id.bar_left_iv:
                this.finish();
                break;
            case R.id.tv_learn_style:
                // Study style clicks do nothing until teaching methods have loaded. Each method
                // becomes a PopBean carrying its name and code; a blank name or code is left
                // unset.
                popBeans.clear();
                //点击学习风格
                if (teachMethodList != null && teachMethodList.size() > 0) {
                    for (int i = 0; i < teachMethodList.size(); i++) {
                        selectedPop = new PopBean();
                        String teachMethodName = teachMethodList.get(i).getTeachMethodName();
                        if (!TextUtils.isEmpty(teachMethodName)) {
                            selectedPop.setParamName(teachMethodName);
                        }
                        String teachMethod = teachMethodList.get(i).getTeachMethod();
                        if (!TextUtils.isEmpty(teachMethod)) {
                            selectedPop.setParamID(teachMethod);
                        }
                        popBeans.add(selectedPop);
                    }
                    // The popup is built once from popBeans. After that, a click closes it if it
                    // is showing, or reopens it under chooseLayout with an up arrow; the dismiss
                    // listener turns the arrow back down.
                    if (studyStylePopView == null) {
                        studyStylePopView = ((NationalSortPresenter) presenter).createSortPopView(popBeans);
                        studyStylePopView.showPopupWindow(chooseLayout);
                        setArrowIcon(studyStyleView, R.mipmap.icon_up);
                    } else {
                        if (studyStylePopView.isShowing()) {
                            studyStylePopView.disPop();
                        } else {
                            studyStylePopView.showPopupWindow(chooseLayout);
                            setArrowIcon(studyStyleView, R.mipmap.icon_up);
                        }
                    }
                    studyStylePopView.setOnDismissListener(new PopupWindow.OnDismissListener() {
                        @Override
                        public void onDismiss() {
                            setArrowIcon(studyStyleView, R.mipmap.icon_down);
                        }
                    });
                    // Confirming sets the label and code, then reloads with the current region.
                    // For example, region "11" with style "2" sends ("11", "", "2").
                    studyStylePopView.setOnConfirmClick(new CourseNewSortPopView.OnConfirmClick() {
                        @Override
                        public void confirmClick(String id, String name) {
                            studyStyleView.setText(name);
                            studyStyleCode = id;
                            ((NationalSortPresenter) presenter).loadNationalBranch(regionCode, "", studyStyleCode);
                        }
                    });
                }
                break;
            case R.id.tv_all_regions:
                //点击所有地区
                ((NationalSortPresenter) presenter).fillProvinces(popBeans, provinceList);
                if (regionPopView == null) {
                    regionPopView = ((NationalSortPresenter) presenter).createSortPopView(popBeans);
                    regionPopView.showPopupWindow(chooseLayout);
                    setArrowIcon(regionView, R.mipmap.icon_up);
                } else {
                    if (regionPopView.isShowing()) {
                        regionPopView.disPop();
                    } else {
                        regionPopView.showPopupWindow(chooseLayout);
                        setArrowIcon(regionView, R.mipmap.icon_up);
                    }
                }
                regionPopView.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        setArrowIcon(regionView, R.mipmap.icon_down);
                    }
                });
                // Confirming stores the region id and reloads, keeping whatever study style is
                // selected.
                regionPopView.setOnConfirmClick(new CourseNewSortPopView.OnConfirmClick() {
                    @Override
                    public void confirmClick(String id, String name) {
                        regionView.setText(name);
                        regionCode = id;
                        ((NationalSortPresenter) presenter).loadNationalBranch(regionCode, "", studyStyleCode);
                    }
                });
                break;
            default:
                break;
        }
        // Every click, back included, is passed to Sensors auto-tracking.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * 设置下拉箭头图标，resid 为图标资源
     */
    private void setArrowIcon(TextView studyStyleView, int resid) {
        Drawable mDrawable = ContextCompat.getDrawable(this, resid);
        // Bounds are set by hand because setCompoundDrawables, unlike its WithIntrinsicBounds
        // variant, draws nothing without them. The arrow goes on the right side of the given
        // label.
        mDrawable.setBounds(0, 0, mDrawable.getMinimumWidth(), mDrawable.getMinimumHeight());
        studyStyleView.setCompoundDrawables(null, null, mDrawable, null);
    }

    @Override
    public int getLayoutId() {
        return R.layout.national_branch_more_activity;
    }

    @Override
    public void showMessage(String msg) {
        ToastUtil.showToast(this, msg);
    }

    @Override
    public void showLoading() {
        // Loading state from the presenter drives the base class loading view, and messages appear
        // as a toast.
        loadingView.showView();
    }

    @Override
    public void hideLoading() {
        loadingView.hideView();
    }

    @Override
    public Context getContext() {
        return this;
    }
}
