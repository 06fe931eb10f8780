/*
 * Shows the agreement for one course, whose id is passed in through the fragment arguments. When
 * the views are built, it asks an AgreementPresenter to load that course. The presenter then calls
 * back through AgreementView: showAgreement on success or updateAgreementStatus on failure. The
 * presenter comes from the overridable newPresenter, and the later casts rely on it being an
 * AgreementPresenter.
 */
package com.talvivel.ruidaschool.study.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.common.mvp.BasePresenter;
import com.talvivel.ruidaschool.common.fragment.BasePresenterFragment;
import com.talvivel.ruidaschool.common.util.ToastUtil;
import com.talvivel.ruidaschool.study.activity.LookTheDocumentActivity;
import com.talvivel.ruidaschool.study.model.entity.AgreementInfo;
import com.talvivel.ruidaschool.study.presenter.AgreementPresenter;
import com.talvivel.ruidaschool.study.views.AgreementView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

/**
 * Shows a course's agreement name and opens its document on tap. Load failures go to commonErrorView,
 * with a retry that reloads the same course.
 */
public class AgreementFragment extends BasePresenterFragment implements AgreementView {

    /**
     * Read from the "courseId" argument. It stays null when the fragment has no arguments.
     */
    private String courseId;
    private TextView pdfTitleTv;
    private TextView seeToPdfTv;

    @Override
    protected BasePresenter createPresenter() {
        // A subclass can override newPresenter. The casts to AgreementPresenter in this class
        // require whatever it returns to be one.
        return newPresenter();
    }

    @Override
    protected void initData() {
        Bundle arguments = getArguments();
        if (arguments != null) {
            // This key must match the one written by newInstance. CourseScheduleFragment uses
            // "courseID" instead.
            courseId = arguments.getString("courseId");
        }
    }

    protected AgreementPresenter newPresenter() {
        return new AgreementPresenter();
    }


    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        initBaseLayout(R.layout.fragment_agreement_layout);
        // The layout is inflated before initViews looks up the text views. The load starts only
        // after both views are found, so showAgreement can use them.
        initViews();
    }

    private void initViews() {
        pdfTitleTv = (TextView) findViewById(R.id.fragment_agreement_pdf_title_tv);
        seeToPdfTv = (TextView) findViewById(R.id.fragment_agreement_see_to_the_pdf_tv);
        ((AgreementPresenter) presenter).loadAgreement(courseId);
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
        ToastUtil.show(activity, msg);
    }


    public static AgreementFragment newInstance (String courseId) {
        AgreementFragment fragment = new AgreementFragment();
        Bundle bundle = new Bundle();
        bundle.putString("courseId", courseId);
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    public void showAgreement(AgreementInfo.ResultBean result) {
        // Hiding the error view clears the message left by an earlier failed load once a retry
        // succeeds.
        commonErrorView.hideView();
        pdfTitleTv.setText(result.getAgreementName());
        seeToPdfTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener captures this result, so each successful load points the tap at its
                // own agreement URL.
                LookTheDocumentActivity.start(activity, result.getAgreementUrl());
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    public void updateAgreementStatus(String msg, boolean isNetError) {
        commonErrorView.setErrText(msg);
        // The retry button is shown only when the failure is a network error.
        commonErrorView.showRetryBtn(isNetError);
        commonErrorView.showView();
        // Retry calls the same loadAgreement(courseId) as the first load, and the outcome comes
        // back through the same two callbacks.
        commonErrorView.onRetry(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((AgreementPresenter) presenter).loadAgreement(courseId);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }
}
