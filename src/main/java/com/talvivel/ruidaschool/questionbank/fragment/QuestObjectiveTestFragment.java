/*
 * Shows the user's collected objective questions as an expandable list and lets them pick entries
 * to export. On start it reads type and export mode from its arguments, wires
 * QuestionCollectRvAdapter into the expandable manager and asks QuestionCollectPresenter for list
 * kind "2". showCollect keeps the returned center-and-papers list for selection and hands the
 * whole result to the adapter. Row taps and the select-all icon flip each entry's select flag and
 * keep selectedCount, allSelected and the button states in step. Export gathers the paper view ids
 * of selected entries into one string for the presenter, and showExport opens the returned
 * download URL in LookTheDocumentActivity.
 */
package com.talvivel.ruidaschool.questionbank.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.obdera.baseui.widget.DLLinearLayoutManager;
import com.h6ah4i.android.widget.advrecyclerview.expandable.RecyclerViewExpandableItemManager;
import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.common.fragment.BasePresenterFragment;
import com.talvivel.ruidaschool.common.mvp.BasePresenter;
import com.talvivel.ruidaschool.common.util.CommonUtil;
import com.talvivel.ruidaschool.common.util.ToastUtil;
import com.talvivel.ruidaschool.questionbank.activity.QuestionCollectActivity;
import com.talvivel.ruidaschool.questionbank.adapter.QuestionCollectRvAdapter;
import com.talvivel.ruidaschool.questionbank.mode.entity.QuestionCollectBean;
import com.talvivel.ruidaschool.questionbank.mode.entity.QuestionExportBean;
import com.talvivel.ruidaschool.questionbank.presenter.QuestionCollectPresenter;
import com.talvivel.ruidaschool.questionbank.view.QuestionCollectView;
import com.talvivel.ruidaschool.study.activity.LookTheDocumentActivity;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 收藏客观题
 */
public class QuestObjectiveTestFragment extends BasePresenterFragment implements View.OnClickListener, QuestionCollectView {

    /**
     * Passed to the presenter and adapter; on export, 0 sends "2" as the first argument and any
     * other value sends "3".
     */
    private int type;
    /**
     * Empty or null shows the single export button that opens QuestionCollectActivity; any text
     * shows the select-and-export bar instead.
     */
    private String exportType;
    private RelativeLayout selectExportLayout;
    private RecyclerView recyclerView;
    private TextView emptyView;
    private TextView exportTextView;
    private TextView selectAllTextView;
    private ImageView selectAllImage;
    private RecyclerViewExpandableItemManager expandableManager;
    private RecyclerView.Adapter wrappedAdapter;
    private QuestionCollectRvAdapter collectAdapter;
    /**
     * Null until showCollect runs; the row listener indexes it without a null check, so it relies
     * on rows only existing after data has arrived.
     */
    private List<QuestionCollectBean.ResultBean.CenterAndPapersBean> collectList;
    /**
     * True when every entry is flagged selected; it decides whether the select-all icon clears or
     * selects everything.
     */
    private boolean allSelected;
    /**
     * Count of entries flagged selected; export is refused while it is 0.
     */
    private int selectedCount;
    /**
     * Refilled from scratch by collectSelectedPapers before each export request.
     */
    private List<String> selectedIds = new ArrayList<>();
    private TextView selectExportTextView;

    @Override
    protected BasePresenter createPresenter() {
        return createCollectPresenter();
    }

    /**
     * The values are read back in initData under the same "type" and "export" keys.
     */
    public static QuestObjectiveTestFragment newInstance(int type, String exportType) {
        QuestObjectiveTestFragment fragment = new QuestObjectiveTestFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        bundle.putString("export", exportType);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        initBaseLayout(R.layout.fragment_question_wrong_layout);
        initViews();
    }

    private void initViews() {
        selectExportLayout = (RelativeLayout) findViewById(R.id.rl_chose_export);
        exportTextView = (TextView) findViewById(R.id.tv_question_export);
        //可导出 不可导出
        if (TextUtils.isEmpty(exportType)){
            exportTextView.setVisibility(View.VISIBLE);
            selectExportLayout.setVisibility(View.GONE);
        }else {
            exportTextView.setVisibility(View.GONE);
            selectExportLayout.setVisibility(View.VISIBLE);
        }
        selectAllTextView = (TextView) findViewById(R.id.tv_chose_all_export);
        selectAllImage = (ImageView) findViewById(R.id.iv_chose_all_question);
        selectAllImage.setOnClickListener(this);
        selectExportTextView = (TextView) findViewById(R.id.tv_chose_export);
        selectExportTextView.setOnClickListener(this);
        exportTextView.setOnClickListener(this);
        emptyView = (TextView) findViewById(R.id.tv_question_list_null);
        recyclerView = (RecyclerView) findViewById(R.id.question_wrong_ex_list_view);
        // A null saved state means groups start in their default expansion state rather than a
        // restored one.
        expandableManager = new RecyclerViewExpandableItemManager(null);
        recyclerView.setLayoutManager(new DLLinearLayoutManager(activity));
        collectAdapter = new QuestionCollectRvAdapter(expandableManager);
        // NOTE: need to disable changeAnimations to ensure that onBindViewHolder() is never called.
        // (onBindViewHolder() will be called when internal references are updated if ItemAnimator.canReuseUpdatedViewHolder() returns true)
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        // The RecyclerView gets the wrapped adapter rather than collectAdapter, so the manager
        // maps flat positions to groups and children; attachRecyclerView must follow setAdapter.
        wrappedAdapter = expandableManager.createWrappedAdapter(collectAdapter);
        recyclerView.setAdapter(wrappedAdapter);
        expandableManager.attachRecyclerView(recyclerView);
        //可导出 不可导出
        if (TextUtils.isEmpty(exportType)){
            exportTextView.setVisibility(View.VISIBLE);
            selectExportLayout.setVisibility(View.GONE);
        }else {
            exportTextView.setVisibility(View.GONE);
            selectExportLayout.setVisibility(View.VISIBLE);
        }
        // The listener is set before the list request goes out, so it is already in place when
        // showCollect delivers data.
        initAdapterListener();
        ((QuestionCollectPresenter) presenter).loadCollectList(type, "2");
    }

    private void initAdapterListener() {
        collectAdapter.setListener(new QuestionCollectRvAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // position is used directly as an index into collectList.
                if (collectList.get(position).isSelect()) {
                    //如果已经选择并且状态为选择了 则 取消选择
                    collectList.get(position).setSelect(false);
                    // Unselecting any entry always drops the all-selected state, even if the count
                    // stays above 0.
                    selectedCount--;
                    selectAllImage.setSelected(false);
                    allSelected = false;
                    if (selectedCount == 0) {
                        // The export button falls back to the d6e2ff shape only when nothing is
                        // left selected; each new selection sets the blue shape.
                        selectExportTextView.setBackgroundResource(R.drawable.common_radius_8dp_d6e2ff_shape);
                    }
                    selectAllTextView.setText(getString(R.string.download_all_select));
                } else {
                    //如果选择状态为未选择 则 改成选择状态
                    collectList.get(position).setSelect(true);
                    //已选择次数+1
                    selectedCount++;
                    //如果已选次数和试卷数量一样 则为全选
                    if (collectList.size() == selectedCount) {
                        // Example: with 3 entries, tapping each raises selectedCount to 1, 2, then
                        // 3; on the third it equals the list size and the screen switches to the
                        // cancel-all state.
                        selectAllImage.setSelected(true);
                        allSelected = true;
                        selectAllTextView.setText(getString(R.string.download_cancel_all_select));
                    }
                    selectExportTextView.setBackgroundResource(R.drawable.common_radius_8dp_blue_shape);
                }
                // A full refresh so the adapter redraws every select mark from the beans' flags.
                collectAdapter.notifyDataSetChanged();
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
    public void showMessage(String message) {
        ToastUtil.showToast(activity, message);
    }

    @Override
    protected void initData() {
        // Without arguments, type stays 0 and exportType stays null, which selects the plain
        // export button and export code "2".
        Bundle arguments = getArguments();
        if (arguments != null) {
            type = arguments.getInt("type");
            exportType = arguments.getString("export");
        }
    }

    protected QuestionCollectPresenter createCollectPresenter() {
        return new QuestionCollectPresenter();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Ignored until showCollect has filled collectList.
        if (id == R.id.iv_chose_all_question && collectList != null) {
            for (int i = 0; i < collectList.size(); i++) {
                // allSelected is only read inside the loop, so every entry gets the same new flag;
                // it is flipped once after the loop.
                if (allSelected) {
                    //如果是全选状态 则变成全不选
                    selectAllTextView.setText(getString(R.string.download_all_select));
                    selectExportTextView.setBackgroundResource(R.drawable.common_radius_8dp_d6e2ff_shape);
                    selectedCount = 0;
                    collectList.get(i).setSelect(false);
                } else {
                    //如果全不选  则变全选
                    selectAllTextView.setText(getString(R.string.download_cancel_all_select));
                    selectExportTextView.setBackgroundResource(R.drawable.common_radius_8dp_blue_shape);
                    // The count is set to the list size, not incremented, so it stays correct
                    // however many times the loop runs; for 4 entries it becomes 4.
                    selectedCount = collectList.size();
                    collectList.get(i).setSelect(true);
                }
            }
            allSelected = !allSelected;
            selectAllImage.setSelected(allSelected);
            collectAdapter.notifyDataSetChanged();
        } else if (id == R.id.tv_chose_export) {
            // Gated on the counter, not on the collected ids, so a selected entry with no papers
            // still lets the request go out.
            if (selectedCount != 0) {
                collectSelectedPapers();
                // The presenter turns the collected id list into a single string for the request.
                String s = ((QuestionCollectPresenter) presenter).joinWithComma(selectedIds);
                // "objective" goes in the fifth argument; the subjective screen passes its marker
                // in the sixth.
                if (type == 0) {
                    ((QuestionCollectPresenter) presenter).exportQuestions("2", "", s, "", "objective", "");
                } else {
                    ((QuestionCollectPresenter) presenter).exportQuestions("3", "", s, "", "objective", "");
                }
            } else {
                // Shown when nothing is selected.
                ToastUtil.showToast(activity, "请选择导出题目");
            }
        } else if (id == R.id.tv_question_export) {
            // Opens the export screen in mode 1 with the current type.
            QuestionCollectActivity.launch(activity, type, getString(R.string.question_export), 1);
        }
        // Runs for every click, whichever branch matched.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    //收集所选试卷
    public void collectSelectedPapers() {
        // Cleared first so ids from an earlier export are not sent again.
        selectedIds.clear();
        for (int i = 0; i < collectList.size(); i++) {
            if (collectList.get(i).isSelect()) {
                //如果该试卷是所选状态
                if (collectList.get(i).getPaperList() != null && collectList.get(i).getPaperList().size() != 0) {
                    for (int j = 0; j < collectList.get(i).getPaperList().size(); j++) {
                        // Each selected entry adds the view ids of all its papers as strings; an
                        // entry with a null or empty paper list adds nothing.
                        selectedIds.add(String.valueOf(collectList.get(i).getPaperList().get(j).getPaperViewID()));
                    }
                }
            } else {
                //该试卷没被选中 则删掉
                if (collectList.get(i).getPaperList() != null && collectList.get(i).getPaperList().size() != 0) {
                    for (int j = 0; j < collectList.get(i).getPaperList().size(); j++) {
                        selectedIds.remove(String.valueOf(collectList.get(i).getPaperList().get(j).getPaperViewID()));
                    }
                }
            }
        }
    }

    @Override
    public void showCollect(QuestionCollectBean collectBean) {
        // The adapter gets the whole result with list kind 2, while this fragment keeps only the
        // objective list for selection.
        collectList = collectBean.getResult().getCenterAndPapers();
        collectAdapter.setData(2, collectBean.getResult(), exportType, type);
    }

    @Override
    public void showError(String message) {
        // INVISIBLE hides both export controls but keeps their space, then the message takes the
        // empty view's place.
        exportTextView.setVisibility(View.INVISIBLE);
        selectExportLayout.setVisibility(View.INVISIBLE);
        emptyView.setVisibility(View.VISIBLE);
        emptyView.setText(message);
    }

    @Override
    public void showExport(QuestionExportBean.ResultBean result) {
        // Without a download URL nothing is opened.
        if (TextUtils.isEmpty(result.getDownloadUrl())) {
            return;
        }
        LookTheDocumentActivity.start(activity, result.getDownloadUrl());
    }

    @Override
    public void onExportDone() {
        // Shows the shared loading dialog; onCollectDone dismisses it again through CommonUtil.
        CommonUtil.showLoadingDialog(activity);
    }

    @Override
    public void onCollectDone() {
        CommonUtil.dismissLoadingDialog();
    }
}
