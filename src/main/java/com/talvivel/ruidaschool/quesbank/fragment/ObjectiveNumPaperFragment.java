/*
 * Shows the list of papers for one objective paper type, chosen by the int type argument.
 * loadPaperTitle asks the presenter for the locally cached paper under a title picked by type, and
 * then for the remote list. showPaper rebuilds the list with a blank entry at position 0 and
 * passes the list, type and unsubmitted paper id to the adapter. The list is reloaded on creation,
 * on the home refresh event with value 1, and from the retry button of the error view.
 */
package com.talvivel.ruidaschool.quesbank.fragment;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.common.util.CommonUtil;
import com.talvivel.ruidaschool.common.fragment.BasePresenterFragment;
import com.talvivel.ruidaschool.quesbank.view.ObjectivePaperCacheView;
import com.talvivel.ruidaschool.quesbank.adapter.ObjectiveNumPaperAdapter;
import com.talvivel.ruidaschool.quesbank.presenter.ObjectivePaperPresenter;
import com.talvivel.ruidaschool.quesbank.database.QuestionLocalCacheBean;
import com.talvivel.ruidaschool.quesbank.mode.entity.ObjectivePaperData;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.Subscriber;

public class ObjectiveNumPaperFragment extends BasePresenterFragment implements ObjectivePaperCacheView {
    /**
     * Once any response with a result arrives, position 0 always holds a blank entry, so an empty
     * list means nothing has loaded yet. showError relies on that.
     */
    private List<ObjectivePaperData.Result.ResultDTO> paperItems=new ArrayList<>();
    private int type;
    ObjectiveNumPaperAdapter adapter;
    @Override
    protected ObjectivePaperPresenter createPresenter() {
        return new ObjectivePaperPresenter();
    }

    @Override
    protected void initData() {
        Bundle arguments = getArguments();
        if (arguments == null) return;
        // The default 1 applies when the key is missing. With no arguments at all, type stays 0,
        // which loadPaperTitle treats like any type other than 1 and uses the second title.
        type = arguments.getInt("type", 1);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        initBaseLayout(R.layout.fragment_question_objective_num_paper_layout);
        initViews();
        loadPaperTitle();
    }

    private void initViews() {
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.question_objective_paper_recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        adapter = new ObjectiveNumPaperAdapter();
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                int maxPosition = parent.getChildAdapterPosition(view);
                // Only the last adapter position gets an 8dp bottom offset. The left offset is 0
                // and other items keep their existing offsets.
                if (parent.getAdapter() != null && maxPosition == (parent.getAdapter().getItemCount() - 1)) {
                    int bottom = CommonUtil.dp2px(getContext(), 8);
                    int left = CommonUtil.dp2px(getContext(), 0);
                    outRect.set(left, 0, 0, bottom);
                }
            }
        });
    }

    /**
     * Both the cached and the remote request start on every call. Type 1 uses the first title, and
     * every other value uses the second.
     */
    private void loadPaperTitle() {
        if (type==1){
            ((ObjectivePaperPresenter)presenter).loadLocalObjectivePaper("智能组卷（客观一）");
        }else {
            ((ObjectivePaperPresenter)presenter).loadLocalObjectivePaper("智能组卷（客观二）");
        }
        ((ObjectivePaperPresenter)presenter).loadObjectivePaper(type);
    }

    @Subscriber(tag = "question_home_fragment_refresh_data")
    public void onHomeRefreshData(int event) {
        if (event == 1) {
            loadPaperTitle();
        }
    }
    public static ObjectiveNumPaperFragment newInstance(int type){
        ObjectiveNumPaperFragment fragment = new ObjectiveNumPaperFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type",type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void showCacheItem(QuestionLocalCacheBean cacheBean) {

    }

    @Override
    public void showPaper(ObjectivePaperData paperData) {
        ObjectivePaperData.Result result = paperData.getResult();
        if (result!=null){
            paperItems.clear();
            int unSubmitPaperId = result.getUnSubmitPaperId();
            List<ObjectivePaperData.Result.ResultDTO> resultDTOS = result.getResult();
            if (resultDTOS!=null&&resultDTOS.size()>0){
                // The blank entry is inserted into the response list itself before copying, so
                // real papers start at position 1. Three papers become four items.
                resultDTOS.add(0,new ObjectivePaperData.Result.ResultDTO());
                paperItems.addAll(resultDTOS);
            }else {
                //空布局
                ObjectivePaperData.Result.ResultDTO dto = new ObjectivePaperData.Result.ResultDTO();
                // With no papers the list holds only the blank entry. The adapter still receives
                // it together with unSubmitPaperId.
                paperItems.add(0,dto);
            }
            adapter.setData(paperItems,type,unSubmitPaperId);
        }
        // Runs even when the result is null, in which case the list and adapter are left
        // unchanged.
        hideErrorState();
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void showError(String message) {
        // The error view replaces the screen only when nothing has loaded yet, so a list that is
        // already shown stays visible. Its retry button reruns both loads.
        if (paperItems.size()==0) {
            showErrorView(message, "重新加载",true,new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    loadPaperTitle();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }
    }

    @Override
    public void showMessage(String message) {

    }
}
