/*
 * Shows the user's collected objective questions as an expandable chapter list and passes the same
 * chapters to the export screen. initViews wires the title bar, the expandable RecyclerView and
 * the click listeners, and initData asks the presenter for the collection with argument "1". The
 * presenter answers through showCollection, which fills the adapter and rebuilds exportDataList.
 * That list is the state shared with onClick: tapping export sends whatever it holds at that
 * moment to ObjectiveExportActivity with type 2.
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
import com.talvivel.ruidaschool.quesbank.view.ObjectiveCollectionView;
import com.talvivel.ruidaschool.quesbank.adapter.ObjectiveCollectionAdapter;
import com.talvivel.ruidaschool.quesbank.presenter.ObjectiveCollectionPresenter;
import com.talvivel.ruidaschool.quesbank.mode.entity.ObjectiveCollectionData;
import com.talvivel.ruidaschool.quesbank.mode.entity.ObjectiveExportCommonData;
import com.talvivel.ruidaschool.quesbank.widget.QuesBankSelectTitleBar;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Description:
 * 收藏题目列表
 */
public class ObjectiveCollectionActivity extends BaseMvpActivity implements View.OnClickListener, ObjectiveCollectionView {

    /**
     * Created in createTitleView and dereferenced in initViews, so createTitleView has to run
     * before initViews or titleBar is still null there.
     */
    private QuesBankSelectTitleBar titleBar;
    /**
     * Maps the flat RecyclerView positions to group and child positions for collectionAdapter; it
     * is usable only after it is attached to the RecyclerView.
     */
    private RecyclerViewExpandableItemManager expandableManager;
    private ObjectiveCollectionAdapter collectionAdapter;
    private RecyclerView.Adapter recyclerAdapter;

    /**
     * Chapters flattened into export records by buildExportData after each non-empty load, and
     * handed to the export screen when export is tapped.
     */
    ArrayList<ObjectiveExportCommonData> exportDataList;

    /**
     * Starts this screen with no extras, so handleIntent has nothing to read.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, ObjectiveCollectionActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected BasePresenter createPresenter() {
        return newPresenter();
    }

    /**
     * Protected so a subclass can supply another presenter; initData casts presenter back to
     * ObjectiveCollectionPresenter, so a replacement must still be one.
     */
    protected ObjectiveCollectionPresenter newPresenter() {
        return new ObjectiveCollectionPresenter();
    }

    @Override
    protected void handleIntent(Intent intent) {

    }

    @Override
    public StatusView createTitleView() {
        titleBar = new QuesBankSelectTitleBar(this);
        return titleBar;
    }

    @Override
    protected void initViews() {
        titleBar.setTitle("收藏题目");
        titleBar.getSettingIv().setVisibility(View.GONE);
        RecyclerView recyclerView = findViewById(R.id.collection_list_rv);
        expandableManager = new RecyclerViewExpandableItemManager(null);
        recyclerView.setLayoutManager(new DLLinearLayoutManager(getContext()));
        collectionAdapter = new ObjectiveCollectionAdapter(expandableManager);
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        // The RecyclerView gets the wrapped adapter rather than collectionAdapter itself, because
        // the manager translates between flat positions and group/child positions.
        recyclerAdapter = expandableManager.createWrappedAdapter(collectionAdapter);
        recyclerView.setAdapter(recyclerAdapter);
        // Attached after setAdapter, so the manager hooks into a view that already holds its
        // wrapped adapter.
        expandableManager.attachRecyclerView(recyclerView);

        TextView exportTv = findViewById(R.id.collection_export_tv);
        titleBar.getBackIv().setOnClickListener(this);
        exportTv.setOnClickListener(this);
        // Starts empty rather than null, so tapping export before any data arrives passes an empty
        // list.
        exportDataList = new ArrayList<>();
    }

    /**
     * The load result comes back asynchronously through showCollection or showError.
     */
    @Override
    protected void initData() {
        ((ObjectiveCollectionPresenter) presenter).loadObjectiveCollection("1");
    }


    @Override
    public void onClick(View v) {
        // The back view's id must match question_bank_select_title_back_iv from
        // QuesBankSelectTitleBar, or this case never fires.
        switch (v.getId()) {
            case R.id.question_bank_select_title_back_iv:
                finish();
                break;
            case R.id.collection_export_tv:
                // The value 2 goes through as the export type; ObjectiveExportActivity sends it to
                // its presenter as the string "2".
                ObjectiveExportActivity.start(getContext(), 2, exportDataList);
                break;
        }
        // Runs for every click, including views that match no case.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_objective_collection;
    }

    @Override
    public void showError(String msg) {
        showErrorView(msg, "", false, null);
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
    public void showMessage(String content) {
        ToastUtil.show(getContext(), content);
    }

    @Override
    public Context getContext() {
        return ObjectiveCollectionActivity.this;
    }

    /**
     * A null or empty result shows the "暂无内容" error view and leaves the adapter and exportDataList
     * unchanged. Otherwise it fills both and clears the error state; for example, a result of 3
     * chapters gives the adapter 3 groups and exportDataList up to 3 records.
     */
    @Override
    public void showCollection(ObjectiveCollectionData collectionData) {
        List<ObjectiveCollectionData.ResultDTO> data = collectionData.getResult();
        if (data != null && data.size() > 0) {
            collectionAdapter.setData(data);
            buildExportData(data);
            hideErrorState();
        } else {
            showErrorView("暂无内容", "", false, null);
        }
    }

    /**
     * Clears the list first, so repeated loads do not duplicate entries. Null chapters are
     * skipped, so exportDataList can be shorter than data and its indexes need not match: [A,
     * null, B] yields 2 records. A chapter with a null point list still yields a record with an
     * empty point list.
     */
    private void buildExportData(List<ObjectiveCollectionData.ResultDTO> data) {
        exportDataList.clear();
        for (int i = 0; i < data.size(); i++) {
            ObjectiveCollectionData.ResultDTO resultDTO = data.get(i);
            if (resultDTO != null) {
                List<ObjectiveCollectionData.ResultDTO.PointListDTO> resultList = resultDTO.getPointList();
                List<ObjectiveExportCommonData.PointList> tempList = new ArrayList<>();
                // The null test in the loop condition makes a null point list behave like an empty
                // one.
                for (int j = 0; resultList != null && j < resultList.size(); j++) {
                    ObjectiveCollectionData.ResultDTO.PointListDTO pointListDTO = resultList.get(j);
                    if (pointListDTO != null) {
                        tempList.add(new ObjectiveExportCommonData.PointList(pointListDTO.getPointID(), pointListDTO.getPointName(), pointListDTO.getPoiQuesCount()));
                    }
                }
                ObjectiveExportCommonData exportCommonData = new ObjectiveExportCommonData
                        (tempList, resultDTO.getChapterID(), resultDTO.getChaQuesCount(), resultDTO.getChapterName(), resultDTO.getCourseID());
                exportDataList.add(exportCommonData);
            }
        }
    }
}
