/*
 * Lists teachers and lets the user narrow the list with two pop-up filters, one built from title
 * options and one from subject options. initViews requests the filter options and the teacher list
 * from TeacherPresenter. showCondition stores the option lists and showTeam fills the adapter.
 * Each filter button turns its option list into PopBeans, then shows or hides a lazily created
 * CourseNewSortPopView. A confirmed choice updates that filter's id and reloads teachers with both
 * current ids, so the two filters combine.
 */
package com.talvivel.ruidaschool.app.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.obdera.baseui.widget.DLLinearLayoutManager;
import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.app.adapter.TeacherItemAdapter;
import com.talvivel.ruidaschool.app.model.entity.PopBean;
import com.talvivel.ruidaschool.app.model.entity.TeacherConditionBean;
import com.talvivel.ruidaschool.app.model.entity.TeacherTeamBean;
import com.talvivel.ruidaschool.app.presenter.TeacherPresenter;
import com.talvivel.ruidaschool.app.view.TeacherListView;
import com.talvivel.ruidaschool.common.mvp.BaseMvpActivity;
import com.talvivel.ruidaschool.common.mvp.Presenter;
import com.talvivel.ruidaschool.common.util.CommonUtil;
import com.talvivel.ruidaschool.common.util.ToastUtil;
import com.talvivel.ruidaschool.common.widget.CourseNewSortPopView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Description : 教师团队
 */
public class TeacherTeamActivity extends BaseMvpActivity implements View.OnClickListener, TeacherListView {
    private TextView regionText, styleText, emptyView;
    private RecyclerView recyclerView;
    /**
     * Options for the style button, filled by showCondition; while null or empty, a tap on that
     * button opens nothing.
     */
    List<TeacherConditionBean.ResultBean.SubjectListBean> subjectList;
    /**
     * Options for the region button, filled by showCondition; while null or empty, a tap on that
     * button opens nothing.
     */
    private List<TeacherConditionBean.ResultBean.TitleListBean> titleList;
    /**
     * A single list shared by both filter buttons, cleared and rebuilt on every tap from whichever
     * option list that button uses.
     */
    private List<PopBean> popBeans = new ArrayList<>();
    private TeacherItemAdapter adapter;
    private CourseNewSortPopView stylePopView, regionPopView;
    private RelativeLayout filterLayout;
    /**
     * Current filter ids, both sent on every loadTeachers call; they start empty and change only
     * through a pop-up confirm.
     */
    private String regionId = "", styleId = "";
    private ImageView backIcon;

    @Override
    protected Presenter createPresenter() {
        return newPresenter();
    }

    public static void start(Context context) {
        Intent starter = new Intent(context, TeacherTeamActivity.class);
        context.startActivity(starter);
    }

    protected TeacherPresenter newPresenter() {
        return new TeacherPresenter();
    }

    @Override
    public int getLayoutId() {
        return R.layout.national_branch_more_activity;
    }

    @Override
    public Context getContext() {
        return TeacherTeamActivity.this;
    }

    @Override
    protected void handleIntent(Intent intent) {

    }

    @Override
    protected void initViews() {
        commonTitleView.setTitle(getString(R.string.teacher_team));
        backIcon = commonTitleView.getLeftImageView();
        // Right after the back icon is wired, both requests are sent while regionId and styleId
        // are still empty, before the other views below are looked up.
        backIcon.setOnClickListener(this);
        ((TeacherPresenter) presenter).loadConditions();
        ((TeacherPresenter) presenter).loadTeachers(regionId, styleId);

        emptyView = findViewById(R.id.tv_national_null);
        filterLayout = findViewById(R.id.rl_national_chose);
        styleText = findViewById(R.id.tv_learn_style);
        // Initial labels for the two filter buttons; a confirmed choice replaces them with the
        // chosen option's name.
        styleText.setText(R.string.mine_study_major);
        styleText.setOnClickListener(this);
        regionText = findViewById(R.id.tv_all_regions);
        regionText.setText(R.string.mine_every_one);
        regionText.setOnClickListener(this);

        recyclerView = findViewById(R.id.rv_national_more);
        recyclerView.setLayoutManager(new DLLinearLayoutManager(TeacherTeamActivity.this));
        adapter = new TeacherItemAdapter();
        recyclerView.setAdapter(adapter);

        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Each item, the first included, gets an 8 dp gap above it.
                outRect.top = CommonUtil.dp2px(getContext(), 8.0F);
            }
        });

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
            popBeans.clear();
            // The region button reads titleList, not subjectList.
            if (titleList != null && titleList.size() > 0) {
                for (int i = 0; i < titleList.size(); i++) {
                    PopBean popBean = new PopBean();
                    String paramName = titleList.get(i).getTitleName();
                    String paramId = titleList.get(i).getTitleID();
                    // Empty names or ids are skipped, leaving that PopBean field at whatever
                    // PopBean starts with.
                    if (!TextUtils.isEmpty(paramName)) {
                        popBean.setParamName(paramName);
                    }
                    if (!TextUtils.isEmpty(paramId)) {
                        popBean.setParamID(paramId);
                    }
                    popBeans.add(popBean);
                }
                // The pop-up is created once on the first tap and shown with an up arrow. Later
                // taps toggle it: a showing pop-up is closed, and a hidden one is shown again with
                // the arrow turned up.
                if (regionPopView == null) {
                    regionPopView = ((TeacherPresenter) presenter).createSortPopView(popBeans);
                    regionPopView.showPopupWindow(filterLayout);
                    setDrawableIcon(regionText, R.mipmap.icon_up);
                } else {
                    //如果弹窗为展示状态，关闭弹窗
                    if (regionPopView.isShowing()) {
                        regionPopView.disPop();
                    } else {
                        regionPopView.showPopupWindow(filterLayout);
                        setDrawableIcon(regionText, R.mipmap.icon_up);

                    }
                }
                // Any dismissal, whether from a second tap or from outside, turns the arrow back
                // down. The listener is set again on every tap.
                regionPopView.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        setDrawableIcon(regionText, R.mipmap.icon_down);
                    }
                });

                // On confirm, only the region label and id change, and the current styleId is sent
                // along. For example, after a subject was already chosen, picking a title reloads
                // teachers filtered by both.
                regionPopView.setOnConfirmClick(new CourseNewSortPopView.OnConfirmClick() {
                    @Override
                    public void confirmClick(String paramId, String paramName) {
                        regionText.setText(paramName);
                        regionId = paramId;
                        ((TeacherPresenter) presenter).loadTeachers(regionId, styleId);
                    }
                });
            }

        } else if (id == R.id.tv_learn_style) {
            popBeans.clear();
            // Mirrors the region branch but reads subjectList and updates styleText and styleId.
            if (subjectList != null && subjectList.size() > 0) {
                for (int i = 0; i < subjectList.size(); i++) {
                    PopBean popBean = new PopBean();
                    String paramName = subjectList.get(i).getEduSubjectName();
                    String paramId = subjectList.get(i).getEduSubjectID();
                    if (!TextUtils.isEmpty(paramName)) {
                        popBean.setParamName(paramName);
                    }
                    if (!TextUtils.isEmpty(paramId)) {
                        popBean.setParamID(paramId);
                    }
                    popBeans.add(popBean);
                }
                if (stylePopView == null) {
                    stylePopView = ((TeacherPresenter) presenter).createSortPopView(popBeans);
                    stylePopView.showPopupWindow(filterLayout);
                    setDrawableIcon(styleText, R.mipmap.icon_up);
                } else {
                    //如果弹窗为展示状态，关闭弹窗
                    if (stylePopView.isShowing()) {
                        stylePopView.disPop();
                    } else {
                        stylePopView.showPopupWindow(filterLayout);
                        setDrawableIcon(styleText, R.mipmap.icon_up);
                    }

                }
                stylePopView.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        setDrawableIcon(styleText, R.mipmap.icon_down);
                    }
                });
                stylePopView.setOnConfirmClick(new CourseNewSortPopView.OnConfirmClick() {
                    @Override
                    public void confirmClick(String paramId, String paramName) {
                        styleText.setText(paramName);
                        styleId = paramId;
                        ((TeacherPresenter) presenter).loadTeachers(regionId, styleId);
                    }
                });
            }

        }
        // Every click, the back icon included, is reported to the Sensors Data tracker after it is
        // handled.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * 设置drawableRight
     */
    private void setDrawableIcon(TextView textView, int drawableId) {
        Drawable drawable = ContextCompat.getDrawable(TeacherTeamActivity.this, drawableId);
        // setCompoundDrawables draws with the bounds already on the drawable, so they are set to
        // its minimum size first, or the arrow would not appear at its proper size.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        textView.setCompoundDrawables(null, null, drawable, null);
    }

    @Override
    public void showTeam(TeacherTeamBean teamBean) {
        List<TeacherTeamBean.ResultBean> total = teamBean.getResult();
        // INVISIBLE hides the empty message but keeps its layout space.
        if (total != null && total.size() > 0) {
            emptyView.setVisibility(View.INVISIBLE);
        } else {
            emptyView.setVisibility(View.VISIBLE);
        }
        // The adapter receives the list even when it is null or empty, so a filter with no matches
        // replaces the earlier results.
        adapter.setTeachers(total);

    }

    @Override
    public void showCondition(TeacherConditionBean conditionBean) {
        // A response with no result leaves the earlier option lists in place.
        if (conditionBean.getResult() != null) {
            titleList = conditionBean.getResult().getTitleList();
            subjectList = conditionBean.getResult().getSubjectList();
        }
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
    public void showMessage(String alertMessage) {
        ToastUtil.showToast(this,alertMessage);
    }
}
