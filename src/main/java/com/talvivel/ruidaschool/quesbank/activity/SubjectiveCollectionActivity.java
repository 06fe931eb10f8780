/*
 * Lists the chapters that hold favorited subjective questions (any type but 1) or noted ones (type
 * 1), and leads on to a chapter's detail or to export. handleIntent reads the type and sets the
 * activity title. initViews sets the bar text and wires the row and export clicks, and initData
 * asks SubjectiveFavPresenter for the favorites of that type. showFavList stores the results. A
 * row click opens SubQuestionSecondActivity for that chapter, and the export button hands the
 * whole list to SubjectiveExportActivity.
 */
package com.talvivel.ruidaschool.quesbank.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obdera.baseui.widget.DLLinearLayoutManager;
import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.common.mvp.BaseMvpActivity;
import com.talvivel.ruidaschool.common.mvp.Presenter;
import com.talvivel.ruidaschool.common.util.ToastUtil;
import com.talvivel.ruidaschool.player.listener.OnItemClickListener;
import com.talvivel.ruidaschool.quesbank.adapter.SubjectiveCollectionAdapter;
import com.talvivel.ruidaschool.quesbank.mode.entity.SubjectiveFavListInfo;
import com.talvivel.ruidaschool.quesbank.presenter.SubjectiveFavPresenter;
import com.talvivel.ruidaschool.quesbank.view.SubjectiveFavListView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.List;

/**
 * 主观题收藏笔记
 */
public class SubjectiveCollectionActivity extends BaseMvpActivity implements View.OnClickListener,
        SubjectiveFavListView {

    /**
     * 1 means notes and anything else means favorites; the value is forwarded unchanged to both
     * follow-up screens.
     */
    private int                      type;
    private SubjectiveCollectionAdapter adapter;
    private List<SubjectiveFavListInfo.ResultBean> results;

    @Override
    protected Presenter createPresenter() {
        return createSubjectiveCollectionPresenter();
    }

    protected SubjectiveFavPresenter createSubjectiveCollectionPresenter() {
        return new SubjectiveFavPresenter();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_subjective_collection_layout;
    }


    @Override
    protected void handleIntent(Intent intent) {
        if (intent == null) return;
        // handleIntent has to run before initViews, which reads type to choose the title bar text.
        type = intent.getIntExtra("type", 0);
        // The activity title set here and the title bar text set in initViews use different
        // wording for the same mode.
        if (type == 1) {
            setTitle("笔记题目列表");
        } else {
            setTitle("题目收藏");
        }
    }

    @Override
    protected void initViews() {
        commonTitleView.setTitle(type == 1 ? "笔记题目" : "收藏题目");
        commonTitleView.getLeftImageView().setOnClickListener(this);
        //初始化adapter
        RecyclerView mRecyclerView = (RecyclerView) findViewById(R.id.sub_collection_list_rv);
        mRecyclerView.setLayoutManager(new DLLinearLayoutManager(this.getContext()));
        adapter = new SubjectiveCollectionAdapter();
        mRecyclerView.setAdapter(adapter);
        TextView subCollectionExportTv = (TextView) findViewById(R.id.sub_collection_export_tv);
        subCollectionExportTv.setOnClickListener(this);
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // A missing list, an out-of-range position and a null row all end in the same
                // error toast instead of opening anything.
                if (results!=null&&results.size()>position){
                    SubjectiveFavListInfo.ResultBean info = results.get(position);
                    if(info==null){
                        showMessage("当前点击条目数据有误!");
                        return;
                    }
                    // Passes the type along with the chapter name and id, so the second-level
                    // screen loads the same kind of item (notes or favorites) for that chapter.
                    SubQuestionSecondActivity.start(SubjectiveCollectionActivity.this, type,info.getChapterName(),info.getChapterID());
                }else{
                    showMessage("当前点击条目数据有误!");
                }

            }
        });
    }

    @Override
    protected void initData() {
        ((SubjectiveFavPresenter) presenter).loadFavorites(type);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bar_left_iv:
                finish();
                break;
            case R.id.sub_collection_export_tv:
                // results is passed as it stands, so it is null if no list has loaded yet; the
                // export screen checks the list for null before reading it.
                SubjectiveExportActivity.start(this,type,results);
                break;
            default:
                break;
        }
        // Tracked for every clicked view, whichever case matched.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public Context getContext() {
        return this;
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
        ToastUtil.show(this, msg);
    }

    public static void start(Context context, int type) {
        Intent intent = new Intent(context, SubjectiveCollectionActivity.class);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    @Override
    public void showError(String errorMsg) {
        // Shows the shared error view with the presenter's message and no retry action.
        showErrorView(errorMsg, "", false, null);
    }

    @Override
    public void showFavList(List<SubjectiveFavListInfo.ResultBean> data) {
        // The error state is cleared first, so the new rows are not hidden behind an earlier error
        // view.
        hideErrorState();
        // The stored list is what the rows show and the item clicks and the export button read.
        this.results=data;
        adapter.setDataNotify(data);
    }
}
