/*
 * Displays a document link passed in through start and opens it in the browser when the text is
 * tapped. handleIntent stores the "url" extra in documentUrl, and initViews uses that field both
 * for the label text and for the click handler. The presenter and the empty view callbacks only
 * satisfy the base activity, so loading and messages do nothing here.
 */
package com.talvivel.ruidaschool.study.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.common.mvp.BaseMvpActivity;
import com.talvivel.ruidaschool.common.util.CommonUtil;
import com.talvivel.ruidaschool.study.presenter.StudyPresenter;
import com.talvivel.ruidaschool.study.views.ChapterBaseView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

/**
 * @Description : 查看文档
 */
public class LookTheDocumentActivity extends BaseMvpActivity implements ChapterBaseView {

    private String documentUrl;


    /**
     * Passes the link as the "url" string extra that handleIntent reads back.
     */
    public static void start(Context context, String url) {
        Intent intent = new Intent(context, LookTheDocumentActivity.class);
        intent.putExtra("url", url);
        context.startActivity(intent);
    }

    @Override
    protected void handleIntent(Intent intent) {
        // Reads from getIntent() rather than from the parameter; documentUrl stays null if no
        // extra was set.
        if (getIntent() != null) {
            documentUrl = getIntent().getStringExtra("url");
        }

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_look_the_document_layout;

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initViews() {
        commonTitleView.setTitle(getString(R.string.study_look_the_document_download));
        commonTitleView.getLeftImageView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // The label shows the raw link text and is itself the tap target.
        TextView url = findViewById(R.id.study_look_the_document_content_tv);
        url.setText(documentUrl);
        url.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the stored field rather than the label text, so the opened link is the one
                // passed to start.
                CommonUtil.openInBrowser(LookTheDocumentActivity.this, documentUrl);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    public void showMessage(String message) {

    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    protected StudyPresenter createPresenter() {
        return new StudyPresenter();
    }

    @Override
    public Context getContext() {
        return this;
    }
}
