/*
 * Shows one live course's study report for a year: its title, a ranking sentence and three ring
 * progress bars with labels for sign-in rate, replays watched against live sessions, and
 * completion rate. initData requests the course list through MineDataLoader, and the observer
 * stores the list in result. The observer hides the whole view when the answer is missing, its
 * code is not 1, the list is empty or the first entry is null; otherwise it shows the first
 * course. The switch icon then steps through result using cutSelect, and setDataInfo redraws every
 * label and ring for the chosen entry.
 */
package com.talvivel.ruidaschool.mine.widget;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.common.util.CommonUtil;
import com.talvivel.ruidaschool.common.util.SpanTextBuilder;
import com.talvivel.ruidaschool.download.util.StringBuilderUtil;
import com.talvivel.ruidaschool.mine.model.MineDataLoader;
import com.talvivel.ruidaschool.mine.model.api.MineApi;
import com.talvivel.ruidaschool.mine.model.entity.MyStudyTimeLiveCourse;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.List;

public class LiveDataView extends FrameLayout {
    private TextView tvTitle;
    private ImageView ivQieHuan;
    private ImageView ivRank;
    private TextView tvStudyTime;
    private TextView tvStudyRank;
    private TextView tvLivingSignIn;
    private TextView tvLiveDataRate;
    private TextView tvLearnCompletion;
    private StudyReportProgressBar mSignInProgressBar;
    private StudyReportProgressBar mRateProgressBar;
    private StudyReportProgressBar mCompletionProgressBar;
    private Context mContext;

    /**
     * List from the last response with code 1; stays null until then, and while null a tap on the
     * switch icon only records the click.
     */
    private List<MyStudyTimeLiveCourse.ResultBean> result;
    /**
     * Index into result of the course on screen; onNext sets it back to 0 for each new list, and
     * the switch click wraps it to 0 after the last entry.
     */
    private int cutSelect;//控制当前选择展示第几个
    /** The request of the year asked for last. */
    private Disposable courseRequest;

    public LiveDataView(Context context) {
        super(context);
        initView(context);
    }

    public LiveDataView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public LiveDataView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    /**
     * Every constructor ends here: inflates the layout into this view, caches the children and
     * gives the three rings grey-track starting colors, which setDataInfo replaces with tinted
     * tracks once data is shown.
     */
    private void initView(Context context) {
        mContext = context;
        LayoutInflater.from(context).inflate(R.layout.study_report_live_data_view_layout, this, true);
        tvTitle = findViewById(R.id.study_report_live_data_view_title_tv);
        ivQieHuan = findViewById(R.id.study_report_live_data_view_qiehuan_iv);
        ivRank = findViewById(R.id.study_report_live_data_view_ranking_iv);
        tvStudyTime = findViewById(R.id.study_report_live_data_view_study_time_tv);
        tvStudyRank = findViewById(R.id.study_report_live_data_view_study_ranking_tv);
        tvLivingSignIn = findViewById(R.id.study_report_live_data_living_sign_in_tv);
        tvLiveDataRate = findViewById(R.id.study_report_live_data_rate_tv);
        tvLearnCompletion = findViewById(R.id.study_report_live_data_learning_completion_tv);
        mSignInProgressBar = findViewById(R.id.study_report_live_data_living_sign_in_progress_bar);
        mRateProgressBar = findViewById(R.id.study_report_live_data_rate_of_learning_progress_bar);
        mCompletionProgressBar = findViewById(R.id.study_report_live_data_learning_completion_progress_bar);
        mSignInProgressBar.setCircleColor(R.color.color_F0F0F0, R.color.color_F64E4D, 10);
        mRateProgressBar.setCircleColor(R.color.color_F0F0F0, R.color.color_2F6AFF, 10);
        mCompletionProgressBar.setCircleColor(R.color.color_F0F0F0, R.color.color_FFCE43, 10);

        // Advances to the next course or wraps to the first; every exit path, including the early
        // returns, passes the view to the click-tracking helper.
        ivQieHuan.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (result == null) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                //说明还有下个课程可以遍历
                MyStudyTimeLiveCourse.ResultBean selectItemBean;
                // With 3 courses and cutSelect 1, 3 > 2 so entry 2 is shown; with cutSelect 2, 3 >
                // 3 fails and the display wraps to entry 0.
                if (result.size() > cutSelect + 1) {
                    selectItemBean = result.get(cutSelect + 1);
                    // A null next entry leaves cutSelect unchanged, so the current course stays on
                    // screen.
                    if (selectItemBean == null) {
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        return;
                    }
                    cutSelect++;
                    setDataInfo(selectItemBean);
                } else {
                    //已到最后一个，从第一个重新开始
                    cutSelect = 0;
                    selectItemBean = result.get(cutSelect);
                    setDataInfo(selectItemBean);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * Each call issues a new request and drops the one of the year asked for before, so its answer
     * never lands over this year's. On success the list is replaced and the display restarts at
     * the first course.
     */
    public void initData(String yearId) {
        // Drops the earlier request so that its answer cannot be shown after the answer for this
        // year.
        if (courseRequest != null) {
            courseRequest.dispose();
        }
        // The observer's onSubscribe stores the new subscription in courseRequest, so the next
        // call can dispose it.
        MineDataLoader.getInstance().request(MineApi.getMyStudyTimeLiveCourse(yearId))
                .subscribe(getMyStudyTimeLiveCourseObserver());

    }

    /**
     * Builds the observer that turns a course-list response into either a hidden view or the first
     * course on screen.
     */
    private Observer<MyStudyTimeLiveCourse> getMyStudyTimeLiveCourseObserver() {
        return new Observer<MyStudyTimeLiveCourse>() {

            @Override
            public void onSubscribe(Disposable d) {
                courseRequest = d;
            }

            @Override
            public void onNext(MyStudyTimeLiveCourse myStudyTimeLiveCourse) {
                // A missing body or a code other than 1 hides the whole card and leaves result as
                // it was.
                if (myStudyTimeLiveCourse == null) {
                    LiveDataView.this.setVisibility(GONE);
                    return;
                }
                if (myStudyTimeLiveCourse.getCode() != 1) {
                    LiveDataView.this.setVisibility(GONE);
                    return;
                }
                // The list is stored before the empty check, so an empty answer still replaces the
                // previous list.
                result = myStudyTimeLiveCourse.getResult();
                if (result == null || result.size() == 0) {
                    LiveDataView.this.setVisibility(GONE);
                } else {
                    // The switch icon appears only when there is more than one course to step
                    // through.
                    if (result.size() > 1) {
                        ivQieHuan.setVisibility(View.VISIBLE);
                    } else {
                        ivQieHuan.setVisibility(View.GONE);
                    }
                    MyStudyTimeLiveCourse.ResultBean resultBean = result.get(0);
                    // A null first entry hides the card even when later entries exist.
                    if (resultBean == null) {
                        LiveDataView.this.setVisibility(GONE);
                        return;
                    }
                    LiveDataView.this.setVisibility(VISIBLE);
                    // Resets the index so that the next tap moves to entry 1.
                    cutSelect = 0;
                    setDataInfo(resultBean);
                }
            }

            // Errors are ignored: the card keeps whatever it showed before.
            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        };
    }

    /**
     * Fills every label and ring from one entry; the sign-in and completion parts update only when
     * their rate strings are numeric, and otherwise keep the previous course's values.
     */
    private void setDataInfo(MyStudyTimeLiveCourse.ResultBean resultBean) {
        String content;
        // When both ranks are empty, a placeholder replaces the ranking sentence. Only the ranked
        // branch sets the blue text color, so the placeholder keeps the color the view already
        // has.
        if (TextUtils.isEmpty(resultBean.getGroupRank())
                && TextUtils.isEmpty(resultBean.getCourseRank())) {
            content = "还没有发现您的学习记录...";
        } else {
            content = StringBuilderUtil.getBuilder().appendStr("您在班级内排第")
                    .appendStr(resultBean.getGroupRank())
                    .appendStr("名，该课程所有班级中排第")
                    .appendStr(resultBean.getCourseRank())
                    .appendStr("名!")
                    .build();
            tvStudyRank.setTextColor(ContextCompat.getColor(mContext, R.color.color_2F6AFF));
        }
        tvTitle.setText(resultBean.getLiveCourseName());
        // Month number followed by the fixed label text, e.g. month 5 gives "5" plus that label.
        tvStudyTime.setText(StringBuilderUtil.getBuilder().appendStr(resultBean.getStudyMonth()).appendStr("月学习完成度排名").build());
        tvStudyRank.setText(content);
//        直播签到 toLiveRate
//        直播学习率 lookLiveReplayCou / liveCou
//        学习完成率 toStudyRate

        if (CommonUtil.isNumeric(resultBean.getToLiveRate())) {
            float livingSignRate = Float.parseFloat(resultBean.getToLiveRate());//直播签到率
            float livingSignAngle = livingSignRate * 100;
            mSignInProgressBar.setCircleColor(R.color.color_fee4df, R.color.color_F64E4D, 10);
            mSignInProgressBar.setProgress(360 * livingSignRate);
            tvLivingSignIn.setTextColor(ContextCompat.getColor(getContext(), R.color.color_282828));
            int livingSignAngleTemp;
            // A zero rate skips the division and shows "0%".
            if (livingSignAngle == 0) {
                livingSignAngleTemp = 0;
            } else {
                livingSignAngleTemp = CommonUtil.divideToInt(String.valueOf(livingSignAngle),
                        "1", 0, 4);
            }
            String contentStr = StringBuilderUtil.getBuilder().appendInt(livingSignAngleTemp)
                    .appendStr("%")
                    .build();
            // The span runs from the end of the digits to the end of the string, so in "85%" it
            // covers only the "%" at index 2, drawn at proportion 0.6.
            int livingSignAngleLength = String.valueOf(livingSignAngleTemp).length();
            SpannableStringBuilder css = SpanTextBuilder.create(contentStr, mContext)
                    .setProportion(0.6f)
                    .setStart(livingSignAngleLength)
                    .setEnd(contentStr.length())
                    .build();
            tvLivingSignIn.setText(css);
        }

        // Unlike the other two rings, this ring and its label are redrawn for every entry.
        mRateProgressBar.setCircleColor(R.color.color_ddecff, R.color.color_2F6AFF, 10);

        final float liveDataRate;
        int liveDataRateAngle;
        // Replays over live sessions with scale 2: 3 of 4 gives 0.75 and a 270-degree sweep. When
        // liveCou is 0 the division is skipped and the ring is empty.
        if (resultBean.getLiveCou() > 0){
            liveDataRate = CommonUtil.divideToFloat(String.valueOf(resultBean.getLookLiveReplayCou()),
                    String.valueOf(resultBean.getLiveCou()), 2, 4);
            liveDataRateAngle = 360;
        } else {
            liveDataRate = 0.0f;
            liveDataRateAngle = 0;
        }

        mRateProgressBar.setProgress(liveDataRateAngle * liveDataRate);

        tvLiveDataRate.setTextColor(ContextCompat.getColor(getContext(), R.color.color_282828));
        String contentStr = StringBuilderUtil.getBuilder().appendInt(resultBean.getLookLiveReplayCou()).appendStr("/")
                .appendStr(String.valueOf(resultBean.getLiveCou()))
                .build();
        // The digit count plus 1 moves past the slash, so in "3/4" the span starts at index 2 and
        // covers only the total "4".
        int liveDataRateAngleLength = String.valueOf(resultBean.getLookLiveReplayCou()).length() + 1;
        SpannableStringBuilder css = SpanTextBuilder.create(contentStr, mContext)
                .setProportion(0.6f)
                .setStart(liveDataRateAngleLength)
                .setEnd(contentStr.length())
                .build();
        tvLiveDataRate.setText(css);

        // toStudyRate is a percentage, unlike toLiveRate: "80" gives 80 × 360 = 28800, divided by
        // 100 to a 288-degree sweep, and the label "80%".
        if (CommonUtil.isNumeric(resultBean.getToStudyRate())) {
            float studyCompletionRate = Float.parseFloat(resultBean.getToStudyRate());//学习完成率
            float studyCompletionAngle = studyCompletionRate * 360;
            mCompletionProgressBar.setCircleColor(R.color.color_fff7e1, R.color.color_FFCE43, 10);
            mCompletionProgressBar.setProgress(CommonUtil.divideToFloat(String.valueOf(studyCompletionAngle),
                    "100", 1, 4));

            tvLearnCompletion.setTextColor(ContextCompat.getColor(getContext(), R.color.color_282828));
            // A zero rate skips the division; otherwise the rate is divided by 1 into an int with
            // the mode argument 2.
            int studyCompletionAngleTemp = studyCompletionRate == 0 ? 0 :
                    CommonUtil.divideToInt(String.valueOf(studyCompletionRate), "1", 0, 2);
            contentStr = StringBuilderUtil.getBuilder().appendInt(studyCompletionAngleTemp)
                    .appendStr("%")
                    .build();
            int studyCompletionAngleLength = String.valueOf(studyCompletionAngleTemp).length();
            css = SpanTextBuilder.create(contentStr, mContext)
                    .setProportion(0.6f)
                    .setStart(studyCompletionAngleLength)
                    .setEnd(contentStr.length())
                    .build();
            tvLearnCompletion.setText(css);
        }
    }


}
