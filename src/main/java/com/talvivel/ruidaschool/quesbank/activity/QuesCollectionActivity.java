/*
 * Lists the user's collected questions for one type and hands them on to the export screen. The
 * type from the launching intent picks the list. Type 1 gets an expandable adapter wrapped by
 * RecyclerViewExpandableItemManager. Any other value gets a flat adapter whose item clicks open
 * SubQuestionSecondActivity for the tapped chapter. initData asks ObjectiveCollectionPresenter for
 * the collection, and its showCollection callback fills the adapter and rebuilds exportList. The
 * export button passes that list to QuesExportActivity with source 2, so it reflects the last
 * non-empty load.
 */
package com.talvivel.ruidaschool.quesbank.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.obdera.baseui.activity.views.StatusView;
import com.obdera.baseui.widget.DLLinearLayoutManager;
import com.h6ah4i.android.widget.advrecyclerview.expandable.RecyclerViewExpandableItemManager;
import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.common.mvp.BaseMvpActivity;
import com.talvivel.ruidaschool.common.mvp.Presenter;
import com.talvivel.ruidaschool.common.util.ToastUtil;
import com.talvivel.ruidaschool.player.listener.OnItemClickListener;
import com.talvivel.ruidaschool.quesbank.adapter.ObjectiveCollectionAdapter;
import com.talvivel.ruidaschool.quesbank.adapter.SubjectiveCollectionAdapter;
import com.talvivel.ruidaschool.quesbank.mode.entity.ObjectiveCollectionData;
import com.talvivel.ruidaschool.quesbank.mode.entity.ObjectiveExportCommonData;
import com.talvivel.ruidaschool.quesbank.presenter.ObjectiveCollectionPresenter;
import com.talvivel.ruidaschool.quesbank.view.ObjectiveCollectionView;
import com.talvivel.ruidaschool.quesbank.widget.QuesBankSelectTitleBar;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 题库收藏题目
 */

public class QuesCollectionActivity extends BaseMvpActivity implements View.OnClickListener, ObjectiveCollectionView {

    /**
     * Created in createTitleView and dereferenced in initViews, so createTitleView must run before
     * initViews.
     */
    private QuesBankSelectTitleBar collectionView;

    private ObjectiveCollectionAdapter objectiveAdapter;
    private SubjectiveCollectionAdapter subjectiveAdapter;
    private RecyclerViewExpandableItemManager expandableItemManager;
    /**
     * Stays 0 if handleIntent receives a null intent. Only 1 selects the expandable adapter; every
     * other value, 0 included, selects the flat one.
     */
    private int type;
    /**
     * The last list returned by the presenter. The flat adapter's click handler indexes into it by
     * position, so it must match the data that adapter was given.
     */
    private List<ObjectiveCollectionData.ResultDTO> resultList;

    /**
     * Rebuilt on every non-empty load and passed whole to the export screen.
     */
    ArrayList<ObjectiveExportCommonData> exportList;
    private RelativeLayout rootLayout;

    @Override
    protected Presenter createPresenter() {
        // Goes through the protected createCollectionPresenter, so a subclass can supply another
        // presenter.
        return createCollectionPresenter();
    }

    public static void start(Context context, int type) {
        Intent intent = new Intent(context, QuesCollectionActivity.class);
        // Read back under the same "type" key in handleIntent.
        intent.putExtra("type", type);
        context.startActivity(intent);
    }


    protected ObjectiveCollectionPresenter createCollectionPresenter() {
        return new ObjectiveCollectionPresenter();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_objective_collection;
    }

    @Override
    public StatusView createTitleView() {
        collectionView = new QuesBankSelectTitleBar(this);
        return collectionView;
    }

    @Override
    protected void handleIntent(Intent intent) {
        if (intent != null) {
            // A missing extra falls back to 1, the expandable list.
            type = intent.getIntExtra("type", 1);
        }
    }

    @Override
    protected void initViews() {
        collectionView.setTitle("收藏题目");
        collectionView.getSettingIv().setOnClickListener(this);
        RecyclerView recyclerView = findViewById(R.id.collection_list_rv);
        rootLayout = findViewById(R.id.rl_root);
        // A null saved state means group expansion is not restored from earlier instance state.
        expandableItemManager = new RecyclerViewExpandableItemManager(null);
        recyclerView.setLayoutManager(new DLLinearLayoutManager(getContext()));
        if (type == 1) {
            objectiveAdapter = new ObjectiveCollectionAdapter(expandableItemManager);
            ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
            // The wrapped adapter must be set on the RecyclerView before attachRecyclerView;
            // setting objectiveAdapter directly would bypass the expandable manager.
            RecyclerView.Adapter mWrappedAdapter = expandableItemManager.createWrappedAdapter(objectiveAdapter);
            recyclerView.setAdapter(mWrappedAdapter);
            expandableItemManager.attachRecyclerView(recyclerView);
        } else {
            subjectiveAdapter = new SubjectiveCollectionAdapter();
            recyclerView.setAdapter(subjectiveAdapter);
            subjectiveAdapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    // Positions outside the list show an error toast. For example, position 3 in a
                    // 3-item list fails the size check.
                    if (resultList != null && resultList.size() > position) {
                        ObjectiveCollectionData.ResultDTO resultDTO = resultList.get(position);
                        if (resultDTO == null) {
                            showMessage("当前点击条目数据有误!");
                            return;
                        }
                        // Opens the chapter with 0 as the second argument, and the chapter ID
                        // converted to a string.
                        SubQuestionSecondActivity.start(QuesCollectionActivity.this, 0,
                                resultDTO.getChapterName(), String.valueOf(resultDTO.getChapterID()));
                    } else {
                        showMessage("当前点击条目数据有误!");
                    }
                }
            });
        }
        TextView tvExport = findViewById(R.id.collection_export_tv);
        collectionView.getBackIv().setOnClickListener(this);
        tvExport.setOnClickListener(this);

        // Created empty here, so tapping export before any data arrives sends an empty list.
        exportList = new ArrayList<ObjectiveExportCommonData>();
    }

    @Override
    protected void initData() {
        ((ObjectiveCollectionPresenter) presenter).loadObjectiveCollection(String.valueOf(type));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.question_bank_select_title_back_iv:
                finish();
                break;
            case R.id.collection_export_tv:
                QuesExportActivity.start(getContext(), type,2, exportList);
                break;
            case R.id.question_bank_setting_iv:
                ((ObjectiveCollectionPresenter) presenter).showPageCountPopup(getContext(), rootLayout);
                break;
        }
        // Runs for every click, including ids that match no case.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void showCollection(ObjectiveCollectionData data) {
        // Assumes data itself is non-null; only its result list is null-checked.
        resultList = data.getResult();
        if (resultList != null && resultList.size() > 0) {
            // With type 1 but no objective adapter, control falls to the flat-adapter branch,
            // whose own null check then skips the update.
            if (type == 1 && objectiveAdapter != null) {
                objectiveAdapter.setData(resultList);
            } else {
                if (subjectiveAdapter != null) {
                    subjectiveAdapter.setDataNotify(resultList);
                }
            }

            //构建导出题目数据
            buildExportData(resultList);

            hideErrorState();
        } else {
            // A null or empty result only shows a toast; the adapters and exportList keep whatever
            // the previous load put there.
            showToast("暂无内容");
        }
    }

    /**
     * One export entry per non-null chapter, in list order. Null chapters are skipped, so
     * positions in exportList can differ from resultList. A chapter whose point list is missing is
     * exported with no points.
     */
    private void buildExportData(List<ObjectiveCollectionData.ResultDTO> datas) {
        exportList.clear();
        for (int i = 0; i < datas.size(); i++) {
            ObjectiveCollectionData.ResultDTO data = datas.get(i);
            if (data == null) {
                continue;
            }
            ObjectiveExportCommonData exportData = null;
            List<ObjectiveCollectionData.ResultDTO.PointListDTO> pointList = data.getPointList();
            List<ObjectiveExportCommonData.PointList> collectionPointList = new ArrayList<>();
            for (int j = 0; pointList != null && j < pointList.size(); j++) {
                ObjectiveCollectionData.ResultDTO.PointListDTO pointListDTO = pointList.get(j);
                if (pointListDTO == null) {
                    continue;
                }
                // Copies each point's ID, name and question count; null points are skipped, so a
                // chapter can export fewer points than it lists.
                ObjectiveExportCommonData.PointList collectionPoint = new ObjectiveExportCommonData.PointList(pointListDTO.getPointID(), pointListDTO.getPointName(), pointListDTO.getPoiQuesCount());
                collectionPointList.add(collectionPoint);
            }
            exportData = new ObjectiveExportCommonData(collectionPointList, data.getChapterID(), data.getChaQuesCount(), data.getChapterName());
            // The question ID is set after construction because the constructor does not take it;
            // the export screen later joins these IDs.
            exportData.setQuestionID(data.getQuestionID());
            exportList.add(exportData);
        }
    }

    @Override
    public void showError(String errorMsg) {
        showToast(errorMsg);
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
        ToastUtil.show(getContext(), message);
    }

    @Override
    public Context getContext() {
        return this;
    }
}
