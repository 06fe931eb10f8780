/*
 * Lets the user pick chapters from a favorites or notes list and request a PDF export of them.
 * start serializes the list and the type into the intent, and handleIntent restores them.
 * initViews wires the select-all icon, the row taps and an export button that starts disabled.
 * initData shows the received list without loading anything. A row tap flips that item's select
 * flag and calls SubjectiveSelectPresenter.updateSelectState to refresh the label, icon and export
 * button. The export button joins the selected chapter names and calls validateNetwork; the answer
 * comes back through showError, which opens a share dialog.
 */
package com.talvivel.ruidaschool.quesbank.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obdera.baseui.widget.DLLinearLayoutManager;
import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.app.util.ShareHelper;
import com.talvivel.ruidaschool.common.mvp.BaseMvpActivity;
import com.talvivel.ruidaschool.common.mvp.Presenter;
import com.talvivel.ruidaschool.common.util.ToastUtil;
import com.talvivel.ruidaschool.download.util.StringBuilderUtil;
import com.talvivel.ruidaschool.player.listener.OnItemClickListener;
import com.talvivel.ruidaschool.quesbank.adapter.SubjectiveExportAdapter;
import com.talvivel.ruidaschool.quesbank.mode.entity.SubjectiveFavListInfo;
import com.talvivel.ruidaschool.quesbank.presenter.SubjectiveSelectPresenter;
import com.talvivel.ruidaschool.quesbank.view.SubjectiveFavEditView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.io.Serializable;
import java.util.List;

/**
 * 主观题 导出Activity
 */

public class SubjectiveExportActivity extends BaseMvpActivity implements View.OnClickListener, SubjectiveFavEditView {
    private TextView                               exportTv;
    private TextView                               selectTv;
    private ImageView                              selectIv;
    private SubjectiveExportAdapter                adapter;
    private List<SubjectiveFavListInfo.ResultBean> results;
    /**
     * Defaults to 1 when the extra is missing, unlike the list screens, which default to 0. Type 1
     * sends the export kind "3"; any other type sends "2".
     */
    private int                                    type;
    /**
     * Written by buildChapterNames and read by showError for the share text, so it counts the
     * selection made at the last export tap.
     */
    private int                                    exportNum;
    private RelativeLayout                         rootView;

    @Override
    protected Presenter createPresenter() {
        return createSubjectiveExportPresenter();
    }

    protected SubjectiveSelectPresenter createSubjectiveExportPresenter() {
        return new SubjectiveSelectPresenter();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_subjective_export_layout;
    }


    @Override
    protected void handleIntent(Intent intent) {
        if (intent == null) return;
        // Unchecked cast of the list that start put in as a Serializable extra.
        results = (List<SubjectiveFavListInfo.ResultBean>) intent.getSerializableExtra("mResult");
        type = intent.getIntExtra("type", 1);
    }

    @Override
    protected void initViews() {
        commonTitleView.setTitle(R.string.question_export_title);
        commonTitleView.getLeftImageView().setOnClickListener(this);
        rootView = (RelativeLayout) findViewById(R.id.rl_root);
        exportTv = (TextView) findViewById(R.id.subjective_export_tv);
        selectTv = (TextView) findViewById(R.id.subjective_export_select_tv);
        selectIv = (ImageView) findViewById(R.id.subjective_export_select_iv);
        exportTv.setBackgroundResource(R.drawable.common_radius_8dp_d6e2ff_shape);
        // Export starts disabled with the grey background. Only select-all (below) or
        // updateSelectState after a row tap can turn it back on.
        exportTv.setEnabled(false);
        //初始化adapter
        RecyclerView mRecyclerView = (RecyclerView) findViewById(R.id.subjective_export_recyclerView);
        mRecyclerView.setLayoutManager(new DLLinearLayoutManager(this));
        adapter = new SubjectiveExportAdapter();
        mRecyclerView.setAdapter(adapter);
        exportTv.setOnClickListener(this);
        selectIv.setOnClickListener(this);
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if (results != null && results.size() > position) {
                    SubjectiveFavListInfo.ResultBean resultBean = results.get(position);
                    // Flips the flag on the item itself; set then writes the same object back at
                    // the same index.
                    resultBean.setSelect(!resultBean.isSelect());
                    results.set(position, resultBean);
                    ((SubjectiveSelectPresenter) presenter).updateSelectState(results, selectTv, selectIv, exportTv);
                }
            }
        });
    }

    @Override
    protected void initData() {
        // The rows come straight from the intent. showFavList is the other way to replace them.
        adapter.setDataNotify(results);
    }

    @Override
    public Context getContext() {
        return this;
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
        ToastUtil.show(getContext(), msg);
    }

    @Override
    public void showError(String errorMsg) {
        // Passes the presenter's string as the dialog's third argument, with a fixed title and a
        // body built from exportNum; e.g. 3 selected chapters give "共导出3道题，点击链接打开PDF文档".
        ShareHelper.getInstance().requestShareDialog(SubjectiveExportActivity.this, rootView, errorMsg, "示例学堂 - 导出题目", "共导出" + exportNum + "道题，点击链接打开PDF文档", "", "");
    }

    @Override
    public void showEditResult(String result) {
        ToastUtil.show(getContext(), result);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bar_left_iv:
                finish();
                break;
            case R.id.subjective_export_select_iv://全选
                // selectIv's selected state is the toggle. If it is set, everything is deselected
                // and export disabled; otherwise everything is selected and export enabled. Label
                // and background are set here directly, not through updateSelectState.
                if (selectIv.isSelected()) {
                    ((SubjectiveSelectPresenter) presenter).selectAll(results, false);
                    selectTv.setText("全选");
                    selectIv.setSelected(false);
                    exportTv.setBackgroundResource(R.drawable.common_radius_8dp_d6e2ff_shape);
                    exportTv.setEnabled(false);
                } else {

                    ((SubjectiveSelectPresenter) presenter).selectAll(results, true);
                    selectTv.setText("取消全选");
                    selectIv.setSelected(true);
                    exportTv.setBackgroundResource(R.drawable.common_radius_8dp_blue_shape);
                    exportTv.setEnabled(true);
                }
                break;
            case R.id.subjective_export_tv:
                // An empty result means nothing is selected or there is no list. The early return
                // skips the tracking call at the end, so the click is tracked here first.
                String catalogIds = buildChapterNames();
                if (TextUtils.isEmpty(catalogIds)) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                ((SubjectiveSelectPresenter) presenter).validateNetwork(catalogIds, type == 1 ? "3" : "2", "zg");

        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private String buildChapterNames() {
        // Reset on every call so the count never builds up across repeated export taps.
        exportNum = 0;
        if (results != null) {
            StringBuilderUtil.Builder builder = StringBuilderUtil.getBuilder();
            // Joins the selected chapter names with commas and skips null or unselected rows; e.g.
            // with A and C selected out of A, B, C it returns "A,C" and leaves exportNum at 2.
            for (int i = 0; i < results.size(); i++) {
                SubjectiveFavListInfo.ResultBean resultBean = results.get(i);
                if (resultBean != null && resultBean.isSelect()) {
                    if (exportNum == 0) {
                        builder.appendStr(resultBean.getChapterName());
                    } else {
                        builder.appendStr(",").appendStr(resultBean.getChapterName());
                    }
                    exportNum++;
                }
            }
            return builder.build();
        }
        // With no list the result is empty and exportNum stays 0.
        return "";
    }

    public static void start(Context context, int type, List<SubjectiveFavListInfo.ResultBean> results) {
        Intent intent = new Intent(context, SubjectiveExportActivity.class);
        // The cast throws ClassCastException if the list's implementation class is not
        // Serializable.
        intent.putExtra("mResult", (Serializable) results);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }


    @Override
    public void showFavList(List<SubjectiveFavListInfo.ResultBean> data) {
        // Only redraws the rows; results is not replaced, so clicks and export still read the list
        // from the intent.
        adapter.setDataNotify(data);
    }
}
