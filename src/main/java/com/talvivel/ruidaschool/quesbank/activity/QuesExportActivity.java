/*
 * Lets the user choose among the export entries passed in the intent and sends the chosen question
 * IDs to QuestionSubmitPresenter. handleIntent reads the list, type and source. initViews wires an
 * expandable adapter whose per-row callback and the select-all icon both keep selectedList, the
 * select-all label and the export button's enabled state in step. initData creates selectedList
 * and feeds the adapter, so selection callbacks assume it has run. export picks one of three
 * presenter calls by source. The presenter's showResult then opens a share dialog that reports the
 * selected count.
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
import com.talvivel.ruidaschool.common.mvp.BaseMvpActivity;
import com.talvivel.ruidaschool.common.mvp.Presenter;
import com.talvivel.ruidaschool.common.util.ToastUtil;
import com.talvivel.ruidaschool.download.util.StringBuilderUtil;
import com.talvivel.ruidaschool.permission.PermissionHelper;
import com.talvivel.ruidaschool.quesbank.adapter.ObjectiveExportAdapter;
import com.talvivel.ruidaschool.quesbank.mode.entity.ObjectiveExportCommonData;
import com.talvivel.ruidaschool.quesbank.presenter.QuestionSubmitPresenter;
import com.talvivel.ruidaschool.quesbank.view.QuesErrorView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.ArrayList;

/**
 * 题目导出
 */
public class QuesExportActivity extends BaseMvpActivity implements View.OnClickListener, QuesErrorView {


    private RecyclerViewExpandableItemManager expandableItemManager;
    private ObjectiveExportAdapter exportAdapter;
    private RecyclerView.Adapter wrappedAdapter;
    /**
     * Shared with the adapter; select-all flips the selected flag on these entries directly, then
     * notifies the adapter.
     */
    private ArrayList<ObjectiveExportCommonData> dataList;
    /**
     * Holds references to dataList entries. Removal uses List.remove, which matches by equals.
     */
    private ArrayList<ObjectiveExportCommonData> selectedList;
    private ImageView selectAllIcon;
    private TextView selectAllText;
    private TextView exportButton;
    private RelativeLayout rootView;

    /**
     * Falls back to 1 and selects the presenter call in export; the collection screen passes 2.
     */
    private int source;


    private int type;


    @Override
    protected Presenter createPresenter() {
        return createExportPresenter();
    }

    public static void start(Context context, int type,int source,ArrayList<ObjectiveExportCommonData> dataList) {
        Intent intent = new Intent(context, QuesExportActivity.class);
        // The list goes in as a Serializable extra and is read back with getSerializableExtra
        // under the "data" key.
        intent.putExtra("data", dataList);
        intent.putExtra("type",type);
        intent.putExtra("source",source);
        context.startActivity(intent);
    }


    protected QuestionSubmitPresenter createExportPresenter() {
        return new QuestionSubmitPresenter();
    }


    @Override
    protected void handleIntent(Intent intent) {
        // Unchecked cast; the result is null when no "data" extra was sent, which initData checks
        // before filling the adapter.
        dataList = (ArrayList<ObjectiveExportCommonData>) intent.getSerializableExtra("data");
        type=intent.getIntExtra("type",1);
        source=intent.getIntExtra("source",1);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_objective_export;
    }

    @Override
    protected void initViews() {
        commonTitleView.setTitle("导出题目");
        RecyclerView recyclerView = findViewById(R.id.objective_export_list_rv);
        rootView = findViewById(R.id.objective_export_root_view);
        expandableItemManager = new RecyclerViewExpandableItemManager(null);//不传递状态ID
        recyclerView.setLayoutManager(new DLLinearLayoutManager(getContext()));
        exportAdapter = new ObjectiveExportAdapter(expandableItemManager);
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        wrappedAdapter = expandableItemManager.createWrappedAdapter(exportAdapter);
        recyclerView.setAdapter(wrappedAdapter);
        expandableItemManager.attachRecyclerView(recyclerView);
        selectAllIcon = findViewById(R.id.objective_export_chose_all_question_iv);
        selectAllText = findViewById(R.id.objective_chose_all_export_tv);
        exportButton = findViewById(R.id.objective_export_tv);
        exportButton.setOnClickListener(this);
        // Starts disabled until the first row is selected.
        exportButton.setEnabled(false);
        selectAllIcon.setOnClickListener(this);
        commonTitleView.getLeftImageView().setOnClickListener(this);
        exportAdapter.setOnExportClick(new ObjectiveExportAdapter.ExportClick() {
            @Override
            public void onExportClick(int pos,boolean isSelect) {
                if (isSelect) {
                    selectedList.add(dataList.get(pos));
                    exportButton.setBackgroundResource(R.drawable.common_radius_8dp_blue_shape);
                    exportButton.setEnabled(true);
                } else {
                    selectedList.remove(dataList.get(pos));
                }
                // Checked after the add/remove, so deselecting the last chosen row greys out and
                // disables the button.
                if (selectedList.size() == 0) {
                    exportButton.setBackgroundResource(R.drawable.common_radius_8dp_d6e2ff_shape);
                    exportButton.setEnabled(false);
                }
                // With 3 entries, selecting the third gives 3 == 3 and shows "取消全选". Deselecting
                // one then gives 2 < 3 and restores "全选".
                if (selectedList.size() == dataList.size()) {
                    selectAllIcon.setSelected(true);
                    selectAllText.setText("取消全选");
                } else if (selectedList.size() < dataList.size()) {
                    selectAllIcon.setSelected(false);
                    selectAllText.setText("全选");
                }

            }
        });
    }


    @Override
    protected void initData() {
        selectedList = new ArrayList<ObjectiveExportCommonData>();
        if(dataList!=null){
            exportAdapter.setExportDataNotify(dataList);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.objective_export_chose_all_question_iv:
                // The icon's selected state is the toggle: selected means every row is chosen, so
                // a tap clears all; otherwise a tap selects all.
                if (selectAllIcon.isSelected()) {
                    selectAllIcon.setSelected(false);
                    selectAllText.setText("全选");
                    exportAdapter.setSelectedAll(false);
                    exportButton.setBackgroundResource(R.drawable.common_radius_8dp_d6e2ff_shape);
                    exportButton.setEnabled(false);
                    selectedList.removeAll(dataList);
                    if (dataList != null) {
                        for (int i = 0; i < dataList.size(); i++) {
                            dataList.get(i).setSelected(false);
                        }
                        exportAdapter.notifyDataSetChanged();
                    }

                } else {
                    selectAllIcon.setSelected(true);
                    selectAllText.setText("取消全选");
                    exportButton.setBackgroundResource(R.drawable.common_radius_8dp_blue_shape);
                    exportButton.setEnabled(true);
                    // Clearing before addAll stops entries that were already chosen from being
                    // listed twice.
                    selectedList.clear();
                    selectedList.addAll(dataList);
                    if (dataList != null) {
                        for (int i = 0; i < dataList.size(); i++) {
                            dataList.get(i).setSelected(true);
                        }
                        exportAdapter.notifyDataSetChanged();
                    }
                }
                break;
            case R.id.objective_export_tv:
                export();
                break;
            case R.id.bar_left_iv:
                finish();
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private void export() {
        // Source 1 submits without the type. Sources 2 and 3 also send the type as a string. Any
        // other source sends nothing.
        switch (source){
            case 1:
                ((QuestionSubmitPresenter)presenter).submitPaper(buildQuestionIds());
                break;
            case 2:
                ((QuestionSubmitPresenter)presenter).saveAnswer(buildQuestionIds(),String.valueOf(type));
                break;
            case 3:
                ((QuestionSubmitPresenter)presenter).submitAnswer(buildQuestionIds(),String.valueOf(type));
                break;
        }
    }

    /**
     * Joins the selected question IDs with commas in selection order. For example, IDs 11 and 12
     * become "11,12". An empty selection or any exception yields "".
     */
    private String buildQuestionIds() {
        String ids = "";
        try {
            if (selectedList != null && selectedList.size() > 0) {
                StringBuilderUtil.Builder stringBuilder = StringBuilderUtil.getBuilder();
                for (int i = 0; i < selectedList.size(); i++) {
                    ObjectiveExportCommonData objectiveExportCommonData = selectedList.get(i);
                    if (i == 0) {
                        stringBuilder.appendStr(objectiveExportCommonData.getQuestionID());
                    } else {
                        stringBuilder.appendStr(",").appendStr(objectiveExportCommonData.getQuestionID());
                    }
                }
                stringBuilder.appendStr(",");
                // Drops the last character, which is the comma appended just above. For example,
                // "11,12," becomes "11,12".
                ids = stringBuilder.build().substring(0, stringBuilder.build().length() - 1);
            }
        } catch (Exception e) {

        }
        return ids;
    }

    @Override
    public void showResult(String msg) {
        // msg is shown as the shared content, and the description reports how many entries are in
        // selectedList at that moment.
        ShareHelper.getInstance().requestShareDialog(this,rootView,msg,"示例学堂 - 导出题目","共导出" + selectedList.size() + "道题，点击链接打开PDF文档", "", "");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the shared PermissionHelper instance when this screen is destroyed.
        PermissionHelper.getInstance().release();
    }

    @Override
    public void showError(String message) {
        showMessage(message);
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
