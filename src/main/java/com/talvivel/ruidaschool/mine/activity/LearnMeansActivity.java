/*
 * Lists study materials that can be narrowed by subject and by course type. initViews wires the
 * list and asks the presenter for a first list with both filters empty, and for the filter
 * options. onConditionResult keeps those options, and onMeansListResult fills the adapter. Tapping
 * either filter label turns its options into PopBeans and shows or hides a popup; confirming a
 * choice stores its id and reloads with both current ids. subjectId and courseTypeId are the
 * shared filter state, and the filter labels do nothing until the options have arrived.
 */
package com.talvivel.ruidaschool.mine.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.obdera.baseui.widget.DLLinearLayoutManager;
import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.app.model.entity.PopBean;
import com.talvivel.ruidaschool.common.mvp.BaseMvpActivity;
import com.talvivel.ruidaschool.common.mvp.BasePresenter;
import com.talvivel.ruidaschool.common.util.ToastUtil;
import com.talvivel.ruidaschool.common.widget.CourseNewSortPopView;
import com.talvivel.ruidaschool.mine.adapter.LearnMeansAdapter;
import com.talvivel.ruidaschool.mine.model.entity.LeanMeansBean;
import com.talvivel.ruidaschool.mine.model.entity.LeanMeansConditionBean;
import com.talvivel.ruidaschool.mine.presenter.LearnMeansPresenter;
import com.talvivel.ruidaschool.mine.view.LearnMeansView;

import java.util.ArrayList;
import java.util.List;

public class LearnMeansActivity extends BaseMvpActivity implements View.OnClickListener, LearnMeansView {
    private TextView emptyText;
    private RecyclerView recyclerView;
    /**
     * Created once in initViews; every list result is handed to it.
     */
    private LearnMeansAdapter Adapter;
    /**
     * Both option lists are null until onConditionResult runs with a non-null result.
     */
    private List<LeanMeansConditionBean.ResultBean.CourseTypeListBean> courseTypeList;
    private List<LeanMeansConditionBean.ResultBean.EduSubjectListBean> eduSubjectList;
    private RelativeLayout rootLayout;
    private RelativeLayout chooseLayout;
    /**
     * Rebuilt on each filter tap from whichever option list was tapped.
     */
    private List<PopBean> popBeans;
    /**
     * Created on the first subject tap and reused on later taps; styleTypePopup works the same way
     * for course types.
     */
    private CourseNewSortPopView regionPopup;
    private ImageView backImage;
    private TextView regionText;
    private TextView learnStyleText;
    /**
     * Both ids start empty and are sent as they are until a popup choice replaces one. Each reload
     * sends both ids.
     */
    private String subjectId = "";
    private String courseTypeId = "";
    private CourseNewSortPopView styleTypePopup;

    @Override
    public int getLayoutId() {
        return R.layout.national_branch_more_activity;
    }

    /**
     * Hands the base class the presenter from createPresenter. The casts to LearnMeansPresenter
     * elsewhere in this class rely on that type.
     */
    protected BasePresenter initPresenter() {
        return createPresenter();
    }

    public static void start(FragmentActivity activity) {
        Intent intent = new Intent(activity, LearnMeansActivity.class);
        activity.startActivity(intent);
    }

    protected LearnMeansPresenter createPresenter() {
        return new LearnMeansPresenter();
    }

    @Override
    protected void handleIntent(Intent intent) {

    }

    @Override
    protected void initViews() {
        commonTitleView.setTitle(getString(R.string.mine_study_means));
        backImage = commonTitleView.getLeftImageView();
        backImage.setOnClickListener(this);
        emptyText = findViewById(R.id.tv_national_null);
        chooseLayout = findViewById(R.id.rl_national_chose);
        rootLayout = findViewById(R.id.ll_national);
        rootLayout.setBackgroundColor(Color.WHITE);
        learnStyleText = findViewById(R.id.tv_learn_style);
        learnStyleText.setText(R.string.mine_study_course_type);
        learnStyleText.setOnClickListener(this);
        regionText = findViewById(R.id.tv_all_regions);
        regionText.setText(R.string.mine_study_major);
        regionText.setOnClickListener(this);
        recyclerView = findViewById(R.id.rv_national_more);
        recyclerView.setLayoutManager(new DLLinearLayoutManager(this));
        Adapter = new LearnMeansAdapter();
        // The list request goes out before the conditions request, with both ids still empty.
        recyclerView.setAdapter(Adapter);
        ((LearnMeansPresenter) presenter).loadMeansList(subjectId, courseTypeId);
        ((LearnMeansPresenter) presenter).loadConditions();

    }

    @Override
    public void showErrorMessage(String str) {
        ToastUtil.show(this, str);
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
    public void showToast(String str) {
        ToastUtil.show(this, str);
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.bar_left_iv) {
            finish();
        } else if (id == R.id.tv_all_regions) {
            // A name or id that is empty is left unset on its PopBean instead of being copied.
            popBeans = new ArrayList<>();
            // With no subject options yet, the tap does nothing and no popup is made.
            if (eduSubjectList != null && eduSubjectList.size() > 0) {
                for (int i = 0; i < eduSubjectList.size(); i++) {
                    PopBean popBean = new PopBean();
                    String paramName = eduSubjectList.get(i).getEduSubjectName();
                    String paramID = eduSubjectList.get(i).getEduSubjectID();
                    if (!TextUtils.isEmpty(paramName))
                        popBean.setParamName(paramName);
                    if (!TextUtils.isEmpty(paramID))
                        popBean.setParamID(paramID);
                    popBeans.add(popBean);
                }

                // The first tap creates and shows the popup. Later taps hide it if it is showing
                // and show it otherwise.
                if (null == regionPopup) {
                    regionPopup = ((LearnMeansPresenter) presenter).createPopupWindow(popBeans);
                    regionPopup.showPopupWindow(chooseLayout);
                } else if (regionPopup.isShowing()) {
                    regionPopup.disPop();
                } else {
                    regionPopup.showPopupWindow(chooseLayout);
                }
                // The confirm listener is set again on every tap, replacing the last one. A choice
                // changes only subjectId, so the course-type filter still applies. For example,
                // with courseTypeId "" a choice with id "5" reloads with ("5", "").
                regionPopup.setOnConfirmClick(new CourseNewSortPopView.OnConfirmClick() {
                    @Override
                    public void confirmClick(String paramID, String paramName) {
                        regionText.setText(paramName);
                        subjectId = paramID;
                        ((LearnMeansPresenter) presenter).loadMeansList(subjectId, courseTypeId);
                    }
                });
            }
        } else if (id == R.id.tv_learn_style) {
            popBeans = new ArrayList<>();
            // Same flow as the subject filter, but fed by courseTypeList and using styleTypePopup.
            if (courseTypeList != null && courseTypeList.size() > 0) {
                for (int i = 0; i < courseTypeList.size(); i++) {
                    PopBean popBean = new PopBean();
                    String paramName = courseTypeList.get(i).getCourseTypeName();
                    String paramID = courseTypeList.get(i).getCourseTypeID();
                    if (!TextUtils.isEmpty(paramName))
                        popBean.setParamName(paramName);
                    if (!TextUtils.isEmpty(paramID))
                        popBean.setParamID(paramID);
                    popBeans.add(popBean);
                }

                if (null == styleTypePopup) {
                    styleTypePopup = ((LearnMeansPresenter) presenter).createPopupWindow(popBeans);
                    styleTypePopup.showPopupWindow(chooseLayout);
                } else if (styleTypePopup.isShowing()) {
                    styleTypePopup.disPop();
                } else {
                    styleTypePopup.showPopupWindow(chooseLayout);
                }
                styleTypePopup.setOnConfirmClick(new CourseNewSortPopView.OnConfirmClick() {
                    @Override
                    public void confirmClick(String paramID, String paramName) {
                        learnStyleText.setText(paramName);
                        // Only courseTypeId changes, so the chosen subject is kept in the reload.
                        courseTypeId = paramID;
                        ((LearnMeansPresenter) presenter).loadMeansList(subjectId, courseTypeId);
                    }
                });
            }
        }
    }

    /**
     * 学习条件
     */
    @Override
    public void onConditionResult(LeanMeansConditionBean bean) {
        // bean must be non-null. A null result keeps the option lists from any earlier call.
        LeanMeansConditionBean.ResultBean result = bean.getResult();
        if (bean.getResult() != null) {
            courseTypeList = result.getCourseTypeList();
            eduSubjectList = result.getEduSubjectList();
        }
    }

    /**
     * 学习资料列表
     */
    @Override
    public void onMeansListResult(LeanMeansBean leanMeansBean) {
        List<LeanMeansBean.ResultBean> result = leanMeansBean.getResult();
        // INVISIBLE keeps the empty text's space in the layout, unlike GONE.
        if (null != result && result.size() > 0) {
            emptyText.setVisibility(View.INVISIBLE);
        } else {
            emptyText.setVisibility(View.VISIBLE);
        }
        // The result is passed on even when it is null or empty.
        Adapter.setLectures(result);
    }

    @Override
    public Context getContext() {
        return this;
    }
}
