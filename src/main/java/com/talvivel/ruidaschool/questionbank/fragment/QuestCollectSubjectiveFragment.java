/*
 * Shows collected subjective questions as a flat list of chapters. In browse mode, tapping a row
 * opens that chapter's questions; with an export argument, rows become selectable for export
 * instead. initData copies the arguments, initViews sets up the adapter, picks the visible export
 * control and starts loading, and showCollect keeps subjectiveList and passes it to the adapter.
 * Row taps and the select-all image flip each chapter's select flag while selectedCount and
 * allSelected follow them. The export button gathers the selected chapter ids into one
 * comma-joined string for exportQuestions, and showExport opens the returned download URL.
 */
package com.talvivel.ruidaschool.questionbank.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obdera.baseui.widget.DLLinearLayoutManager;
import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.common.fragment.BasePresenterFragment;
import com.talvivel.ruidaschool.common.util.CommonUtil;
import com.talvivel.ruidaschool.common.util.ToastUtil;
import com.talvivel.ruidaschool.questionbank.activity.QuestionAllErrorActivity;
import com.talvivel.ruidaschool.questionbank.activity.QuestionCollectActivity;
import com.talvivel.ruidaschool.questionbank.adapter.QuestionSubjectAdapter;
import com.talvivel.ruidaschool.questionbank.helper.QuestionNavigator;
import com.talvivel.ruidaschool.questionbank.mode.entity.QuestionCollectBean;
import com.talvivel.ruidaschool.questionbank.mode.entity.QuestionExportBean;
import com.talvivel.ruidaschool.questionbank.presenter.QuestionCollectPresenter;
import com.talvivel.ruidaschool.questionbank.view.QuestionCollectView;
import com.talvivel.ruidaschool.study.activity.LookTheDocumentActivity;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;

public class QuestCollectSubjectiveFragment extends BasePresenterFragment<QuestionCollectPresenter>
        implements View.OnClickListener, QuestionCollectView {

    /**
     * 0 selects question type 5, request id 29 and export code "2"; any other value selects 6, 25
     * and "3".
     */
    private int type;

    private QuestionSubjectAdapter adapter;
    private RecyclerView recyclerView;
    private TextView questionExportView;
    private TextView emptyTipView;
    private RelativeLayout choseExportLayout;
    private TextView choseAllExportView;//全选（文本）
    private TextView choseExportView;//导出题目按钮
    private ImageView choseAllImage;

    /**
     * Empty or null means browse mode, where tapping a row opens questions; otherwise tapping
     * toggles selection for export.
     */
    private String export;
    /**
     * Set by showCollect and null before that; the select-all branch checks for null.
     */
    private List<QuestionCollectBean.ResultBean.SubjectiveAndChapterBean> subjectiveList;
    private int selectedCount;//选中个数
    private boolean allSelected;//是否选中所有
    /**
     * Rebuilt by collectSelectedIds right before each export request.
     */
    private List<String> selectedIds = new ArrayList<>();

    @Override
    protected QuestionCollectPresenter createPresenter() {
        return newPresenter();
    }

    /**
     * The keys must match those read in initData.
     */
    public static QuestCollectSubjectiveFragment newInstance(int type, String export) {
        QuestCollectSubjectiveFragment fragment = new QuestCollectSubjectiveFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        bundle.putString("export", export);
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
        choseAllImage = findViewById(R.id.iv_chose_all_question);
        choseAllImage.setOnClickListener(this);
        choseExportLayout = findViewById(R.id.rl_chose_export);
        emptyTipView = findViewById(R.id.tv_question_list_null);
        choseAllExportView = findViewById(R.id.tv_chose_all_export);
        choseExportView = findViewById(R.id.tv_chose_export);
        choseExportView.setOnClickListener(this);
        questionExportView = findViewById(R.id.tv_question_export);
        questionExportView.setOnClickListener(this);
        recyclerView = findViewById(R.id.question_wrong_ex_list_view);
        recyclerView.setLayoutManager(new DLLinearLayoutManager(activity));
        adapter = new QuestionSubjectAdapter();
        recyclerView.setAdapter(adapter);

        // The export argument fixes which control is visible for the fragment's lifetime.
        if (TextUtils.isEmpty(export)) {
            questionExportView.setVisibility(View.VISIBLE);
            choseExportLayout.setVisibility(View.GONE);
        } else {
            questionExportView.setVisibility(View.GONE);
            choseExportLayout.setVisibility(View.VISIBLE);
        }
        initListener();
        // Starts loading with the literal "3" and type from the arguments; results come back
        // through showCollect or showError.
        presenter.loadCollectList(type, "3");
    }

    private void initListener() {
        adapter.setOnSubjectSelectListener(new QuestionSubjectAdapter.OnSubjectSelectListener() {

            @Override
            public void onSelect(int subjectIndex) {
                // The same row tap either opens the chapter's questions or toggles its selection,
                // depending on whether export was given.
                if (TextUtils.isEmpty(export)) {
                    int questionType;
                    int requestId;
                    String totalTitle;
                    if (type == 0) {
                        questionType = 5;
                        requestId = 29;
                        totalTitle = subjectiveList.get(subjectIndex).getChapterName();
                    } else {
                        questionType = 6;
                        requestId = 25;
                        totalTitle = subjectiveList.get(subjectIndex).getChapterName();
                    }

                    // Opening is skipped when subjectIndex falls outside the list.
                    if (subjectiveList != null && subjectiveList.size() > subjectIndex) {
                        // Large chapters go to a different screen, which receives only the chapter
                        // id, the count and a page value of 1. Example: 120 questions opens
                        // QuestionAllErrorActivity; 80 questions opens the navigator with params
                        // {chapterId, "1", "80"}.
                        if (subjectiveList.get(subjectIndex).getQuesCount() > 100) {
                            String[] params = new String[1];
                            params[0] = String.valueOf(subjectiveList.get(subjectIndex).getChapterID());
                            QuestionAllErrorActivity.start(activity, totalTitle,
                                    subjectiveList.get(subjectIndex).getQuesCount(), 1,
                                    questionType, requestId, params);
                        } else {
                            String[] params = new String[3];
                            params[0] = String.valueOf(subjectiveList.get(subjectIndex).getChapterID());
                            params[1] = "1";
                            params[2] = String.valueOf(subjectiveList.get(subjectIndex).getQuesCount());
                            QuestionNavigator.openSubjectiveQuestion(activity, questionType, requestId, params, totalTitle, 0);
                        }
                    }

                } else {

                    // Deselecting clears the select-all state. The export button turns grey only
                    // when the count reaches zero, for example going from 1 to 0.
                    if (subjectiveList.get(subjectIndex).isSelect()) {
                        subjectiveList.get(subjectIndex).setSelect(false);
                        selectedCount--;
                        choseAllImage.setSelected(false);
                        allSelected = false;
                        if (selectedCount == 0) {
                            choseExportView.setBackgroundResource(R.drawable.common_radius_8dp_d6e2ff_shape);
                        }
                        choseAllExportView.setText(getString(R.string.download_all_select));
                    } else {
                        subjectiveList.get(subjectIndex).setSelect(true);
                        selectedCount++;
                        // Selecting the last unselected chapter turns select-all on. Example: with
                        // 5 chapters, the fifth selection makes selectedCount 5, equal to the
                        // size.
                        if (subjectiveList.size() == selectedCount) {
                            choseAllImage.setSelected(true);
                            allSelected = true;
                            choseAllExportView.setText(getString(R.string.download_cancel_all_select));
                        }
                        choseExportView.setBackgroundResource(R.drawable.common_radius_8dp_blue_shape);
                    }
                    // A full refresh redraws every row's selection mark, because the flag lives in
                    // the bean.
                    adapter.notifyDataSetChanged();
                }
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
        Bundle bundle = getArguments();
        // If there is no argument bundle, type stays 0 and export stays null, which means browse
        // mode.
        if (bundle != null) {
            type = bundle.getInt("type");
            export = bundle.getString("export");
        }
    }


    protected QuestionCollectPresenter newPresenter() {
        return new QuestionCollectPresenter();
    }

    @Override
    public void showCollect(QuestionCollectBean questionCollectBean) {
        // The adapter gets the same list reference the fragment toggles, plus the export value.
        subjectiveList = questionCollectBean.getResult().getSubjectiveAndChapter();
        adapter.setSubjects(subjectiveList, export);
    }

    @Override
    public void showError(String errorMessage) {
        // Both export controls are hidden but keep their space, and the error text is shown in the
        // empty-list tip.
        questionExportView.setVisibility(View.INVISIBLE);
        choseExportLayout.setVisibility(View.INVISIBLE);
        emptyTipView.setVisibility(View.VISIBLE);
        emptyTipView.setText(errorMessage);
    }

    @Override
    public void showExport(QuestionExportBean.ResultBean resultBean) {
        // An empty or missing URL ends the call without any feedback.
        if (TextUtils.isEmpty(resultBean.getDownloadUrl())) {
            return;
        }
        LookTheDocumentActivity.start(activity, resultBean.getDownloadUrl());
    }

    @Override
    public void onExportDone() {
        // Opens the shared loading dialog; onCollectDone is the call that dismisses it.
        CommonUtil.showLoadingDialog(activity);
    }

    @Override
    public void onCollectDone() {
        CommonUtil.dismissLoadingDialog();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_chose_all_question:
                if (subjectiveList == null) {
                    break;
                }
                // The branch uses allSelected as it was before this click. Example: with 3
                // chapters all selected, every flag is cleared and selectedCount becomes 0; then
                // allSelected flips to false.
                for (int position = 0; position < subjectiveList.size(); position++) {
                    if (allSelected) {
                        choseAllExportView.setText(getString(R.string.download_all_select));
                        choseExportView.setBackgroundResource(R.drawable.common_radius_8dp_d6e2ff_shape);
                        selectedCount = 0;
                        subjectiveList.get(position).setSelect(false);

                    } else {
                        choseAllExportView.setText(getString(R.string.download_cancel_all_select));
                        choseExportView.setBackgroundResource(R.drawable.common_radius_8dp_blue_shape);
                        selectedCount = subjectiveList.size();
                        subjectiveList.get(position).setSelect(true);
                    }

                }
                allSelected = !allSelected;
                choseAllImage.setSelected(allSelected);
                adapter.notifyDataSetChanged();
                break;
            case R.id.tv_chose_export:
                // Export needs at least one selected chapter; otherwise a toast asks the user to
                // choose questions.
                if (selectedCount != 0) {
                    //拼装选中的id
                    collectSelectedIds();
                    String chapterIds = presenter.joinWithComma(selectedIds);
                    // Only chapter ids are sent, in the second argument, with the literal
                    // "subjective" in the sixth; the point and other id arguments stay empty.
                    if (type == 0) {
                        presenter.exportQuestions("2", chapterIds,
                                "", "", "", "subjective");
                    } else {
                        presenter.exportQuestions("3", chapterIds,
                                "", "", "", "subjective");
                    }

                } else {
                    ToastUtil.showToast(activity, "请选择导出题目");
                }
                break;
            case R.id.tv_question_export:
                // Opens the collect screen again with the export title and 2, which is where
                // selection mode is entered.
                QuestionCollectActivity.launch(activity, type, getString(R.string.question_export), 2);
                break;
            default:
                break;
        }
        // Click tracking runs for every click.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /*
     * 拼装选中的id
     */
    public void collectSelectedIds() {
        // Rebuilds the ids from the current flags on each export. Example: if chapters 7 and 9 are
        // selected out of three, the list becomes ["7", "9"].
        selectedIds.clear();
        for (int question = 0; question < subjectiveList.size(); question++) {  //分别遍历所有父分类

            if (subjectiveList.get(question).isSelect()) { //如果父节点被选中，父节点存储到ids中
                selectedIds.add(String.valueOf(subjectiveList.get(question).getChapterID()));

            } else {
                // A chapter that is not selected has its id removed from the list.
                selectedIds.remove(String.valueOf(subjectiveList.get(question).getChapterID()));
            }
        }
    }

}
