/*
 * Lets the user check chapters received through the intent, exports their ids and then opens a
 * share dialog with the returned link. start packs the list under "data" and the type under
 * "type", handleIntent reads them back, initViews builds the expandable list and its listeners,
 * and initData creates selectedList and hands the chapters to the adapter. Selection is held twice
 * and kept in step by hand: as each ObjectiveExportCommonData's selected flag, and as membership
 * in selectedList. Both the adapter's check callback and the select-all button update it. Export
 * sends the comma-joined chapter ids to the presenter, which replies through onExportSuccess or
 * showError.
 */
package com.talvivel.ruidaschool.quesbank.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.obdera.baseui.widget.DLLinearLayoutManager;
import com.h6ah4i.android.widget.advrecyclerview.expandable.RecyclerViewExpandableItemManager;
import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.app.util.ShareHelper;
import com.talvivel.ruidaschool.common.util.ToastUtil;
import com.talvivel.ruidaschool.common.mvp.BaseMvpActivity;
import com.talvivel.ruidaschool.common.mvp.BasePresenter;
import com.talvivel.ruidaschool.download.util.StringBuilderUtil;
import com.talvivel.ruidaschool.quesbank.contract.ObjectiveExportView;
import com.talvivel.ruidaschool.quesbank.adapter.ObjectiveExportAdapter;
import com.talvivel.ruidaschool.quesbank.presenter.ObjectiveExportPresenter;
import com.talvivel.ruidaschool.quesbank.mode.entity.ObjectiveExportCommonData;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.ArrayList;

/**
 * Description:
 * 导出题目
 */
public class ObjectiveExportActivity extends BaseMvpActivity
        implements View.OnClickListener, ObjectiveExportView {

    private RecyclerViewExpandableItemManager mRecyclerViewExpandableItemManager;
    private RecyclerView.Adapter mWrappedAdapter;
    private ObjectiveExportAdapter exportAdapter;
    private ImageView selectAllIcon;
    private TextView selectAllText;
    private TextView exportButton;
    private RelativeLayout rootView;

    /**
     * Read from the intent and possibly null if the "data" extra is missing; initData checks for
     * null before giving it to the adapter.
     */
    private ArrayList<ObjectiveExportCommonData> exportDataList;
    /**
     * Defaults to 0 when no "type" extra is present; sent to the presenter as a string.
     */
    private int exportType;

    /**
     * Checked chapters, in the order they were checked one by one, or in list order after
     * select-all. It is created in initData, so the check callback and the click handlers depend
     * on initData having run.
     */
    private ArrayList<ObjectiveExportCommonData> selectedList;


    /**
     * The list goes in as a Serializable extra, which is why handleIntent reads it with
     * getSerializableExtra.
     */
    public static void start(Context context, int exportType, ArrayList<ObjectiveExportCommonData> dataList) {
        Intent intent = new Intent(context, ObjectiveExportActivity.class);
        intent.putExtra("data", dataList);
        intent.putExtra("type", exportType);
        context.startActivity(intent);
    }


    @Override
    protected BasePresenter createPresenter() {
        return newPresenter();
    }

    protected ObjectiveExportPresenter newPresenter() {
        return new ObjectiveExportPresenter();
    }

    @Override
    protected void handleIntent(Intent intent) {
        // Unchecked cast; it relies on start having stored an ArrayList of
        // ObjectiveExportCommonData under "data".
        exportDataList = (ArrayList<ObjectiveExportCommonData>) intent.getSerializableExtra("data");
        exportType = intent.getIntExtra("type", 0);
    }

    @Override
    protected void initViews() {
        commonTitleView.setTitle("导出题目");
        RecyclerView recyclerView = findViewById(R.id.objective_export_list_rv);
        rootView = findViewById(R.id.objective_export_root_view);
        mRecyclerViewExpandableItemManager = new RecyclerViewExpandableItemManager(null);
        recyclerView.setLayoutManager(new DLLinearLayoutManager(getContext()));
        exportAdapter = new ObjectiveExportAdapter(mRecyclerViewExpandableItemManager);
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        mWrappedAdapter = mRecyclerViewExpandableItemManager.createWrappedAdapter(exportAdapter);
        recyclerView.setAdapter(mWrappedAdapter); // requires *wrapped* adapter
        mRecyclerViewExpandableItemManager.attachRecyclerView(recyclerView);

        selectAllIcon = findViewById(R.id.objective_export_chose_all_question_iv);
        selectAllText = findViewById(R.id.objective_chose_all_export_tv);
        exportButton = findViewById(R.id.objective_export_tv);
        exportButton.setOnClickListener(this);
        // Disabled at first because nothing is selected yet; the check callback and select-all
        // turn it on.
        exportButton.setEnabled(false);
        selectAllIcon.setOnClickListener(this);
        commonTitleView.getLeftImageView().setOnClickListener(this);

        // position indexes exportDataList directly, so the adapter's positions must match chapter
        // indexes. Checking adds the chapter and enables export; unchecking removes it. The
        // select-all state is then recomputed from the counts: with 3 chapters, 3 selected gives a
        // selected icon and "取消全选", and 2 selected gives "全选".
        exportAdapter.setOnExportClick(new ObjectiveExportAdapter.ExportClick() {
            @Override
            public void onExportClick(int position, boolean isChecked) {
                if (isChecked) {
                    selectedList.add(exportDataList.get(position));
                    exportButton.setBackgroundResource(R.drawable.common_radius_8dp_blue_shape);
                    exportButton.setEnabled(true);
                } else {
                    // remove(Object) drops the first element equal to this chapter.
                    selectedList.remove(exportDataList.get(position));
                }
                // Export is turned off only when the selection becomes empty, so unchecking one of
                // several chapters leaves it enabled.
                if (selectedList.size() == 0) {
                    exportButton.setBackgroundResource(R.drawable.common_radius_8dp_d6e2ff_shape);
                    exportButton.setEnabled(false);
                }
                // Compares sizes only, so the state follows from how many chapters are selected,
                // not which ones.
                if (selectedList.size() == exportDataList.size()) {
                    selectAllIcon.setSelected(true);
                    selectAllText.setText("取消全选");
                } else if (selectedList.size() < exportDataList.size()) {
                    selectAllIcon.setSelected(false);
                    selectAllText.setText("全选");
                }
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_objective_export;
    }

    @Override
    protected void initData() {
        // Created before the adapter gets data, so selectedList exists before any check callback
        // can fire.
        selectedList = new ArrayList<>();
        if (exportDataList != null) {
            // The adapter holds these same objects, so the selected flags that onClick writes show
            // after notifyDataSetChanged.
            exportAdapter.setExportDataNotify(exportDataList);
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Sends the selected chapter ids, for example "12,15", along with the intent type as a
            // string and the fixed value "kg".
            case R.id.objective_export_tv:
                ((ObjectiveExportPresenter) presenter).exportQuestions(getChapterIds(), String.valueOf(exportType), "kg");
                break;
            case R.id.objective_export_chose_all_question_iv: {
                // The icon's selected state doubles as the select-all flag that this branch
                // toggles.
                if (selectAllIcon.isSelected()) {
                    selectAllIcon.setSelected(false);
                    selectAllText.setText("全选");
                    exportAdapter.setSelectedAll(false);
                    exportButton.setBackgroundResource(R.drawable.common_radius_8dp_d6e2ff_shape);
                    exportButton.setEnabled(false);
                    // removeAll drops every selected chapter that equals one in exportDataList.
                    selectedList.removeAll(exportDataList);
                    if (exportDataList != null) {
                        for (int i = 0; i < exportDataList.size(); i++) {
                            exportDataList.get(i).setSelected(false);
                        }
                        exportAdapter.notifyDataSetChanged();
                    }
                } else {
                    selectAllIcon.setSelected(true);
                    selectAllText.setText("取消全选");
                    exportButton.setBackgroundResource(R.drawable.common_radius_8dp_blue_shape);
                    exportButton.setEnabled(true);
                    // Cleared before addAll, so chapters that were checked one by one are not
                    // added twice.
                    selectedList.clear();
                    selectedList.addAll(exportDataList);
                    if (exportDataList != null) {
                        for (int i = 0; i < exportDataList.size(); i++) {
                            exportDataList.get(i).setSelected(true);
                        }
                        exportAdapter.notifyDataSetChanged();
                    }
                }
                break;
            }
            case R.id.bar_left_iv:
                finish();
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Joins the chapter ids of selectedList with commas, in selection order. It returns "" when
     * nothing is selected or when building throws; for example, ids 3, 7 and 9 give "3,7,9".
     */
    private String getChapterIds() {
        String chapterIds = "";
        try {
            if (selectedList != null && selectedList.size() > 0) {
                StringBuilderUtil.Builder header = StringBuilderUtil.getBuilder();
                for (int i = 0; i < selectedList.size(); i++) {
                    ObjectiveExportCommonData objectiveExportCommonData = selectedList.get(i);
                    // Only the first id goes in without a leading comma.
                    if (i == 0) {
                        header.appendInt(objectiveExportCommonData.getChapterID());
                    } else {
                        header.appendStr(",")
                                .appendInt(objectiveExportCommonData.getChapterID());
                    }
                }
                chapterIds = header.build();
            }
        } catch (Exception e) {

        }
        return chapterIds;
    }

    @Override
    public void onExportSuccess(String shareUrl) {
        ShareHelper.getInstance().requestShareDialog(this, rootView, shareUrl,
                "示例学堂 - 导出题目", "共导出" + selectedList.size() + "道题，点击链接打开PDF文档", "", "");
    }

    @Override
    public void showError(String msg) {
        // Errors appear as a toast, and the chapter list stays on screen.
        showToast(msg);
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
        return ObjectiveExportActivity.this;
    }
}
