/*
 * Shows the user's collected subjective questions as an expandable list and lets them pick entries
 * to export. Its arguments supply a type and an export mode, and the export mode decides whether a
 * single export button or a select-and-export bar appears. It requests list kind "4" from
 * QuestionCollectPresenter, keeps the subjective-and-paper list from the result for selection and
 * passes the whole result to QuestionCollectRvAdapter. Row taps and the select-all icon keep each
 * entry's flag, selectedCount and allSelected in agreement. Export sends the comma-joined view ids
 * of selected papers with a "subjective" marker, and a returned download URL opens in
 * LookTheDocumentActivity.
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
 * 收藏主观题
 */
public class QuestSubjectiveTestFragment extends BasePresenterFragment implements View.OnClickListener, QuestionCollectView {

    /**
     * Forwarded to the presenter and adapter; on export, 0 selects "2" as the first argument and
     * anything else selects "3".
     */
    private int type;
    /**
     * Empty or null shows the export button that opens QuestionCollectActivity; otherwise the
     * select-and-export bar is shown.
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
     * Null until showCollect runs; item taps index it directly, while the select-all branch checks
     * it for null first.
     */
    private List<QuestionCollectBean.ResultBean.SubjectiveAndPaper> subjectiveList;
    /**
     * Tells the select-all icon whether its next tap clears or selects every entry.
     */
    private boolean allSelected;
    /**
     * Number of entries currently flagged selected; 0 blocks export with a toast.
     */
    private int selectedCount = 0;
    /**
     * Rebuilt by collectSelectedPapers on each export.
     */
    private List<String> selectedIds = new ArrayList<>();
    private TextView selectExportTextView;

    @Override
    protected BasePresenter createPresenter() {
        return createCollectPresenter();
    }

    /**
     * initData reads these back under the same "type" and "export" keys.
     */
    public static QuestSubjectiveTestFragment newInstance(int type, String exportType) {
        QuestSubjectiveTestFragment fragment = new QuestSubjectiveTestFragment();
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
        emptyView = (TextView) findViewById(R.id.tv_question_list_null);
        exportTextView = (TextView) findViewById(R.id.tv_question_export);
        exportTextView.setOnClickListener(this);
        selectAllTextView = (TextView) findViewById(R.id.tv_chose_all_export);
        selectAllImage = (ImageView) findViewById(R.id.iv_chose_all_question);
        selectAllImage.setOnClickListener(this);
        selectExportTextView = (TextView) findViewById(R.id.tv_chose_export);
        selectExportTextView.setOnClickListener(this);
        recyclerView = (RecyclerView) findViewById(R.id.question_wrong_ex_list_view);
        // With a null saved state, group expansion is not restored.
        expandableManager = new RecyclerViewExpandableItemManager(null);
        recyclerView.setLayoutManager(new DLLinearLayoutManager(activity));
        collectAdapter = new QuestionCollectRvAdapter(expandableManager);
        // NOTE: need to disable changeAnimations to ensure that onBindViewHolder() is never called.
        // (onBindViewHolder() will be called when internal references are updated if ItemAnimator.canReuseUpdatedViewHolder() returns true)
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        // The wrapped adapter lets the manager translate flat positions into groups and children;
        // it is attached only after setAdapter has run.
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
        // The click listener is installed before the list request is made.
        initAdapterListener();
        ((QuestionCollectPresenter) presenter).loadCollectList(type, "4");
    }

    private void initAdapterListener(){
        collectAdapter.setListener(new QuestionCollectRvAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // position is treated as an index into subjectiveList.
                if (subjectiveList.get(position).isSelect()) {
                    //如果已经选择并且状态为选择了 则 取消选择
                    subjectiveList.get(position).setSelect(false);
                    // Any deselection clears the all-selected state; the count itself decides the
                    // export button's look.
                    selectedCount--;
                    selectAllImage.setSelected(false);
                    allSelected = false;
                    if (selectedCount == 0) {
                        // Only an empty selection restores the d6e2ff shape; every new selection
                        // sets the blue one.
                        selectExportTextView.setBackgroundResource(R.drawable.common_radius_8dp_d6e2ff_shape);
                    }
                    selectAllTextView.setText(getString(R.string.download_all_select));
                } else {
                    //如果选择状态为未选择 则 改成选择状态
                    subjectiveList.get(position).setSelect(true);
                    //已选择次数+1
                    selectedCount++;
                    //如果已选次数和试卷数量一样 则为全选
                    if (subjectiveList.size() == selectedCount) {
                        // Example: with 2 entries, the first tap makes selectedCount 1 and the
                        // second makes it 2, equal to the size, so the icon and label switch to
                        // cancel-all.
                        selectAllImage.setSelected(true);
                        allSelected = true;
                        selectAllTextView.setText(getString(R.string.download_cancel_all_select));
                    }
                    selectExportTextView.setBackgroundResource(R.drawable.common_radius_8dp_blue_shape);
                }
                // Redraws every row so the select marks follow the beans' flags.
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
        // If no arguments were set, type stays 0 and exportType stays null.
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
        // Does nothing until showCollect has loaded the list.
        if (id == R.id.iv_chose_all_question && subjectiveList != null) {
            for (int i = 0; i < subjectiveList.size(); i++) {
                // allSelected keeps its old value throughout the loop so every entry is set the
                // same way; it is inverted once after the loop.
                if (allSelected) {
                    //如果是全选状态 则变成全不选
                    selectAllTextView.setText(getString(R.string.download_all_select));
                    selectExportTextView.setBackgroundResource(R.drawable.common_radius_8dp_d6e2ff_shape);
                    selectedCount = 0;
                    subjectiveList.get(i).setSelect(false);
                } else {
                    //如果全不选  则变全选
                    selectAllTextView.setText(getString(R.string.download_cancel_all_select));
                    selectExportTextView.setBackgroundResource(R.drawable.common_radius_8dp_blue_shape);
                    // Set to the size rather than incremented, so for 5 entries it ends at 5
                    // whatever state came before.
                    selectedCount = subjectiveList.size();
                    subjectiveList.get(i).setSelect(true);
                }
            }
            allSelected = !allSelected;
            selectAllImage.setSelected(allSelected);
            collectAdapter.notifyDataSetChanged();
        } else if (id == R.id.tv_chose_export) {

            // Checks the counter, not the collected ids, before requesting an export.
            if (selectedCount != 0) {
                collectSelectedPapers();
                // The presenter folds the id list into one string for the request.
                String s = ((QuestionCollectPresenter) presenter).joinWithComma(selectedIds);
                // "subjective" goes in the sixth argument; the objective screen uses the fifth.
                if (type == 0){
                    ((QuestionCollectPresenter) presenter).exportQuestions("2","", s,"","","subjective");
                }else {
                    ((QuestionCollectPresenter) presenter).exportQuestions("3","", s,"","","subjective");
                }
            } else {
                ToastUtil.showToast(activity, "请选择导出题目");
            }
        }else if (id == R.id.tv_question_export){
            // Opens the export screen in mode 3 with the current type.
            QuestionCollectActivity.launch(activity,type,getString(R.string.question_export),3);
        }
        // Tracks every click regardless of which branch ran.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    //收集所选试卷
    public void collectSelectedPapers() {
        // Emptied first so only this export's ids are sent.
        selectedIds.clear();
        for (int i = 0; i < subjectiveList.size(); i++) {
            if (subjectiveList.get(i).isSelect()) {
                //如果该试卷是所选状态

                for (int j = 0; j < subjectiveList.get(i).getPaperSubjectiveList().size(); j++) {
                    // Each selected entry adds the view ids of all its subjective papers;
                    // getPaperSubjectiveList must not be null here, as it is used without a check.
                    selectedIds.add(String.valueOf(subjectiveList.get(i).getPaperSubjectiveList().get(j).getPaperViewID()));
                }

            } else {
                //该试卷没被选中 则删掉

                for (int j = 0; j < subjectiveList.get(i).getPaperSubjectiveList().size(); j++) {
                    selectedIds.remove(String.valueOf(subjectiveList.get(i).getPaperSubjectiveList().get(j).getPaperViewID()));
                }

            }
        }
    }

    @Override
    public void showCollect(QuestionCollectBean collectBean) {
        // Only the subjective list is kept for selection; the adapter gets the full result with
        // list kind 4.
        subjectiveList = collectBean.getResult().getSubjectiveAndPaper();
        collectAdapter.setData(4, collectBean.getResult(), exportType,type);

    }

    @Override
    public void showError(String message) {
        exportTextView.setVisibility(View.INVISIBLE);
        // GONE removes the bar from layout, while the export button is only made INVISIBLE; the
        // error text then shows in the empty view.
        selectExportLayout.setVisibility(View.GONE);
        emptyView.setVisibility(View.VISIBLE);
        emptyView.setText(message);
    }

    @Override
    public void showExport(QuestionExportBean.ResultBean result) {
        // Returns without opening anything if the URL is empty or null.
        if (TextUtils.isEmpty(result.getDownloadUrl())){
            return;
        }
        LookTheDocumentActivity.start(activity ,result.getDownloadUrl());
    }

    @Override
    public void onExportDone() {
        // Shows the shared loading dialog; onCollectDone dismisses it.
        CommonUtil.showLoadingDialog(activity);
    }

    @Override
    public void onCollectDone() {
        CommonUtil.dismissLoadingDialog();
    }
}
