/*
 * Shows the wrong-question book grouped by chapter, each chapter carrying a list of knowledge
 * points, in an expandable RecyclerView filled through QuestionWrongPresenter with list type "1".
 * An empty "export" argument gives a browse view whose export link opens
 * QuestionWrongBookActivity; a non-empty one shows a selection bar where chapters are ticked one
 * by one or all at once. The chapter beans' select flags hold the selection, and the row listener
 * and the select-all icon keep selectedCount and allSelected in step with them. Pressing export
 * collects the ticked chapter and point ids and sends them to the presenter, and a returned
 * download URL opens in LookTheDocumentActivity.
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
import com.talvivel.ruidaschool.common.mvp.BasePresenter;
import com.talvivel.ruidaschool.common.util.CommonUtil;
import com.talvivel.ruidaschool.common.util.ToastUtil;
import com.talvivel.ruidaschool.common.fragment.BasePresenterFragment;
import com.talvivel.ruidaschool.questionbank.view.QuestionWrongView;
import com.talvivel.ruidaschool.questionbank.activity.QuestionWrongBookActivity;
import com.talvivel.ruidaschool.questionbank.adapter.QuestionErrorBookRvAdapter;
import com.talvivel.ruidaschool.questionbank.presenter.QuestionWrongPresenter;
import com.talvivel.ruidaschool.questionbank.mode.entity.QuestionExportBean;
import com.talvivel.ruidaschool.questionbank.mode.entity.QuestionWrongBean;
import com.talvivel.ruidaschool.study.activity.LookTheDocumentActivity;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;

public class QuestionWrongPointFragment extends BasePresenterFragment implements View.OnClickListener, QuestionWrongView {
    private RecyclerView recyclerView;
    private RecyclerView.Adapter wrappedAdapter;
    private RecyclerViewExpandableItemManager expandableManager;
    private QuestionErrorBookRvAdapter errorBookAdapter;
    private TextView exportTextView;
    private TextView choseExportButton;
    private TextView choseAllExportText;
    private TextView emptyTextView;
    /**
     * Null or empty means browse mode; any other value turns on the selection bar and is also
     * handed to the adapter with each data set.
     */
    private String exportType;
    /**
     * Number of chapters ticked; it must match the beans' select flags, since reaching zero greys
     * the export button and reaching the list size lights the select-all icon.
     */
    private int selectedCount;
    /**
     * True while every chapter is ticked; decides whether the next select-all tap ticks or clears
     * all rows.
     */
    private boolean allSelected;
    private ImageView selectAllIcon;
    private RelativeLayout exportLayout;
    /**
     * Chapter ids here and point ids below are rebuilt from scratch by collectSelectedIds before
     * each export, then joined with commas.
     */
    private List<String> selectedChapterIds = new ArrayList<>();
    private List<String> selectedPointIds = new ArrayList<>();
    /**
     * Chapter beans from the last successful load; null until showWrongQuestions runs, which is
     * why the click handlers check it.
     */
    private List<QuestionWrongBean.ResultBean.ChapterAndPointsBean> chapterAndPoints;


    @Override
    protected BasePresenter createPresenter() {
        return newPresenter();
    }


    /**
     * The argument is stored under the key "export" that initData reads back into exportType.
     */
    public static QuestionWrongPointFragment newInstance(String export) {
        QuestionWrongPointFragment fragment = new QuestionWrongPointFragment();
        Bundle bundle = new Bundle();
        bundle.putString("export", export);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void initData() {
        Bundle bundle = getArguments();
        if (null != bundle) {
            exportType = bundle.getString("export");
        }
    }

    /**
     * createPresenter and the casts in bindViews and onClick all rely on this returning a
     * QuestionWrongPresenter.
     */
    protected QuestionWrongPresenter newPresenter() {
        return new QuestionWrongPresenter();
    }

    @Override
    protected void initView(Bundle view) {
        super.initView(view);
        // The layout must be inflated first, because bindViews looks every view up inside it.
        initBaseLayout(R.layout.fragment_question_wrong_layout);
        bindViews();
    }

    private void bindViews() {
        exportLayout = (RelativeLayout) findViewById(R.id.rl_chose_export);
        emptyTextView = (TextView) findViewById(R.id.tv_question_list_null);
        choseAllExportText = (TextView) findViewById(R.id.tv_chose_all_export);
        choseExportButton = (TextView) findViewById(R.id.tv_chose_export);
        choseExportButton.setOnClickListener(this);
        exportTextView = (TextView) findViewById(R.id.tv_question_export);
        exportTextView.setOnClickListener(this);
        selectAllIcon = (ImageView) findViewById(R.id.iv_chose_all_question);
        selectAllIcon.setOnClickListener(this);
        recyclerView = (RecyclerView) findViewById(R.id.question_wrong_ex_list_view);
        // Relies on exportType already being read from the arguments; if it is still null the
        // fragment opens in browse mode.
        if (TextUtils.isEmpty(exportType)) {
            exportTextView.setVisibility(View.VISIBLE);
            exportLayout.setVisibility(View.GONE);
        } else {
            exportTextView.setVisibility(View.GONE);
            exportLayout.setVisibility(View.VISIBLE);
        }
        recyclerView.setLayoutManager(new DLLinearLayoutManager(activity));
        // Null saved state, so no earlier expand or collapse state is restored.
        expandableManager = new RecyclerViewExpandableItemManager(null);
        errorBookAdapter = new QuestionErrorBookRvAdapter(expandableManager);
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        expandableManager.attachRecyclerView(recyclerView);
        // The RecyclerView gets the wrapped adapter from the manager, not errorBookAdapter itself,
        // so that groups can expand and collapse.
        wrappedAdapter = expandableManager.createWrappedAdapter(errorBookAdapter);
        recyclerView.setAdapter(wrappedAdapter);
        ((QuestionWrongPresenter) presenter).loadWrongQuestions("1");
        // Toggles one chapter by index. Example with 3 chapters and 2 ticked: ticking the third
        // makes selectedCount 3, equal to the size, so select-all lights and its text switches to
        // cancel. Unticking one then drops the count to 2 and clears select-all, while the export
        // button only returns to the pale shape once the count reaches 0.
        errorBookAdapter.setSelectListener(index -> {
            if (chapterAndPoints.get(index).isSelect()) {
                chapterAndPoints.get(index).setSelect(false);
                selectedCount--;
                selectAllIcon.setSelected(false);
                allSelected = false;
                if (selectedCount == 0)
                    choseExportButton.setBackgroundResource(R.drawable.common_radius_8dp_d6e2ff_shape);
                choseAllExportText.setText(getString(R.string.download_all_select));
            } else {
                chapterAndPoints.get(index).setSelect(true);
                selectedCount++;
                if (selectedCount == chapterAndPoints.size()) {
                    selectAllIcon.setSelected(true);
                    allSelected = true;
                    choseAllExportText.setText(getString(R.string.download_cancel_all_select));
                }
                choseExportButton.setBackgroundResource(R.drawable.common_radius_8dp_blue_shape);
            }
            errorBookAdapter.notifyDataSetChanged();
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
        ToastUtil.showToast(activity, msg);
    }


    @Override
    public void showWrongQuestions(QuestionWrongBean.ResultBean data) {
        // Kept so the selection handlers can look chapters up by index; the full result goes to
        // the adapter in mode 1.
        chapterAndPoints = data.getChapterAndPoints();
        errorBookAdapter.setData(data, 1, exportType);
    }

    @Override
    public void showWrongExport(QuestionExportBean.ResultBean data) {
        // Without a download URL nothing opens.
        if (TextUtils.isEmpty(data.getDownloadUrl()))
            return;
        LookTheDocumentActivity.start(activity, data.getDownloadUrl());
    }


    @Override
    public void showWrongError(String msg) {
        // INVISIBLE rather than GONE hides both export controls but keeps their space; the error
        // message is shown in the empty-list text.
        exportTextView.setVisibility(View.INVISIBLE);
        exportLayout.setVisibility(View.INVISIBLE);
        emptyTextView.setVisibility(View.VISIBLE);
        emptyTextView.setText(msg);
    }


    @Override
    public void onWrongExportDone() {
        // Shows a loading dialog; onWrongResultDone dismisses it.
        CommonUtil.showLoadingDialog(activity);
    }

    @Override
    public void onWrongResultDone() {
        CommonUtil.dismissLoadingDialog();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_question_export:
                // Opens the wrong book with "export" and 0; the test fragment passes 1 here.
                QuestionWrongBookActivity.start(activity, "export", 0);
                break;
            case R.id.iv_chose_all_question:
                // Nothing to select before the first load.
                if (chapterAndPoints == null)
                    break;
                // Every row takes the same branch, chosen by allSelected before the loop, and the
                // count jumps straight to 0 or to the list size. Example: 4 chapters with none
                // ticked end with all 4 ticked and a count of 4, then allSelected flips to true.
                // On an empty list the loop does nothing, but the flag and icon still flip.
                for (int i = 0; i < chapterAndPoints.size(); i++) {
                    if (allSelected) {
                        choseExportButton.setBackgroundResource(R.drawable.common_radius_8dp_d6e2ff_shape);
                        choseAllExportText.setText(getString(R.string.download_all_select));
                        selectedCount = 0;
                        chapterAndPoints.get(i).setSelect(false);
                    } else {
                        choseExportButton.setBackgroundResource(R.drawable.common_radius_8dp_blue_shape);
                        choseAllExportText.setText(getString(R.string.download_cancel_all_select));
                        selectedCount = chapterAndPoints.size();
                        chapterAndPoints.get(i).setSelect(true);
                    }
                }
                allSelected = !allSelected;
                selectAllIcon.setSelected(allSelected);
                errorBookAdapter.notifyDataSetChanged();
                break;
            case R.id.tv_chose_export:
                if (chapterAndPoints == null)
                    break;
                // Ids are rebuilt from the current flags right before export.
                collectSelectedIds(chapterAndPoints);
                String chapterIds = ((QuestionWrongPresenter) presenter).joinWithComma(selectedChapterIds);
                String pointIds = ((QuestionWrongPresenter) presenter).joinWithComma(selectedPointIds);
                // Export is only requested when at least one chapter is ticked; pointIds may be
                // empty if those chapters have no points.
                if (!TextUtils.isEmpty(chapterIds))
                    ((QuestionWrongPresenter) presenter).exportQuestions("1", chapterIds, "", pointIds, "objective", "");
                break;
        }
        // Tracking runs for every click, including those that broke out of the switch early.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Clears both lists, then adds the id and all point ids of each ticked chapter in list order.
     * The remove branch for unticked chapters only deletes the first copy of an id already added;
     * for example, a point id shared by a ticked chapter and a later unticked one is dropped
     * again.
     */
    private void collectSelectedIds(List<QuestionWrongBean.ResultBean.ChapterAndPointsBean> beans) {
        selectedChapterIds.clear();
        selectedPointIds.clear();
        for (int i = 0; i < beans.size(); i++) {
            if (beans.get(i).isSelect()) {
                selectedChapterIds.add(String.valueOf(beans.get(i).getChapterID()));
                if (beans.get(i).getPointList() != null && beans.get(i).getPointList().size() != 0)
                    for (int j = 0; j < beans.get(i).getPointList().size(); j++) {
                        selectedPointIds.add(String.valueOf(beans.get(i).getPointList().get(j).getPointID()));
                    }
            } else {
                selectedChapterIds.remove(String.valueOf(beans.get(i).getChapterID()));
                if (beans.get(i).getPointList() != null && beans.get(i).getPointList().size() != 0) {
                    for (int j = 0; j < beans.get(i).getPointList().size(); j++) {
                        selectedPointIds.remove(String.valueOf(beans.get(i).getPointList().get(j).getPointID()));
                    }
                }
            }
        }
    }
}
