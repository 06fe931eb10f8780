/*
 * Lists chapters of homework notes for one homeworkType and offers an export of their points.
 * initView sets up the list for the type and asks the presenter for chapters; showChapterNotes
 * stores them, rebuilds exportData and hands them to whichever adapter exists. Type 0 gets an
 * expandable list driven by RecyclerViewExpandableItemManager, while any other type gets a flat
 * list whose item clicks open a sub-page for that chapter. The export button passes the current
 * exportData, filled only after a successful load, to the export screen.
 */
package com.talvivel.ruidaschool.study.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.obdera.baseui.widget.DLLinearLayoutManager;
import com.h6ah4i.android.widget.advrecyclerview.expandable.RecyclerViewExpandableItemManager;
import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.common.fragment.BasePresenterFragment;
import com.talvivel.ruidaschool.common.mvp.BasePresenter;
import com.talvivel.ruidaschool.common.util.ToastUtil;
import com.talvivel.ruidaschool.player.listener.OnItemClickListener;
import com.talvivel.ruidaschool.study.activity.HomeworkCollectionSubSecondActivity;
import com.talvivel.ruidaschool.study.activity.HomeworkExportActivity;
import com.talvivel.ruidaschool.study.adapter.HomeworkNoteChapterAdapter;
import com.talvivel.ruidaschool.study.adapter.HomeworkNoteChapterObjAdapter;
import com.talvivel.ruidaschool.study.model.entity.HomeworkExportCommonData;
import com.talvivel.ruidaschool.study.model.entity.HomeworkNoteChapterInfo;
import com.talvivel.ruidaschool.study.presenter.ChapterNotePresenter;
import com.talvivel.ruidaschool.study.views.HomeworkNoteChapterView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;

public class HomeworkNoteQuesFragment extends BasePresenterFragment implements View.OnClickListener,
        HomeworkNoteChapterView {
    /**
     * Wrapped adapter produced by expandManager; set only for type 0.
     */
    private RecyclerView.Adapter expandAdapter;

    private RecyclerViewExpandableItemManager expandManager;

    /**
     * Only one of chapterAdapter and objAdapter is created, chosen by homeworkType, so later code
     * null-checks both.
     */
    private HomeworkNoteChapterAdapter chapterAdapter;

    private HomeworkNoteChapterObjAdapter objAdapter;

    private int homeworkType;

    /**
     * Last non-empty chapter list; null until the first successful load, which the item click
     * handler guards against.
     */
    private List<HomeworkNoteChapterInfo.Result> chapters;

    /**
     * Created once in initRecyclerView and refilled in place, so the export click always sends
     * this same list object.
     */
    ArrayList<HomeworkExportCommonData> exportData;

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
    protected BasePresenter createPresenter() {
        return newPresenter();
    }

    public static HomeworkNoteQuesFragment newInstance(int homeworkType) {
        HomeworkNoteQuesFragment fragment = new HomeworkNoteQuesFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("homeworkType", homeworkType);
        fragment.setArguments(bundle);
        return fragment;
    }

    protected ChapterNotePresenter newPresenter() {
        return new ChapterNotePresenter();
    }

    @Override
    protected void initData() {
        Bundle bundle = getArguments();
        if (null != bundle) {
            homeworkType = bundle.getInt("homeworkType");
        }
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);

        initBaseLayout(R.layout.activity_objective_collection);

        initRecyclerView();

        loadChapters();
    }

    protected void initRecyclerView() {
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.collection_list_rv);

        if (homeworkType == 0) {
            // No saved state is given to the manager.
            expandManager = new RecyclerViewExpandableItemManager(null);
            DLLinearLayoutManager layoutManager = new DLLinearLayoutManager(getContext());
            recyclerView.setLayoutManager(layoutManager);
            objAdapter = new HomeworkNoteChapterObjAdapter(expandManager);

            // The cast assumes the view still has its default item animator; change animations are
            // turned off for item changes in the expandable list.
            SimpleItemAnimator animator = (SimpleItemAnimator) recyclerView.getItemAnimator();
            animator.setSupportsChangeAnimations(false);

            expandAdapter = expandManager.createWrappedAdapter(objAdapter);

            recyclerView.setAdapter(expandAdapter);

            expandManager.attachRecyclerView(recyclerView);
        } else {
            chapterAdapter = new HomeworkNoteChapterAdapter();
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
            recyclerView.setAdapter(chapterAdapter);

            chapterAdapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    // position is used directly as an index into chapters; a click before data
                    // arrives or past its end only shows a toast.
                    if (null == chapters || chapters.size() <= position) {
                        showMessage("当前点击条目数据有误!");
                        return;
                    }

                    HomeworkNoteChapterInfo.Result chapter = chapters.get(position);
                    if (null == chapter) {
                        showMessage("当前点击条目数据有误!");
                        return;
                    }

                    // Opens the sub-page with a fixed 1, the chapter name and its id as a string,
                    // e.g. id 42 is sent as "42".
                    HomeworkCollectionSubSecondActivity.start(getContext(), 1, chapter.getName(), String.valueOf(chapter.getId()));
                }
            });
        }

        TextView export = (TextView) findViewById(R.id.collection_export_tv);
        export.setOnClickListener(this);
        exportData = new ArrayList<>();
    }

    protected void loadChapters() {
        ((ChapterNotePresenter) presenter).loadChapterNotes(homeworkType + "");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.collection_export_tv:
                // Type 0 opens the export screen with 1 and any other type with 0; both pass 3 and
                // the shared exportData, which is still empty if no chapters have loaded.
                if (homeworkType == 0) {
                    HomeworkExportActivity.start(getContext(), 1, 3, exportData);
                } else {
                    HomeworkExportActivity.start(getContext(), 0, 3, exportData);
                }
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Turns each chapter into one HomeworkExportCommonData with its points copied as PointList
     * entries; null chapters and null points are skipped, so a chapter with points [a, null, b]
     * exports two entries.
     */
    private void buildExportData(List<HomeworkNoteChapterInfo.Result> list) {
        // Cleared first so a reload replaces the export list instead of adding duplicates.
        exportData.clear();
        for (int i = 0; i < list.size(); i++) {
            HomeworkNoteChapterInfo.Result chapter = list.get(i);
            if (null == chapter) {
                continue;
            }
            
            List<HomeworkNoteChapterInfo.Result.Point> pointList = chapter.getPoint();
            List<HomeworkExportCommonData.PointList> pointsList = new ArrayList<>();
            for (int j = 0; j < pointList.size(); j++) {
                HomeworkNoteChapterInfo.Result.Point point = pointList.get(j);
                if (null == point) {
                    continue;
                }
                
                HomeworkExportCommonData.PointList pointsData = new HomeworkExportCommonData.PointList(point.getId(),point.getName(), point.getCount());
                pointsList.add(pointsData);
            }

            HomeworkExportCommonData exportCommonData = new HomeworkExportCommonData(pointsList,
                    chapter.getQuestion(), chapter.getCount(), chapter.getName(), chapter.getId());
            exportData.add(exportCommonData);
        }
    }

    @Override
    public void showChapterNotes(HomeworkNoteChapterInfo result) {
        hideErrorState();
        // A null or empty result shows the error view and returns, leaving the previously stored
        // chapters and exportData as they were.
        if (result.getResult() == null || result.getResult().size() <= 0) {
            showChapterError("暂无内容");
            return;
        }

        hideErrorState();

        // Stored before the adapters receive it, so the click handler indexes the same list the
        // flat adapter is given.
        chapters = result.getResult();

        buildExportData(result.getResult());

        if (null != chapterAdapter) {
            chapterAdapter.setDataNotify(chapters);
        }

        if (null != objAdapter) {
            objAdapter.setData(chapters);
        }
    }

    @Override
    public void showChapterError(String msg) {
        // Shared by presenter errors and the empty-result case in showChapterNotes.
        showErrorView(msg, "", false, null);
    }
    
}
