/*
 * Shows a banner image together with the signed-in user's avatar, display name and masked phone
 * number, and decides whether the banner is visible from an authority request. Each of the three
 * constructors does the same setup: it inflates the layout, fills the user block from PageExtra,
 * and then sizes the banner through getScreen. initData(courseId) sends the request through
 * MineDataLoader and wires the banner click. The observer keeps the request's Disposable in
 * authorityRequest so that the next initData call can cancel it. onConfigurationChanged runs
 * getScreen again so the banner height follows the orientation.
 */
package com.talvivel.ruidaschool.mine.widget;

import android.content.Context;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.common.util.CommonUtil;
import com.talvivel.ruidaschool.common.util.GlideUtil;
import com.talvivel.ruidaschool.login.model.entity.PageExtra;
import com.talvivel.ruidaschool.mine.activity.StudyReportThroughTrainActivity;
import com.talvivel.ruidaschool.mine.model.api.MineApi;
import com.talvivel.ruidaschool.mine.model.MineDataLoader;
import com.talvivel.ruidaschool.mine.model.entity.StudyReportAuthority;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

public class ReportThroughTrainView extends FrameLayout {

    /**
     * The banner image. The observer sets its visibility, getScreen sets its height, and initData
     * sets its click listener.
     */
    private ImageView ivThroughTrain;
    /** The authority request of the year asked for last. */
    private Disposable authorityRequest;

    public ReportThroughTrainView(Context context) {
        super(context);
        // The layout is attached to this view, so every findViewById below searches the inflated
        // children.
        LayoutInflater.from(getContext()).inflate(R.layout.study_report_through_train_view_layout, this, true);
        ivThroughTrain = findViewById(R.id.report_through_train_iv);
        ImageView mIvAvatar = findViewById(R.id.report_through_train_user_info_head_portrait_iv);
        TextView mTvName = findViewById(R.id.report_through_train_user_info_user_name_tv);
        TextView mTvPhone = findViewById(R.id.report_through_train_user_info_user_phone_tv);
        GlideUtil.loadImage(getContext(), mIvAvatar, PageExtra.getIconUrl(), R.mipmap.mine_wd_morentouxiang);
        // Picks the first non-empty value among nickname and user name. If both are empty, the
        // mobile phone is used even when it is empty too. For example, an empty nickname with user
        // name "u1" shows "u1".
        mTvName.setText(
                !TextUtils.isEmpty(PageExtra.getNickName())
                        ? PageExtra.getNickName()
                        : !TextUtils.isEmpty(PageExtra.getUserName())
                        ? PageExtra.getUserName()
                        : PageExtra.getMobilePhone());

        // Only numbers longer than 7 characters are masked, which keeps the 3 to 7 range inside
        // the string. Shorter or empty numbers leave the phone text as the layout defines it.
        if (!TextUtils.isEmpty(PageExtra.getMobilePhone()) && PageExtra.getMobilePhone().length() > 7) {
            mTvPhone.setText(CommonUtil.replaceRange(PageExtra.getMobilePhone(), 3, 7, "****"));
        }

        // getScreen reads ivThroughTrain, so it must run after the view lookups above.
        getScreen(getResources().getConfiguration());
    }

    /**
     * Same setup as the one-argument constructor. A change to one constructor has to be repeated
     * in all three.
     */
    public ReportThroughTrainView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(getContext()).inflate(R.layout.study_report_through_train_view_layout, this, true);
        ivThroughTrain = findViewById(R.id.report_through_train_iv);
        ImageView mIvAvatar = findViewById(R.id.report_through_train_user_info_head_portrait_iv);
        TextView mTvName = findViewById(R.id.report_through_train_user_info_user_name_tv);
        TextView mTvPhone = findViewById(R.id.report_through_train_user_info_user_phone_tv);
        GlideUtil.loadImage(getContext(), mIvAvatar, PageExtra.getIconUrl(), R.mipmap.mine_wd_morentouxiang);
        mTvName.setText(
                !TextUtils.isEmpty(PageExtra.getNickName())
                        ? PageExtra.getNickName()
                        : !TextUtils.isEmpty(PageExtra.getUserName())
                        ? PageExtra.getUserName()
                        : PageExtra.getMobilePhone());

        if (!TextUtils.isEmpty(PageExtra.getMobilePhone()) && PageExtra.getMobilePhone().length() > 7) {
            mTvPhone.setText(CommonUtil.replaceRange(PageExtra.getMobilePhone(), 3, 7, "****"));
        }

        getScreen(getResources().getConfiguration());
    }

    /**
     * Same setup as the one-argument constructor, with a default style attribute passed to the
     * superclass.
     */
    public ReportThroughTrainView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(getContext()).inflate(R.layout.study_report_through_train_view_layout, this, true);
        ivThroughTrain = findViewById(R.id.report_through_train_iv);
        ImageView mIvAvatar = findViewById(R.id.report_through_train_user_info_head_portrait_iv);
        TextView mTvName = findViewById(R.id.report_through_train_user_info_user_name_tv);
        TextView mTvPhone = findViewById(R.id.report_through_train_user_info_user_phone_tv);
        GlideUtil.loadImage(getContext(), mIvAvatar, PageExtra.getIconUrl(), R.mipmap.mine_wd_morentouxiang);
        mTvName.setText(
                !TextUtils.isEmpty(PageExtra.getNickName())
                        ? PageExtra.getNickName()
                        : !TextUtils.isEmpty(PageExtra.getUserName())
                        ? PageExtra.getUserName()
                        : PageExtra.getMobilePhone());

        if (!TextUtils.isEmpty(PageExtra.getMobilePhone()) && PageExtra.getMobilePhone().length() > 7) {
            mTvPhone.setText(CommonUtil.replaceRange(PageExtra.getMobilePhone(), 3, 7, "****"));
        }

        getScreen(getResources().getConfiguration());
    }

    /**
     * Each call sends a new authority request, dropping the one of the year asked for before, and
     * replaces the click listener. The banner keeps its layout visibility until a response with
     * code 1 arrives.
     */
    public void initData(String  courseId) {
        if (authorityRequest != null) {
            authorityRequest.dispose();
        }
        // The observer's onSubscribe stores the new Disposable in authorityRequest, so the dispose
        // above always targets the previous call's request.
        MineDataLoader.getInstance()
                .request(MineApi.getMyStudyReportAuthority(courseId))
                .subscribe(getMyStudyReportAuthorityObserver());
        // Each call replaces the listener instead of adding a second one. The activity is started
        // with two empty strings and false.
        ivThroughTrain.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                //穿越报告
                StudyReportThroughTrainActivity.start(getContext(), "", "", false);
                // Reports the click to the analytics tracker after the activity is started.
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * Only responses with code 1 change the banner. Other codes, errors and completion leave it as
     * it is.
     */
    private Observer<StudyReportAuthority> getMyStudyReportAuthorityObserver() {
        return new Observer<StudyReportAuthority>() {
            @Override
            public void onSubscribe(Disposable disposable) {
                // Runs when the subscription starts, before any response, so a quick repeat call
                // of initData can still cancel this request.
                authorityRequest = disposable;
            }

            @Override
            public void onNext(StudyReportAuthority studyReportAuthority) {
                // A response with any code other than 1 is dropped, and the banner keeps its
                // current visibility.
                if (studyReportAuthority.getCode() != 1) {
                    return;
                }
                // With code 1, result true shows the banner and false removes it from layout.
                if (studyReportAuthority.isResult()) {
                    ivThroughTrain.setVisibility(VISIBLE);
                } else {
                    ivThroughTrain.setVisibility(GONE);
                }
            }

            // Errors are ignored, so a failed request leaves the banner as the layout or the last
            // success left it.
            @Override
            public void onError(Throwable throwable) {

            }

            @Override
            public void onComplete() {

            }
        };
    }


    /**
     * Orientation changes reach this view here, and the banner is resized for the new
     * configuration.
     */
    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        getScreen(newConfig);
    }

    /**
     * Only tablets are resized: the banner fills the width and is 150 dp tall in landscape or 128
     * dp otherwise, converted by dp2px. On phones the layout params stay as inflated.
     */
    private void getScreen(Configuration newConfig) {
        if (CommonUtil.isTablet(getContext())) {
            if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                ViewGroup.LayoutParams layoutParams = ivThroughTrain.getLayoutParams();
                layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                layoutParams.height = CommonUtil.dp2px(getContext(), 150);
                ivThroughTrain.setLayoutParams(layoutParams);
            } else {
                ViewGroup.LayoutParams layoutParams = ivThroughTrain.getLayoutParams();
                layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                layoutParams.height = CommonUtil.dp2px(getContext(), 128);
                ivThroughTrain.setLayoutParams(layoutParams);
            }
        }
    }
}
