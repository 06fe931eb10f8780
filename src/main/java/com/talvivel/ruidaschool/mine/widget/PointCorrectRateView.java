/*
 * Shows a year's knowledge-point correct rates as a horizontal list. Each constructor inflates the
 * layout, gives the RecyclerView a horizontal DLLinearLayoutManager and one
 * PointCorrectRateRecyclerAdapter. initData requests the rates through MineDataLoader. Its
 * observer hides the view on a missing body, a code other than 1 or an empty list; otherwise it
 * shows the view, sorts the entries and passes them to the adapter.
 */
package com.talvivel.ruidaschool.mine.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import com.obdera.baseui.widget.DLLinearLayoutManager;
import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.mine.adapter.PointCorrectRateRecyclerAdapter;
import com.talvivel.ruidaschool.mine.model.MineDataLoader;
import com.talvivel.ruidaschool.mine.model.api.MineApi;
import com.talvivel.ruidaschool.mine.model.entity.PointScoreRate;

import java.util.Collections;
import java.util.List;

//知识点正确率自定义View
public class PointCorrectRateView extends FrameLayout {

    /**
     * Created once in the constructor and reused; each successful response is passed to it through
     * setData.
     */
    private PointCorrectRateRecyclerAdapter mRecyclerAdapter;

    /**
     * All three constructors do the same setup: horizontal layout, not reversed, with a new
     * adapter.
     */
    public PointCorrectRateView(Context context) {
        super(context);
        LayoutInflater.from(getContext()).inflate(R.layout.point_correct_rate_view_layout, this, true);
        RecyclerView mRecyclerView = findViewById(R.id.point_correct_view_recyclerView);

        DLLinearLayoutManager linearLayoutManager = new DLLinearLayoutManager(getContext(),
                RecyclerView.HORIZONTAL,
                false);
        mRecyclerView.setLayoutManager(linearLayoutManager);

        mRecyclerAdapter = new PointCorrectRateRecyclerAdapter();
        mRecyclerView.setAdapter(mRecyclerAdapter);
    }

    public PointCorrectRateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(getContext()).inflate(R.layout.point_correct_rate_view_layout, this, true);
        RecyclerView mRecyclerView = findViewById(R.id.point_correct_view_recyclerView);
        DLLinearLayoutManager linearLayoutManager = new DLLinearLayoutManager(getContext(),
                RecyclerView.HORIZONTAL,
                false);
        mRecyclerView.setLayoutManager(linearLayoutManager);

        mRecyclerAdapter = new PointCorrectRateRecyclerAdapter();
        mRecyclerView.setAdapter(mRecyclerAdapter);
    }

    public PointCorrectRateView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(getContext()).inflate(R.layout.point_correct_rate_view_layout, this, true);
        RecyclerView mRecyclerView = findViewById(R.id.point_correct_view_recyclerView);
        DLLinearLayoutManager linearLayoutManager = new DLLinearLayoutManager(getContext(),
                RecyclerView.HORIZONTAL,
                false);
        mRecyclerView.setLayoutManager(linearLayoutManager);

        mRecyclerAdapter = new PointCorrectRateRecyclerAdapter();
        mRecyclerView.setAdapter(mRecyclerAdapter);
    }

    /**
     * No handle to the request is kept, so repeated calls are not cancelled and each response is
     * handled as it arrives.
     */
    public void initData(String yearId) {
        //知识点正确率
        MineDataLoader.getInstance().request(MineApi.getPointScoreRate(yearId))
                .subscribe(getPointScoreRateObserver());
    }

    /**
     * Builds the observer that either hides the view or loads the sorted rates into the adapter.
     */
    private Observer<PointScoreRate> getPointScoreRateObserver() {
        return new Observer<PointScoreRate>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(PointScoreRate pointScoreRate) {
                // A missing body or a code other than 1 hides the whole view, and the adapter
                // keeps any earlier data.
                if (pointScoreRate == null) {
                    PointCorrectRateView.this.setVisibility(GONE);
                    return;
                }
                if (pointScoreRate.getCode() != 1) {
                    PointCorrectRateView.this.setVisibility(GONE);
                    return;
                }
                List<PointScoreRate.ResultBean> result = pointScoreRate.getResult();
                if (result == null || result.size() == 0) {
                    PointCorrectRateView.this.setVisibility(GONE);
                } else {
                    PointCorrectRateView.this.setVisibility(VISIBLE);
                    // Sorts the response's list in place by ResultBean's own compareTo before it
                    // reaches the adapter.
                    Collections.sort(result);
                    mRecyclerAdapter.setData(result);
                }
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        };
    }

}
