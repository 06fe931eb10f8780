/*
 * Shows a rules page in a web view, with a back button in the common title bar. start launches it
 * with no extras, so handleIntent has nothing to read. initViews loads a fixed page into the view
 * with id rule_webView, and initData then sets the title and the back action. A HomePresenter is
 * created, but none of the ResultView callbacks here do anything.
 */
package com.talvivel.ruidaschool.QuesAnswer.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.just.agentweb.AgentWebView;
import com.talvivel.ruidaschool.QuesAnswer.view.ResultView;
import com.talvivel.ruidaschool.QuesAnswer.presenter.HomePresenter;
import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.common.mvp.BaseMvpActivity;
import com.talvivel.ruidaschool.common.mvp.Presenter;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.jsbridge.JSHookAop;

public class RuleDescribeActivity extends BaseMvpActivity implements ResultView {
    private AgentWebView webView;

    @Override
    protected Presenter createPresenter() {
        return newPresenter();
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, RuleDescribeActivity.class);
        context.startActivity(intent);
    }


    @Override
    protected void initViews() {
        webView = findViewById(R.id.rule_webView);
        String urlString = "http://www.school.example/acthtml/answerShare/answerRule.html";
        webView.loadUrl(urlString);
        // Passes the same view and URL to the analytics JS bridge hook, in addition to the plain
        // loadUrl call above.
        JSHookAop.loadUrl(webView,urlString);
    }

    @Override
    protected void initData() {
        // The title text comes from a string resource, and the title bar's left image finishes the
        // activity.
        commonTitleView.setTitle(getString(R.string.rule_describe));
        webView = findViewById(R.id.time_table_webView);
        commonTitleView.getLeftImageView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    protected HomePresenter newPresenter() {
        return new HomePresenter();
    }

    @Override
    public int getLayoutId() {
        return R.layout.rule_describe_activity;
    }

    @Override
    protected void handleIntent(Intent intent) {
    }

    @Override
    public void showMessage(String msg) {

    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public Context getContext() {
        return this;
    }
}
