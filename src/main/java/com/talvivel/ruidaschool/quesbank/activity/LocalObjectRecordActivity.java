/*
 * Lists the locally cached answer records for one chapter and reopens a chosen record as an
 * objective quiz. The chapter id arrives through start and handleIntent. Each onResume asks
 * LocalCachePresenter to load that chapter's cache, and the presenter delivers the rows through
 * showLocalCache, so the list refreshes every time the screen comes back. A tap copies the
 * record's paper type into the shared QuizSession before QuizHelper starts the quiz from the
 * cached bean.
 */
package com.talvivel.ruidaschool.quesbank.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.common.mvp.BaseMvpActivity;
import com.talvivel.ruidaschool.common.mvp.Presenter;
import com.talvivel.ruidaschool.common.util.CommonUtil;
import com.talvivel.ruidaschool.quesbank.adapter.LocalObjectRecordAdapter;
import com.talvivel.ruidaschool.quesbank.database.QuestionLocalCacheBean;
import com.talvivel.ruidaschool.quesbank.keyboard.QuizHelper;
import com.talvivel.ruidaschool.quesbank.keyboard.QuizSession;
import com.talvivel.ruidaschool.quesbank.presenter.LocalCachePresenter;
import com.talvivel.ruidaschool.quesbank.view.LocalQuesCacheView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.List;

public class LocalObjectRecordActivity extends BaseMvpActivity implements LocalQuesCacheView {
    /**
     * May be null when the intent lacks the extra; it is passed to the presenter unchanged.
     */
    private String chapterId;
    private LocalObjectRecordAdapter adapter;

    @Override
    protected Presenter createPresenter() {
        return newPresenter();
    }

    public static void start(Context context, String chapterId) {
        Intent intent = new Intent(context, LocalObjectRecordActivity.class);
        intent.putExtra("chapterId", chapterId);
        context.startActivity(intent);
    }

    protected LocalCachePresenter newPresenter() {
        return new LocalCachePresenter();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_local_object_record_layout;
    }

    @Override
    protected void handleIntent(Intent intent) {
        if (intent != null) {
            chapterId = intent.getStringExtra("chapterId");
        }
    }

    @Override
    protected void initViews() {
        commonTitleView.setTitle("答题记录");
        commonTitleView.getLeftImageView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        RecyclerView rv = findViewById(R.id.local_objective_record_rv);
        rv.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new LocalObjectRecordAdapter(R.layout.adapter_local_objective_record_recycler_item_layout);
        rv.setAdapter(adapter);
        rv.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // The first item gets 12dp above it and the last gets 16dp below it, while middle
                // items get no offset. With a single item, position 0 is also the last, so the
                // second set replaces the first and leaves only the 12dp top.
                int position = parent.getChildAdapterPosition(view);
                if (parent.getAdapter() != null){
                    if (position == parent.getAdapter().getItemCount() - 1) {
                        outRect.set(0, 0, 0, CommonUtil.dp2px(getContext(), 16.0F));
                    }
                    if (position == 0) {
                        outRect.set(0, CommonUtil.dp2px(getContext(), 12.0F) , 0, 0);
                    }
                }
            }
        });
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Reads the item from the field rather than the callback argument; a null item is
                // ignored.
                QuestionLocalCacheBean cacheBean = LocalObjectRecordActivity.this.adapter.getItem(position);
                if (cacheBean == null)
                    return;
                // The paper type is set on the shared session first, and the quiz is then started
                // from the same cached bean.
                QuizSession.getInstance().getDoQuestionParameter().setPaperType(cacheBean.getPaperTypeName());
                QuizHelper.startObjectQuizFromCache(getContext(), 25, cacheBean);
            }
        });
    }

    @Override
    protected void initData() {
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void showMessage(String message) {

    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    protected void onResume() {
        // Reloading here rather than in initData refreshes the list on first show and again after
        // returning from a quiz.
        super.onResume();
        ((LocalCachePresenter) presenter).loadLocalCache(chapterId);
    }

    @Override
    public void showLocalCache(List<QuestionLocalCacheBean> list) {
        // Results that arrive before initViews has built the adapter are dropped; otherwise
        // setNewData replaces the whole list.
        if (adapter == null)
            return;
        adapter.setNewData(list);
    }
}
