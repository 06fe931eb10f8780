/*
 * Lists question ranges from one book, chosen by sourceType (4 error, 5 collect, 6 note), with the
 * range count driven by totalNum. handleIntent must run before initViews because the title and
 * adapter depend on the extras. When the user picks a range, its start and end are appended to the
 * incoming params and passed to the objective or subjective question screen, chosen by
 * objectOrSubject.
 */
package com.talvivel.ruidaschool.questionbank.activity;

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
import com.talvivel.ruidaschool.download.util.StringBuilderUtil;
import com.talvivel.ruidaschool.questionbank.adapter.QuestionAllErrorAdapter;
import com.talvivel.ruidaschool.questionbank.helper.QuestionNavigator;
import com.talvivel.ruidaschool.questionbank.presenter.QuestionModelPresenter;
import com.talvivel.ruidaschool.questionbank.view.QuestionNoticeView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

/**
 * @desc：全部错题列表
 */
public class QuestionAllErrorActivity extends BaseMvpActivity implements View.OnClickListener, QuestionNoticeView {

    private RecyclerView recyclerView;
    private QuestionAllErrorAdapter adapter;
    private TextView tipView;

    private String barTitle;
    private String title;
    private int totalNum, objectOrSubject, sourceType, dataSource;
    private String[] params, selectedParams;

    @Override
    protected Presenter createPresenter() {
        return createAllErrorPresenter();
    }

    public static void start(Context context, String title, int totalNum, int objectOrSubject, int sourceType, int dataSource, String[] params) {
        Intent intent = new Intent(context, QuestionAllErrorActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("totalNum", totalNum);
        intent.putExtra("objectOrSubject", objectOrSubject);
        intent.putExtra("sourceType", sourceType);
        intent.putExtra("dataSource", dataSource);
        intent.putExtra("params", params);
        context.startActivity(intent);
    }

    protected QuestionModelPresenter createAllErrorPresenter() {
        return new QuestionModelPresenter();
    }

    @Override
    protected void handleIntent(Intent intent) {
        if (intent != null) {
            title = intent.getStringExtra("title");
            // Missing numeric extras become -1. A sourceType of -1 matches no title case below, so
            // barTitle stays null.
            totalNum = intent.getIntExtra("totalNum", -1);
            objectOrSubject = intent.getIntExtra("objectOrSubject", -1);
            sourceType = intent.getIntExtra("sourceType", -1);
            dataSource = intent.getIntExtra("dataSource", -1);
            params = intent.getStringArrayExtra("params");
        }
    }

    @Override
    protected void initViews() {
        // Any sourceType other than 4, 5 or 6 leaves barTitle null, which then reaches both the
        // title bar and the tip text.
        switch (sourceType) {
            case 4:
                barTitle = getString(R.string.question_error);
                break;
            case 5:
                barTitle = getString(R.string.question_home_collect);
                break;
            case 6:
                barTitle = getString(R.string.question_home_note);
                break;
            default:
                break;
        }

        commonTitleView.setTitle(barTitle);
        commonTitleView.getLeftImageView().setOnClickListener(this);
        tipView = (TextView) findViewById(R.id.tv_question_item_tip);
        recyclerView = (RecyclerView) findViewById(R.id.rv_question_error);
        recyclerView.setLayoutManager(new DLLinearLayoutManager(this));
        adapter = new QuestionAllErrorAdapter();
        recyclerView.setAdapter(adapter);
        adapter.setTotalCount(totalNum);
        adapter.setRangeListener(new QuestionAllErrorAdapter.RangeSelectListener() {
            @Override
            public void onRangeSelected(int start, int end) {
                // The range bounds go at the end of the query params. For example, two incoming
                // params and a range 21 to 40 give four entries, with "21" and "40" at indexes 2
                // and 3.
                selectedParams = new String[]{String.valueOf(start), String.valueOf(end)};
                String[] newParams = concatParams(params, selectedParams);
                // objectOrSubject 0 opens the objective screen and any other value the subjective
                // one. Both open at position 0 and get the same source type, data source and
                // title.
                if (objectOrSubject == 0) {
                    QuestionNavigator.openObjectiveQuestion(QuestionAllErrorActivity.this, sourceType, dataSource, newParams, title, 0);
                } else
                    QuestionNavigator.openSubjectiveQuestion(QuestionAllErrorActivity.this, sourceType, dataSource, newParams, title, 0);
            }
        });
    }

    @Override
    protected void initData() {
        // The tip is three pieces joined in order: the current label, the bar title and the
        // error-book tip text.
        tipView.setText(StringBuilderUtil.getBuilder().appendStr(getString(R.string.question_current))
                .appendStr(barTitle).appendStr(getString(R.string.question_error_book_tips)).build());

    }

    //能够拼接两个字符串数组
    private String[] concatParams(String[] params, String... extraParams) {
        // Copies params first and then the extras after them, keeping the order of both. params
        // must not be null, because its length is read straight away.
        int length = params.length + extraParams.length;
        String[] result = new String[length];
        for (int i = 0; i < params.length; i++) {
            result[i] = params[i];
        }
        for (int i = params.length; i < length; i++) {
            result[i] = extraParams[i - params.length];
        }
        return result;
    }

    @Override
    public int getLayoutId() {
        return R.layout.question_all_error_activity;
    }

    @Override
    public Context getContext() {
        return this;
    }

    /**
     * Loading callbacks have empty bodies, so nothing is shown while the presenter works.
     */
    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void showMessage(String message) {
        ToastUtil.showToast(this, message);
    }

    @Override
    public void onClick(View v) {
        // Only the title bar's back icon is handled, and every click is still reported to
        // analytics.
        switch (v.getId()) {
            case R.id.bar_left_iv:
                finish();
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }


}
