/*
 * Shows the homework collection list in one of two forms chosen by the homeworkType argument: type
 * 1 gets an expandable grouped list, and any other value gets a flat list whose rows open a
 * second-level collection screen. initView inflates the layout, builds the list and export button,
 * then asks the presenter for matching data. The presenter answers through showCollection for type
 * 1 or showCollectionUpdate otherwise. Both callbacks rebuild exportDataList, which the export
 * button hands to the export screen.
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
import com.talvivel.ruidaschool.common.util.ToastUtil;
import com.talvivel.ruidaschool.common.fragment.BasePresenterFragment;
import com.talvivel.ruidaschool.common.mvp.BasePresenter;
import com.talvivel.ruidaschool.player.listener.OnItemClickListener;
import com.talvivel.ruidaschool.study.views.HomeworkCollectionView;
import com.talvivel.ruidaschool.study.activity.HomeworkCollectionSubSecondActivity;
import com.talvivel.ruidaschool.study.activity.HomeworkExportActivity;
import com.talvivel.ruidaschool.study.adapter.HomeworkCollectionAdapter;
import com.talvivel.ruidaschool.study.adapter.HomeworkCollectionSubAdapter;
import com.talvivel.ruidaschool.study.presenter.HomeworkCollectionPresenter;
import com.talvivel.ruidaschool.study.model.entity.HomeworkCollectionInfo;
import com.talvivel.ruidaschool.study.model.entity.HomeworkExportCommonData;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;

public class HomeworkCollectionFragment extends BasePresenterFragment implements View.OnClickListener,
        HomeworkCollectionView {

    private RecyclerView.Adapter wrappedAdapter;
    private RecyclerViewExpandableItemManager expandableManager;
    private HomeworkCollectionAdapter collectionAdapter;
    private HomeworkCollectionSubAdapter subAdapter;
    /**
     * 1 selects the expandable list; any other value, including the default 0 when there are no
     * arguments, selects the flat list.
     */
    private int homeworkType;
    /**
     * Set only by showCollectionUpdate, so flat-list clicks are checked against the last loaded
     * data.
     */
    private List<HomeworkCollectionInfo.Result> resultList;
    /**
     * Created in initRecyclerView before loadData runs, then refilled in place by fillExportData.
     */
    ArrayList<HomeworkExportCommonData> exportDataList;

    public HomeworkCollectionFragment() {
    }

    public static HomeworkCollectionFragment newInstance(int type) {
        HomeworkCollectionFragment fragment = new HomeworkCollectionFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("homeworkType", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected BasePresenter createPresenter() {
        return buildPresenter();
    }

    protected HomeworkCollectionPresenter buildPresenter() {
        return new HomeworkCollectionPresenter();
    }

    @Override
    protected void initData() {
        Bundle bundle = this.getArguments();
        if (bundle != null) {
            homeworkType = bundle.getInt("homeworkType");
        }
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        initBaseLayout(R.layout.activity_objective_collection);
        initRecyclerView();
        loadData();
    }

    protected void initRecyclerView() {
        RecyclerView recycler = (RecyclerView) findViewById(R.id.collection_list_rv);
        if (homeworkType == 1) {
            // On the expandable path the manager wraps collectionAdapter, and the RecyclerView is
            // given the wrapped adapter rather than collectionAdapter itself.
            expandableManager = new RecyclerViewExpandableItemManager(null);
            recycler.setLayoutManager(new DLLinearLayoutManager(getContext()));

            collectionAdapter = new HomeworkCollectionAdapter(expandableManager);
            ((SimpleItemAnimator) recycler.getItemAnimator()).setSupportsChangeAnimations(false);
            wrappedAdapter = expandableManager.createWrappedAdapter(collectionAdapter);
            recycler.setAdapter(wrappedAdapter);
            expandableManager.attachRecyclerView(recycler);
        } else {
            subAdapter = new HomeworkCollectionSubAdapter();
            recycler.setLayoutManager(new LinearLayoutManager(getContext()));
            recycler.setAdapter(subAdapter);
            subAdapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    // Rejects positions beyond the loaded list, such as a click before data
                    // arrives, and null entries; either case only shows a message.
                    if (resultList != null && resultList.size() > position) {
                        HomeworkCollectionInfo.Result cataName = resultList.get(position);
                        if (cataName == null) {
                            showMessage("当前点击条目数据有误!");
                        } else {
                            // Opens the second-level screen with the row's name and its id
                            // converted to a String.
                            HomeworkCollectionSubSecondActivity.start(getContext(), 0,
                                    cataName.getName(), String.valueOf(cataName.getId()));
                        }

                    } else {
                        showMessage("当前点击条目数据有误!");
                    }
                }
            });
        }

        TextView export = (TextView) findViewById(R.id.collection_export_tv);
        export.setOnClickListener(this);
        exportDataList = new ArrayList<>();
    }

    /**
     * The presenter call must match homeworkType, because each call reports back through the
     * callback that fills that type's adapter.
     */
    protected void loadData() {
        if (homeworkType == 1) {
            ((HomeworkCollectionPresenter) presenter).loadCollections();
        } else {
            ((HomeworkCollectionPresenter) presenter).loadCollectionResults();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.collection_export_tv) {
            if (homeworkType == 1) {
                // The first argument is 1 for the expandable type and 0 otherwise; the list is
                // whatever the last load produced, and it is empty before any data arrives.
                HomeworkExportActivity.start(getContext(), 1, 2, exportDataList);
            } else {
                HomeworkExportActivity.start(getContext(), 0, 2, exportDataList);
            }
        }
        // Reports every click to the analytics tracker, whichever view was clicked.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void showCollection(HomeworkCollectionInfo info) {
        // Type-1 path: only a non-empty result fills the adapter and export data and clears the
        // error view; an empty or null list shows a toast and leaves earlier content.
        List<HomeworkCollectionInfo.Result> list = info.getResult();
        if (list != null && list.size() > 0) {
            collectionAdapter.setData(list);
            fillExportData(list);
            hideErrorState();
        } else {
            showToast("暂无内容");
        }
    }

    @Override
    public void showCollectionError(String msg) {
        showToast(msg);
    }

    /**
     * Clearing first makes each load replace the export data rather than append to it. Null
     * results and null points are skipped, and each remaining result becomes one entry with its
     * points, question, count, name and id.
     */
    private void fillExportData(List<HomeworkCollectionInfo.Result> list) {
        exportDataList.clear();
        for (int i = 0; i < list.size(); i++) {
            HomeworkCollectionInfo.Result result = list.get(i);
            if (result != null) {
                List<HomeworkCollectionInfo.Result.Point> point = result.getPoint();
                List<HomeworkExportCommonData.PointList> pointData = new ArrayList<>();
                for (int j = 0; j < point.size(); j++) {
                    HomeworkCollectionInfo.Result.Point pointTmp = point.get(j);
                    if (pointTmp != null) {
                        HomeworkExportCommonData.PointList item = new HomeworkExportCommonData.PointList(pointTmp.getId(), pointTmp.getName(), pointTmp.getCount());
                        pointData.add(item);
                    }
                }
                HomeworkExportCommonData commonData = new HomeworkExportCommonData(pointData, result.getQuestion(), result.getCount(), result.getName(), result.getId());
                exportDataList.add(commonData);
            }
        }
    }

    @Override
    public void showCollectionWarning(String msg) {
        // Shows the error view with no retry action; a later successful load hides it through
        // hideErrorState.
        showErrorView(msg, "", false, null);
    }

    @Override
    public void showCollectionUpdate(HomeworkCollectionInfo info) {
        // Flat-list path: the list is stored for click lookups before subAdapter is notified, and
        // then the export data is rebuilt.
        List<HomeworkCollectionInfo.Result> list = info.getResult();
        if (list != null && list.size() > 0) {
            resultList = list;
            subAdapter.setDataNotify(resultList);
            fillExportData(list);
            hideErrorState();
        } else {
            showToast("暂无内容");
        }
    }

    @Override
    public void showLoading() {
        // The loading state uses the base class's loadingView.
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

}
