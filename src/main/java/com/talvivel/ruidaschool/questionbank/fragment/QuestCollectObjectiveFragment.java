/*
 * Shows collected objective questions as an expandable list of chapters. When an export argument
 * is given, it also lets the user pick chapters and ask for an export of their questions. initData
 * copies the newInstance arguments into type and export. initViews builds the wrapped expandable
 * adapter, shows one of two export controls depending on export, and starts loading. The presenter
 * answers through showCollect, which keeps chapterList; row clicks and the select-all image then
 * flip per-chapter select flags, with selectedCount and allSelected kept in step. The export
 * button turns selected chapters and their points into comma-joined id strings for
 * exportQuestions, and showExport opens the returned download URL.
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

public class QuestCollectObjectiveFragment extends BasePresenterFragment<QuestionCollectPresenter> implements
        View.OnClickListener, QuestionCollectView {

    /**
     * Read from the arguments. It picks the export code in onClick ("2" for 0, "3" for anything
     * else) and is also passed to loading and to the export screen launch.
     */
    private int type;
    private QuestionCollectRvAdapter rvAdapter;
    private RecyclerView recyclerView;
    private RecyclerView.Adapter expandableAdapter;
    private RecyclerViewExpandableItemManager expandableManager;
    private TextView emptyTipView;
    private TextView questionExportView;//导出题目按钮
    /**
     * Set by showCollect from the loaded result and null until then, which is why the select-all
     * branch checks it first.
     */
    private List<QuestionCollectBean.ResultBean.ChapterAndPointsBean> chapterList;
    private TextView choseAllExportView;//全选（文本）
    private TextView choseExportView;//导出题目按钮
    private RelativeLayout choseExportLayout;
    /**
     * Empty or null means browse mode, where only the plain export button shows; any other value
     * shows the select-all bar and enables chapter selection.
     */
    private String export;
    private ImageView choseAllImage;
    /**
     * Count of chapters whose select flag is set. Row clicks and select-all keep it current, and
     * the export button refuses to export while it is zero.
     */
    private int selectedCount;
    /**
     * True only when every chapter is selected; it decides whether the next select-all click
     * selects or clears.
     */
    private boolean allSelected;
    /**
     * Filled by updateSelectedIds just before an export request, along with selectedPointIds.
     */
    private List<String> selectedChapterIds = new ArrayList<>();
    private List<String> selectedPointIds = new ArrayList<>();

    @Override
    protected QuestionCollectPresenter createPresenter() {
        return newPresenter();
    }

    /**
     * The keys "type" and "export" must match the ones initData reads back.
     */
    public static QuestCollectObjectiveFragment newInstance(int type, String export) {
        QuestCollectObjectiveFragment fragment = new QuestCollectObjectiveFragment();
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

        choseExportLayout = findViewById(R.id.rl_chose_export);
        choseAllImage = findViewById(R.id.iv_chose_all_question);
        choseAllImage.setOnClickListener(this);
        choseAllExportView = findViewById(R.id.tv_chose_all_export);
        choseExportView = findViewById(R.id.tv_chose_export);
        choseExportView.setOnClickListener(this);
        questionExportView = findViewById(R.id.tv_question_export);
        questionExportView.setOnClickListener(this);
        emptyTipView = findViewById(R.id.tv_question_list_null);
        recyclerView = findViewById(R.id.question_wrong_ex_list_view);
        //创建 RecyclerView 的 Item 展开管理器（ Android-Advanced-RecyclerView 的组件）
        expandableManager = new RecyclerViewExpandableItemManager(null);
        recyclerView.setLayoutManager(new DLLinearLayoutManager(activity));
        // The adapter gets the expansion manager so it can work with expand and collapse state;
        // the RecyclerView itself receives the wrapped adapter below.
        rvAdapter = new QuestionCollectRvAdapter(expandableManager);
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);//禁用 RecyclerView 默认的 Item 变更动画
        expandableAdapter = expandableManager.createWrappedAdapter(rvAdapter);//创建包裹后的适配器，设置给 RecyclerView
        recyclerView.setAdapter(expandableAdapter);
        expandableManager.attachRecyclerView(recyclerView);

        initListener();
        // The export argument fixes which control is visible for the fragment's lifetime; nothing
        // later switches them back.
        if (TextUtils.isEmpty(export)) {
            questionExportView.setVisibility(View.VISIBLE);
            choseExportLayout.setVisibility(View.GONE);
        } else {
            questionExportView.setVisibility(View.GONE);
            choseExportLayout.setVisibility(View.VISIBLE);
        }
        // Loading starts as soon as the views exist, using type as read from the arguments;
        // results arrive through showCollect or showError.
        presenter.loadCollectList(type, "1");
    }


    private void initListener() {
        rvAdapter.setListener(new QuestionCollectRvAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // position indexes chapterList directly, so a click before showCollect has run
                // would find no list. Example: with 3 chapters and 2 already selected, selecting
                // the third makes selectedCount 3, equal to the list size, so the select-all image
                // turns on.
                if (chapterList.get(position).isSelect()) {
                    selectedCount--;
                    chapterList.get(position).setSelect(false);
                    choseAllImage.setSelected(false);
                    allSelected = false;
                    // The export button turns grey only when the last selection is removed, not on
                    // every deselect.
                    if (selectedCount == 0) {
                        choseExportView.setBackgroundResource(R.drawable.common_radius_8dp_d6e2ff_shape);
                    }
                    choseAllExportView.setText(getString(R.string.download_all_select));
                } else {
                    selectedCount++;
                    chapterList.get(position).setSelect(true);
                    if (chapterList.size() == selectedCount) {
                        choseAllImage.setSelected(true);
                        allSelected = true;
                        choseAllExportView.setText(getString(R.string.download_cancel_all_select));
                    }
                    choseExportView.setBackgroundResource(R.drawable.common_radius_8dp_blue_shape);
                }
                // A full refresh redraws every row's selection mark, since the flag lives in the
                // bean and not in the view.
                rvAdapter.notifyDataSetChanged();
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
        type = bundle.getInt("type");
        export = bundle.getString("export");
    }

    protected QuestionCollectPresenter newPresenter() {
        return new QuestionCollectPresenter();
    }

    @Override
    public void showCollect(QuestionCollectBean questionCollectBean) {
        // The adapter receives the whole result, while the fragment keeps only the chapter list it
        // toggles and reads at export time.
        chapterList = questionCollectBean.getResult().getChapterAndPoints();
        rvAdapter.setData(1, questionCollectBean.getResult(), export, type);
    }

    @Override
    public void showError(String errorMessage) {
        // INVISIBLE hides both export controls but keeps their space, and the error text goes into
        // the empty-list tip.
        questionExportView.setVisibility(View.INVISIBLE);
        choseExportLayout.setVisibility(View.INVISIBLE);
        emptyTipView.setVisibility(View.VISIBLE);
        emptyTipView.setText(errorMessage);
    }

    @Override
    public void showExport(QuestionExportBean.ResultBean resultBean) {
        // An empty or missing URL ends the call silently with no document screen and no message.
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
                if (chapterList == null) {
                    break;
                }
                // The branch depends on allSelected as it was before this click, and every pass
                // sets the same labels and count. Example: with 4 chapters and allSelected false,
                // all four flags become true and selectedCount becomes 4; then allSelected flips
                // to true.
                for (int position = 0; position < chapterList.size(); position++) {
                    if (allSelected) {
                        choseAllExportView.setText(getString(R.string.download_all_select));
                        choseExportView.setBackgroundResource(R.drawable.common_radius_8dp_d6e2ff_shape);
                        selectedCount = 0;
                        chapterList.get(position).setSelect(false);

                    } else {
                        choseAllExportView.setText(getString(R.string.download_cancel_all_select));
                        choseExportView.setBackgroundResource(R.drawable.common_radius_8dp_blue_shape);
                        selectedCount = chapterList.size();
                        chapterList.get(position).setSelect(true);
                    }

                }
                allSelected = !allSelected;
                choseAllImage.setSelected(allSelected);
                rvAdapter.notifyDataSetChanged();
                break;
            case R.id.tv_chose_export:
                // Export needs at least one selected chapter; otherwise a toast asks the user to
                // pick questions.
                if (selectedCount != 0) {
                    //拼装折叠选中的id
                    updateSelectedIds(chapterList);
                    String chapterIds = presenter.joinWithComma(selectedChapterIds);
                    String pointIds = presenter.joinWithComma(selectedPointIds);

                    // Chapter ids go in the second argument and point ids in the fourth, with the
                    // literal "objective"; only the first code depends on type.
                    if (type == 0) {
                        presenter.exportQuestions("2", chapterIds,
                                "", pointIds, "objective", "");
                    } else {
                        presenter.exportQuestions("3", chapterIds,
                                "", pointIds, "objective", "");
                    }
                } else {
                    ToastUtil.showToast(activity, "请选择导出题目");
                }
                break;

            case R.id.tv_question_export:
                // Opens the collect screen again with the export title and 0, which is where
                // selection mode is entered.
                QuestionCollectActivity.launch(activity, type, getString(R.string.question_export), 0);
                break;
            default:
                break;
        }
        // Click tracking runs for every click, including ones that changed nothing.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /*
     * 拼装折叠选中的id
     */
    public void updateSelectedIds(List<QuestionCollectBean.ResultBean.ChapterAndPointsBean> chapterList) {
        // Both lists are rebuilt from the current flags on each export, so selections from earlier
        // exports do not carry over.
        selectedChapterIds.clear();
        selectedPointIds.clear();
        // Example: chapter A is selected and has points p1 and p2, and chapter B is not selected.
        // The result is chapter ids [A] and point ids [p1, p2].
        for (int chapIndex = 0; chapIndex < chapterList.size(); chapIndex++) {  //分别遍历所有父分类
            if (chapterList.get(chapIndex).isSelect()) { //如果父节点被选中，父节点存储到ids中
                selectedChapterIds.add(String.valueOf(chapterList.get(chapIndex).getChapterID()));
                // A selected chapter with no point list adds only its chapter id.
                if (chapterList.get(chapIndex).getPointList() == null || chapterList.get(chapIndex).getPointList().size() == 0) {
                    continue;
                }
                for (int pointIndex = 0; pointIndex < chapterList.get(chapIndex).getPointList().size(); pointIndex++) {
                    selectedPointIds.add(String.valueOf(chapterList.get(chapIndex).getPointList().get(pointIndex).getPointID()));
                }
            } else {
                // For a chapter that is not selected, its id and its points' ids are removed from
                // the lists.
                selectedChapterIds.remove(String.valueOf(chapterList.get(chapIndex).getChapterID()));
                if (chapterList.get(chapIndex).getPointList() == null || chapterList.get(chapIndex).getPointList().size() == 0) {
                    continue;
                }
                for (int pointIndex = 0; pointIndex < chapterList.get(chapIndex).getPointList().size(); pointIndex++) {
                    selectedPointIds.remove(String.valueOf(chapterList.get(chapIndex).getPointList().get(pointIndex).getPointID()));
                }
            }
        }
    }


}
