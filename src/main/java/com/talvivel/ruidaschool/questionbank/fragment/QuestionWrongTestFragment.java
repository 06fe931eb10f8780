/*
 * Shows the wrong-question book as an expandable RecyclerView of center beans, each holding a
 * paper list, loaded through QuestionWrongPresenter with list type "2". With an empty "export"
 * argument it shows only an export link that opens QuestionWrongBookActivity; otherwise a
 * selection bar lets the user tick centers singly or all together. The center beans' select flags
 * store the ticks, and the row listener and the select-all icon keep selectedCount and allSelected
 * in step with them. Exporting gathers the paper view ids of ticked centers and passes them to the
 * presenter, and any returned download URL opens in LookTheDocumentActivity.
 */
package com.talvivel.ruidaschool.questionbank.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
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

public class QuestionWrongTestFragment extends BasePresenterFragment implements View.OnClickListener, QuestionWrongView {
    private RecyclerView recyclerView;
    private RecyclerView.Adapter wrappedAdapter;
    private RecyclerViewExpandableItemManager expandableManager;
    private QuestionErrorBookRvAdapter errorBookAdapter;
    private TextView exportTextView;
    private TextView choseExportButton;
    private TextView emptyTextView;
    private TextView choseAllExportText;
    /**
     * Null or empty means browse mode; any other value shows the selection bar and is passed on to
     * the adapter.
     */
    private String exportType;
    private RelativeLayout exportLayout;
    private ImageView selectAllIcon;
    /**
     * Count of ticked centers; zero greys the export button and the list size lights the
     * select-all icon.
     */
    private int selectedCount;
    /**
     * True while every center is ticked; decides whether the next select-all tap ticks or clears
     * everything.
     */
    private boolean allSelected;
    /**
     * Paper view ids rebuilt by collectSelectedPaperIds before each export.
     */
    private List<String> selectedPaperIds = new ArrayList<>();
    /**
     * Center beans from the last successful load; null until showWrongQuestions, hence the null
     * checks in onClick.
     */
    private List<QuestionWrongBean.ResultBean.CenterAndPapersBean> centerAndPapers;


    @Override
    protected BasePresenter createPresenter() {
        return newPresenter();
    }

    @Override
    protected void initView(Bundle view) {
        super.initView(view);
        // The layout has to exist before bindViews looks up its views.
        initBaseLayout(R.layout.fragment_question_wrong_layout);
        bindViews();
    }

    private void bindViews() {
        exportLayout = (RelativeLayout) findViewById(R.id.rl_chose_export);
        selectAllIcon = (ImageView) findViewById(R.id.iv_chose_all_question);
        choseAllExportText = (TextView) findViewById(R.id.tv_chose_all_export);
        emptyTextView = (TextView) findViewById(R.id.tv_question_list_null);
        selectAllIcon.setOnClickListener(this);
        choseExportButton = (TextView) findViewById(R.id.tv_chose_export);
        choseExportButton.setOnClickListener(this);
        exportTextView = (TextView) findViewById(R.id.tv_question_export);
        exportTextView.setOnClickListener(this);
        // Depends on initData having already set exportType; a null value falls into browse mode.
        if (TextUtils.isEmpty(exportType)) {
            exportTextView.setVisibility(View.VISIBLE);
            exportLayout.setVisibility(View.GONE);
        } else {
            exportTextView.setVisibility(View.GONE);
            exportLayout.setVisibility(View.VISIBLE);
        }
        recyclerView = (RecyclerView) findViewById(R.id.question_wrong_ex_list_view);
        // Null saved state, so no earlier expand or collapse state is restored.
        expandableManager = new RecyclerViewExpandableItemManager(null);

        recyclerView.setLayoutManager(new DLLinearLayoutManager(activity));
        errorBookAdapter = new QuestionErrorBookRvAdapter(expandableManager);
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        wrappedAdapter = expandableManager.createWrappedAdapter(errorBookAdapter);
        expandableManager.attachRecyclerView(recyclerView);
        // The manager's wrapped adapter, not errorBookAdapter, is what the RecyclerView displays.
        recyclerView.setAdapter(wrappedAdapter);
        ((QuestionWrongPresenter) presenter).loadWrongQuestions("2");

        // Toggles one center by index. Example with 2 centers and 1 ticked: ticking the other
        // gives a count of 2, equal to the size, so select-all lights with the cancel text.
        // Unticking either drops the count to 1 and clears select-all; the button turns pale again
        // only at a count of 0.
        errorBookAdapter.setSelectListener(index -> {
            if (centerAndPapers.get(index).isSelect()) {
                centerAndPapers.get(index).setSelect(false);
                selectedCount--;
                selectAllIcon.setSelected(false);
                allSelected = false;
                if (selectedCount == 0)
                    choseExportButton.setBackgroundResource(R.drawable.common_radius_8dp_d6e2ff_shape);
                choseAllExportText.setText(getString(R.string.download_all_select));
            } else {
                centerAndPapers.get(index).setSelect(true);
                selectedCount++;
                if (selectedCount == centerAndPapers.size()) {
                    selectAllIcon.setSelected(true);
                    allSelected = true;
                    choseAllExportText.setText(getString(R.string.download_cancel_all_select));
                }
                choseExportButton.setBackgroundResource(R.drawable.common_radius_8dp_blue_shape);
            }
            errorBookAdapter.notifyDataSetChanged();
        });
    }


    /**
     * Stores the argument under "export", the key initData reads back.
     */
    public static Fragment newInstance(String export) {
        QuestionWrongTestFragment fragment = new QuestionWrongTestFragment();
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
     * The casts in bindViews and onClick expect this to be a QuestionWrongPresenter.
     */
    protected QuestionWrongPresenter newPresenter() {
        return new QuestionWrongPresenter();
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
        // Kept for index lookups by the selection handlers; the adapter gets the whole result in
        // mode 2.
        centerAndPapers = data.getCenterAndPapers();
        errorBookAdapter.setData(data, 2, exportType);
    }

    @Override
    public void showWrongExport(QuestionExportBean.ResultBean data) {
        // An empty download URL opens nothing.
        if (TextUtils.isEmpty(data.getDownloadUrl()))
            return;
        LookTheDocumentActivity.start(activity, data.getDownloadUrl());
    }


    @Override
    public void showWrongError(String msg) {
        // Both export controls go INVISIBLE, keeping their space, and the empty-list text shows
        // the message.
        exportTextView.setVisibility(View.INVISIBLE);
        exportLayout.setVisibility(View.INVISIBLE);
        emptyTextView.setVisibility(View.VISIBLE);
        emptyTextView.setText(msg);
    }


    @Override
    public void onWrongExportDone() {
        // Shows a loading dialog that onWrongResultDone dismisses.
        CommonUtil.showLoadingDialog(activity);
    }

    @Override
    public void onWrongResultDone() {
        CommonUtil.dismissLoadingDialog();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_chose_all_question:
                if (centerAndPapers == null)
                    break;
                // All rows take the branch picked by allSelected before the loop, so the count
                // becomes 0 or the list size. Example: 3 centers all ticked are all cleared, the
                // count becomes 0, then allSelected flips to false. An empty list still flips the
                // flag and icon.
                for (int i = 0; i < centerAndPapers.size(); i++) {
                    if (allSelected) {
                        choseExportButton.setBackgroundResource(R.drawable.common_radius_8dp_d6e2ff_shape);
                        selectedCount = 0;
                        centerAndPapers.get(i).setSelect(false);
                        choseAllExportText.setText(getString(R.string.download_all_select));
                    } else {
                        choseExportButton.setBackgroundResource(R.drawable.common_radius_8dp_blue_shape);
                        selectedCount = centerAndPapers.size();
                        centerAndPapers.get(i).setSelect(true);
                        choseAllExportText.setText(getString(R.string.download_cancel_all_select));
                    }
                }
                allSelected = !allSelected;
                selectAllIcon.setSelected(allSelected);
                errorBookAdapter.notifyDataSetChanged();
                break;
            case R.id.tv_question_export:
                // Opens the wrong book with "export" and 1; the point fragment passes 0.
                QuestionWrongBookActivity.start(activity, "export", 1);
                break;
            case R.id.tv_chose_export:
                if (centerAndPapers == null)
                    break;
                // Paper ids are rebuilt from the current flags before each export.
                collectSelectedPaperIds(centerAndPapers);
                String paperIds = ((QuestionWrongPresenter) presenter).joinWithComma(selectedPaperIds);
                ((QuestionWrongPresenter) presenter).exportQuestions("1", "", paperIds, "", "objective", "");
                break;
        }
        // Tracking runs on every click, including early breaks.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Clears the list, then adds every paper view id of each ticked center in order. For unticked
     * centers it removes the first copy of each of their paper ids, which only changes the result
     * when a ticked center earlier in the list shares that paper id.
     */
    public void collectSelectedPaperIds(List<QuestionWrongBean.ResultBean.CenterAndPapersBean> beans) {
        selectedPaperIds.clear();
        for (int i = 0; i < beans.size(); i++) {
            if (beans.get(i).isSelect()) {
                if (beans.get(i).getPaperList() != null && beans.get(i).getPaperList().size() != 0)
                    for (int j = 0; j < beans.get(i).getPaperList().size(); j++) {
                        selectedPaperIds.add(String.valueOf(beans.get(i).getPaperList().get(j).getPaperViewID()));
                    }
            } else {
                if (beans.get(i).getPaperList() != null && beans.get(i).getPaperList().size() != 0)
                    for (int j = 0; j < beans.get(i).getPaperList().size(); j++) {
                        selectedPaperIds.remove(String.valueOf(beans.get(i).getPaperList().get(j).getPaperViewID()));
                    }
            }
        }
    }
}
