/*
 * Lists the user's noted questions for one type and lets them open a chapter or go on to export
 * them. The `type` extra decides in `initViews` which list is built. Type 1 gets an expandable
 * objective adapter wrapped by an expandable item manager. Any other value gets a flat subjective
 * adapter whose clicks open a chapter screen. `initData` asks the presenter for the notes, and
 * `showNoteList` hands the reply to whichever adapter exists and rebuilds `exportData` for the
 * export button. `type` is read in `initViews`, so it relies on `handleIntent` having run first.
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
import com.talvivel.ruidaschool.common.mvp.BaseMvpActivity;
import com.talvivel.ruidaschool.common.mvp.Presenter;
import com.talvivel.ruidaschool.common.util.ToastUtil;
import com.talvivel.ruidaschool.player.listener.OnItemClickListener;
import com.talvivel.ruidaschool.quesbank.adapter.ObjectiveNoteQuesAdapter;
import com.talvivel.ruidaschool.quesbank.adapter.SubjectiveNoteAdapter;
import com.talvivel.ruidaschool.quesbank.mode.entity.ObjectiveExportCommonData;
import com.talvivel.ruidaschool.quesbank.mode.entity.QuesNoteData;
import com.talvivel.ruidaschool.quesbank.mode.entity.QuesNoteQuesData;
import com.talvivel.ruidaschool.quesbank.presenter.QuesNotePresenter;
import com.talvivel.ruidaschool.quesbank.view.QuesNoteView;
import com.talvivel.ruidaschool.quesbank.widget.QuesBankSelectTitleBar;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;

public class QuesNoteQuesActivity extends BaseMvpActivity implements View.OnClickListener, QuesNoteView {

    /**
     * 1 selects the objective list and any other value selects the subjective list; defaults to 1
     * when the extra is absent.
     */
    private int type;
    private ObjectiveNoteQuesAdapter objectiveAdapter;
    private SubjectiveNoteAdapter subjectiveAdapter;
    private QuesBankSelectTitleBar titleBar;
    /**
     * Created only for type 1, so it stays null for the subjective list.
     */
    private RecyclerView.Adapter wrappedAdapter;
    private RecyclerViewExpandableItemManager expandableManager;
    /**
     * Last list delivered by the presenter, kept so a subjective click position can be mapped back
     * to its chapter.
     */
    private List<QuesNoteQuesData.Result> results;
    /**
     * One entry per non-null result, rebuilt on each non-empty load and handed to the export
     * screen as it stands when the button is pressed.
     */
    ArrayList<ObjectiveExportCommonData> exportData;

    @Override
    protected Presenter createPresenter() {
        return newNotePresenter();
    }

    public static void start(Context context, int type) {
        Intent intent = new Intent(context, QuesNoteQuesActivity.class);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_objective_collection;
    }

    /**
     * `initData` casts the presenter to `QuesNotePresenter`, so an override must return that class
     * or a subclass.
     */
    protected QuesNotePresenter newNotePresenter() {
        return new QuesNotePresenter();
    }

    @Override
    public StatusView createTitleView() {
        titleBar = new QuesBankSelectTitleBar(this);
        return titleBar;
    }

    @Override
    protected void handleIntent(Intent intent) {
        if (intent != null) {
            type = intent.getIntExtra("type", 1);
        }
    }

    @Override
    protected void initViews() {
        titleBar.setTitle("笔记题目");
        titleBar.getSettingIv().setVisibility(View.GONE);
        RecyclerView recyclerView = findViewById(R.id.collection_list_rv);
        // A null saved state means every group starts collapsed each time the screen is built.
        expandableManager = new RecyclerViewExpandableItemManager(null);

        recyclerView.setLayoutManager(new DLLinearLayoutManager(getContext()));
        if (type == 1) {
            // Change animations are turned off so that expanding or collapsing a group does not
            // cross-fade the rebound rows.
            objectiveAdapter = new ObjectiveNoteQuesAdapter(expandableManager);
            ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(
                    false);
            // The RecyclerView gets the wrapper rather than the raw adapter, so the manager can
            // translate flat positions into group and child positions.
            wrappedAdapter = expandableManager.createWrappedAdapter(objectiveAdapter);
            recyclerView.setAdapter(wrappedAdapter);
            expandableManager.attachRecyclerView(recyclerView);
        } else {
            subjectiveAdapter = new SubjectiveNoteAdapter();
            recyclerView.setAdapter(subjectiveAdapter);
            subjectiveAdapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    // Before any load `results` is null, and a position past its end is also
                    // rejected; both cases show the error toast instead of opening a chapter.
                    if (results != null && results.size() > position) {
                        QuesNoteQuesData.Result result = results.get(position);
                        if (result == null) {
                            showMessage("当前点击条目数据有误!");
                            return;
                        }
                        SubQuestionSecondActivity.start(QuesNoteQuesActivity.this, 1,
                                result.getChapterName(), String.valueOf(result.getChapterID()));
                    } else {
                        showMessage("当前点击条目数据有误!");
                    }

                }
            });
        }
        TextView exportTv = findViewById(R.id.collection_export_tv);
        // The back icon and the export text share `onClick`, which tells them apart by view id.
        titleBar.getBackIv().setOnClickListener(this);
        exportTv.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // `initData` is also the retry action in `showLoadError`, so each retry starts from a new
        // empty export list.
        exportData = new ArrayList<>();
        ((QuesNotePresenter) presenter).loadNoteQuestions(type);

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.collection_export_tv) {
            // If nothing has loaded yet, the export screen receives an empty list.
            QuesExportActivity.start(getContext(), type, 3, exportData);
        } else if (id == R.id.question_bank_select_title_back_iv) {
            finish();
        }
        // Tracking runs after either branch and also for ids that match neither.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void showNoteList(List<QuesNoteQuesData.Result> data) {
        hideErrorState();
        // The reply is stored even when null or empty, so a later click falls into the error-toast
        // path.
        results = data;
        if (data != null && data.size() > 0) {
            // Only the adapter created for the current type is non-null; the other branch's
            // adapter stays null.
            if (type == 1 && objectiveAdapter != null) {
                objectiveAdapter.setData(data);
            } else if (subjectiveAdapter != null) {
                subjectiveAdapter.setDataNotify(data);
            }
            buildExportData(data);
        } else {
            // Empty state without a retry button, unlike the load-error view.
            showErrorView("暂无内容", "", false, null);
        }

    }

    /**
     * Converts each non-null result into an export entry with its non-null points; a null point
     * list yields an empty point list. For example, results [A with 3 points, one of them null;
     * null] give one entry holding 2 points.
     */
    private void buildExportData(List<QuesNoteQuesData.Result> data) {
        exportData.clear();
        for (int i = 0; i < data.size(); i++) {
            QuesNoteQuesData.Result result = data.get(i);
            if (result != null) {
                List<ObjectiveExportCommonData.PointList> pointLists = new ArrayList<>();
                List<QuesNoteQuesData.Result.PointList> dataPointList = result.getPointList();
                for (int j = 0; dataPointList != null && j < dataPointList.size(); j++) {
                    QuesNoteQuesData.Result.PointList pointList = dataPointList.get(j);
                    if (pointList != null) {
                        pointLists.add(new ObjectiveExportCommonData.PointList(pointList.getPointID(), pointList.getPointName(), pointList.getPoiQuesCount()));
                    }
                }
                ObjectiveExportCommonData itemData = new ObjectiveExportCommonData(pointLists, result.getChapterID(), result.getChaQuesCount(), result.getChapterName());
                itemData.setQuestionID(result.getCourseID());
                exportData.add(itemData);
            }
        }
    }

    @Override
    public void showError(String msg) {
    }

    @Override
    public void showNote(QuesNoteData.ResultDTO data) {
    }

    @Override
    public void showLoadError(String msg) {
        // Retry simply reruns `initData`, reloading the same type from the start.
        showErrorView(msg, "重新加载", true, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initData();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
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
    public void showMessage(String msg) {
        ToastUtil.showToast(getContext(), msg);
    }

    @Override
    public Context getContext() {
        return this;
    }
}
