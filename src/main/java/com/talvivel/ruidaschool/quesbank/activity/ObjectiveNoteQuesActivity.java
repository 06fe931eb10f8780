/*
 * Shows the user's noted objective questions as an expandable chapter list and lets them export
 * the same chapters. initViews wraps the note adapter in a RecyclerViewExpandableItemManager
 * adapter, and initData asks QuesNotePresenter for the questions. The presenter answers through
 * showNoteList, which fills the adapter and rebuilds exportDataList from the same result. The
 * export button hands that list to ObjectiveExportActivity, so it holds only what the last
 * non-empty load produced.
 */
package com.talvivel.ruidaschool.quesbank.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.obdera.baseui.activity.views.StatusView;
import com.obdera.baseui.widget.DLLinearLayoutManager;
import com.h6ah4i.android.widget.advrecyclerview.expandable.RecyclerViewExpandableItemManager;
import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.common.util.ToastUtil;
import com.talvivel.ruidaschool.common.mvp.BaseMvpActivity;
import com.talvivel.ruidaschool.common.mvp.BasePresenter;
import com.talvivel.ruidaschool.quesbank.view.QuesNoteView;
import com.talvivel.ruidaschool.quesbank.adapter.ObjectiveNoteQuesAdapter;
import com.talvivel.ruidaschool.quesbank.presenter.QuesNotePresenter;
import com.talvivel.ruidaschool.quesbank.mode.entity.ObjectiveExportCommonData;
import com.talvivel.ruidaschool.quesbank.mode.entity.QuesNoteData;
import com.talvivel.ruidaschool.quesbank.mode.entity.QuesNoteQuesData;
import com.talvivel.ruidaschool.quesbank.widget.QuesBankSelectTitleBar;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;

public class ObjectiveNoteQuesActivity extends BaseMvpActivity implements View.OnClickListener, QuesNoteView {


    /**
     * Export rows derived from the last non-empty result. initData creates this list, and
     * buildExportData clears and refills it, so initData must run before any showNoteList
     * callback.
     */
    ArrayList<ObjectiveExportCommonData> exportDataList;
    private QuesBankSelectTitleBar titleBar;
    private RecyclerViewExpandableItemManager expandableManager;

    private ObjectiveNoteQuesAdapter noteAdapter;
    private RecyclerView.Adapter recyclerAdapter;

    @Override
    protected BasePresenter createPresenter() {
        return newPresenter();
    }

    public static void start(Context context) {
        context.startActivity(new Intent(context, ObjectiveNoteQuesActivity.class));
    }

    protected QuesNotePresenter newPresenter() {
        return new QuesNotePresenter();
    }

    @Override
    public StatusView createTitleView() {
        titleBar = new QuesBankSelectTitleBar(this);
        return titleBar;
    }

    @Override
    protected void initViews() {
        titleBar.setTitle("笔记题目");
        titleBar.getSettingIv().setVisibility(View.GONE);
        RecyclerView recyclerView = findViewById(R.id.collection_list_rv);
        // Passing null as saved state means the expanded and collapsed groups start fresh every
        // time the screen is built.
        expandableManager = new RecyclerViewExpandableItemManager(null);
        recyclerView.setLayoutManager(new DLLinearLayoutManager(getContext()));
        noteAdapter = new ObjectiveNoteQuesAdapter(expandableManager);
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        // The RecyclerView holds the manager's wrapped adapter, not noteAdapter, so group and
        // child positions are handled by the expandable manager.
        recyclerAdapter = expandableManager.createWrappedAdapter(noteAdapter);
        recyclerView.setAdapter(recyclerAdapter);
        expandableManager.attachRecyclerView(recyclerView);
        TextView tvExport = findViewById(R.id.collection_export_tv);
        titleBar.getBackIv().setOnClickListener(this);
        tvExport.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // The retry in showLoadError calls this method again, so the export list is replaced by an
        // empty one until the reload succeeds.
        exportDataList = new ArrayList<>();
        ((QuesNotePresenter) presenter).loadNoteQuestions(1);
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_objective_collection;
    }

    @Override
    protected void handleIntent(Intent intent) {

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.question_bank_select_title_back_iv) {
            finish();
        } else if (id == R.id.collection_export_tv) {
            // If no load has succeeded yet, the export screen receives an empty list.
            ObjectiveExportActivity.start(getContext(), 3, exportDataList);
        }
        // Tracking runs for every click, whether it was back, export or another view.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }


    @Override
    public void showNote(QuesNoteData.ResultDTO data) {

    }


    @Override
    public void showNoteList(List<QuesNoteQuesData.Result> data) {
        hideErrorState();
        // A null or empty result shows the empty view and leaves the adapter and export list from
        // any earlier load as they were.
        if (data != null && data.size() > 0) {
            noteAdapter.setData(data);
            buildExportData(data);
        } else {
            showErrorView("暂无内容", "", false, null);
        }
    }

    /**
     * Builds one export entry per non-null chapter and one point per non-null point. For example,
     * chapters [A with 3 points, one of them null, then null] give one entry for A with 2 points.
     */
    private void buildExportData(List<QuesNoteQuesData.Result> data) {
        exportDataList.clear();
        for (int i = 0; i < data.size(); i++) {
            QuesNoteQuesData.Result notePerBean = data.get(i);
            if (notePerBean == null) {
                continue;
            }
            List<QuesNoteQuesData.Result.PointList> pointList = notePerBean.getPointList();
            List<ObjectiveExportCommonData.PointList> exportTempPoints = new ArrayList<>();
            // A chapter whose point list is null is still exported, with an empty point list.
            for (int z = 0; pointList != null && z < pointList.size(); z++) {
                QuesNoteQuesData.Result.PointList point = pointList.get(z);
                if (point == null) {
                    continue;
                }
                exportTempPoints.add(new ObjectiveExportCommonData.PointList(
                        point.getPointID(), point.getPointName(), point.getPoiQuesCount()));
            }
            ObjectiveExportCommonData emport =
                    new ObjectiveExportCommonData(exportTempPoints, notePerBean.getChapterID(),
                            notePerBean.getChaQuesCount(), notePerBean.getChapterName(),
                            notePerBean.getCourseID());
            exportDataList.add(emport);
        }
    }

    @Override
    public void showError(String message) {

    }


    @Override
    public void showLoadError(String message) {
        // The retry button reruns initData, which resets the export list and requests the note
        // questions again.
        showErrorView(message, "重新加载", true, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initData();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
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
    public Context getContext() {
        return this;
    }
}
