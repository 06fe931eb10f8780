/*
 * Builds a shareable clock-in card and saves it as an image. initViews asks the presenter for
 * today's clock-in data, which returns through showShareInfo to fill in the nickname, time,
 * clocked days, study hours, quiz correct rate and avatar. initData puts a random rounded
 * background behind the card. Tapping save captures the card layout into shareBitmap and writes it
 * out by a path chosen by OS version: direct before Android 6.0, behind a storage-permission check
 * up to 29, and through MediaStore above 29. The permission callbacks save that same shareBitmap,
 * and onDestroy releases the shared PermissionHelper.
 */
package com.talvivel.ruidaschool.app.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.app.model.entity.ClockInShaerBean;
import com.talvivel.ruidaschool.app.presenter.ClockInPresenter;
import com.talvivel.ruidaschool.app.view.ClockInShareView;
import com.talvivel.ruidaschool.common.mvp.BaseMvpActivity;
import com.talvivel.ruidaschool.common.util.CommonUtil;
import com.talvivel.ruidaschool.common.util.GlideUtil;
import com.talvivel.ruidaschool.common.util.SpanTextBuilder;
import com.talvivel.ruidaschool.common.util.ToastUtil;
import com.talvivel.ruidaschool.network3.NetworkSettings;
import com.talvivel.ruidaschool.download.util.StringBuilderUtil;
import com.talvivel.ruidaschool.permission.PermissionCallback;
import com.talvivel.ruidaschool.permission.PermissionHelper;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.Random;

public class ClockInShareActivity extends BaseMvpActivity<ClockInPresenter> implements View.OnClickListener, ClockInShareView, PermissionCallback {

    private ImageView backgroundImageView;
    private ImageView avatarImageView;
    private TextView nickNameTextView;
    private TextView clockInTimeTextView;
    private TextView clockedDaysTextView;
    private TextView studyDurationTextView;
    private TextView correctRateTextView;
    private TextView saveShareTextView;
    private RelativeLayout shareLayout;
    //权限请求弹窗的锚点
    private LinearLayout rootLayout;
    //待保存的图片
    private Bitmap shareBitmap;
    /**
     * initData picks its background from this table with nextInt(7), so only an index from 0 to 6
     * is drawn.
     */
    private int[] backgroundResIds = new int[]{
            R.mipmap.daka_bg_1, R.mipmap.daka_bg_2, R.mipmap.daka_bg_3, R.mipmap.daka_bg_4,
            R.mipmap.daka_bg_5, R.mipmap.daka_bg_6, R.mipmap.daka_bg_7, R.mipmap.daka_bg_8
    };


    public static void start(Context context) {
        Intent intent = new Intent(context, ClockInShareActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected ClockInPresenter createPresenter() {
        return new ClockInPresenter();
    }

    @Override
    protected void handleIntent(Intent intent) {

    }

    @Override
    protected void initViews() {
        commonTitleView.setTitle(getString(R.string.clock_in_share));
        // The back arrow goes to onClick, which finishes the screen when the id is
        // R.id.bar_left_iv.
        commonTitleView.getLeftImageView().setOnClickListener(this);
        shareLayout = findViewById(R.id.clock_in_rl);
        rootLayout = findViewById(R.id.clock_in_ll_root);
        avatarImageView = findViewById(R.id.user_hear_iv);
        backgroundImageView = findViewById(R.id.iv_clock_bg);
        nickNameTextView = findViewById(R.id.user_nick_tv);
        clockInTimeTextView = findViewById(R.id.tv_clock_in_time);
        clockedDaysTextView = findViewById(R.id.tv_clocked_in_day);
        studyDurationTextView = findViewById(R.id.tv_study_course_day);
        correctRateTextView = findViewById(R.id.tv_see_course_time);
        saveShareTextView = findViewById(R.id.tv_save_share);
        saveShareTextView.setOnClickListener(this);
        //加载打卡数据
        presenter.loadClockIn();
    }

    @Override
    protected void initData() {
        Random backgroundRandom = new Random();
        int index = backgroundRandom.nextInt(7);
        int resId = backgroundResIds[index];
        // The background corners are rounded to 8dp, which dp2px converts to pixels for this
        // screen's density.
        GlideUtil.loadResourceRounded(backgroundImageView, resId, CommonUtil.dp2px(this, 8.0f));
    }


    @Override
    public void showShareInfo(ClockInShaerBean bean) {
        ClockInShaerBean.ResultBean result = bean.getResult();
        // With a null result, every field keeps its layout default.
        if (result != null) {
            nickNameTextView.setText(result.getNickName());
            String time = result.getNowTime();
            String clockInSuccess = getString(R.string.clocked_in_success);
            // The text is the server's time, a space, and the success message.
            clockInTimeTextView.setText(time + " " + clockInSuccess);

            nickNameTextView.setText(result.getNickName());

            clockedDaysTextView.setText(result.getSignInCount());
            //1.divide计算时 保留小数
            //2.数字部分的长度作为 setStart 的起点
            //3.setEnd--结束
            String studyDurationString = String.valueOf(result.getStudyTimeToday());
            // Converts today's study seconds to hours, so 5400 seconds gives 1.5.
            float hours = CommonUtil.divideToFloat(studyDurationString, "3600", 1, 4);
            String studyDuration;
            // Zero hours is printed as the integer 0, giving "0h" rather than a float form.
            if (hours == 0) {
                studyDuration = StringBuilderUtil.getBuilder()
                        .appendInt(0).appendStr("h")
                        .build();
            } else {
                studyDuration = StringBuilderUtil.getBuilder()
                        .appendFloat(hours).appendStr("h")
                        .build();
            }
            // hourLength marks where the unit starts: "0h" gives 1, and 1.5 hours gives
            // "1.5".length() = 3, so the span covers just "h" at 3 to 4. This holds only if
            // appendFloat writes the number as String.valueOf does.
            int hourLength = 1;
            if (hours != 0) {
                String hoursString = String.valueOf(hours);
                hourLength = hoursString.length();
            }
            SpannableStringBuilder studyDurationBuilder = SpanTextBuilder
                    .with(studyDuration, this)
                    .setProportion(0.6f)
                    .setStart(hourLength)
                    .setEnd(studyDuration.length())
                    .build();
            studyDurationTextView.setText(studyDurationBuilder);

            // A rate that is not numeric is shown as 0%. Otherwise the fraction is scaled to a
            // percentage, so "0.5" becomes 50.0.
            float correctFloat = CommonUtil.isNumeric(result.getQzScoreRate()) ? Float.parseFloat(result.getQzScoreRate()) : 0;
            float correctRateFloat = correctFloat * 100f;
            // "50.0" is divided by 1 with no decimals to give 50, so the text becomes "50%" and
            // the proportion-0.6 span covers "%" from index 2 to 3.
            String rate = String.valueOf(correctRateFloat);
            //divide计算时 不保留小数
           int finalRate = CommonUtil.divideToInt(rate, "1", 0, 4);

            String accurateRate = StringBuilderUtil.getBuilder()
                    .appendInt(finalRate).appendStr("%")
                    .build();
            int rateLength = String.valueOf(finalRate).length();

            SpannableStringBuilder correctRateBuilder = SpanTextBuilder
                    .with(accurateRate, this)
                    .setProportion(0.6f)
                    .setStart(rateLength)
                    .setEnd(accurateRate.length())
                    .build();
            correctRateTextView.setText(correctRateBuilder);
            // The default avatar image stands in when the icon URL cannot be shown.
            GlideUtil.loadCircleImage(this, avatarImageView, result.getIconUrl(), R.mipmap.mine_wd_morentouxiang);
        }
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
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.bar_left_iv:
                finish();
                break;
            case R.id.tv_save_share:
                // The card is captured when the user taps, and kept in shareBitmap so a later
                // permission callback saves this same image.
                shareBitmap = GlideUtil.captureView(shareLayout);
                if (PermissionHelper.getInstance().isPreMarshmallow()) {
                    // Before runtime permissions (Android 6.0), the bitmap is written directly
                    // under a fixed name.
                    GlideUtil.saveBitmapToExternal(shareBitmap, ClockInShareActivity.this, "clock_in_rui_da");
                } else {
                    //系统版本 <= 29 时保存到外部公共存储
                    if (NetworkSettings.getOsVersion() <= 29) {
                        // When the permission is already held, the name gets the current millis,
                        // so each save gets a distinct file name.
                        if (PermissionHelper.getInstance().bindActivity(this).isPermissionGranted(android.Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                            String name = "clock_in_rui_da" + System.currentTimeMillis();
                            GlideUtil.saveBitmapToExternal(shareBitmap,ClockInShareActivity.this,name);
                        } else {
                            // Shows the rationale popup anchored to rootLayout. The outcome
                            // arrives through onGranted, onDenied or onAlreadyGranted, since this
                            // activity is passed as the callback.
                            PermissionHelper.getInstance().bindActivity(this)
                                    .setup(
                                            getString(R.string.talvivel_edu_want_get_the_store),
                                            getString(R.string.talvivel_edu_want_get_the_store_is_use),
                                            ClockInShareActivity.this,
                                            android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                    .showRequestPopup(rootLayout);
                        }
                    } else {
                        //系统版本 > 29 时保存到mediaStore
                        String name = "clock_in_rui_da" + System.currentTimeMillis();
                        // When getOsVersion() reports above 29, the image goes to MediaStore as
                        // JPEG with no storage-permission check.
                        GlideUtil.saveBitmapToMediaStore(this, shareBitmap, name, "image/jpeg");
                    }
                }
                break;
        }
        // Every click is tracked, the back arrow included.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    public int getLayoutId() {
        return R.layout.clock_share_activity;
    }

    @Override
    public void onGranted() {
        // Saves the bitmap captured at the tap, under the fixed name.
        GlideUtil.saveBitmapToExternal(shareBitmap, ClockInShareActivity.this, "clock_in_rui_da");
    }

    @Override
    public void onDenied() {
        // Only a toast is shown on denial; nothing is saved, and shareBitmap stays for a later
        // tap.
        ToastUtil.show(this, getString(R.string.talvivel_edu_want_get_the_store_tips));
    }

    @Override
    public void onAlreadyGranted() {
        GlideUtil.saveBitmapToExternal(shareBitmap, ClockInShareActivity.this, "clock_in_rui_da");
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the shared PermissionHelper that bindActivity tied to this activity.
        PermissionHelper.getInstance().release();
    }
}
