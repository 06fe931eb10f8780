/*
 * Static help screen that lists the ways to get access to the exclusive question bank, ending with
 * a tappable online-service link. initViews sets the title, wires the back icon and has the
 * presenter turn the fixed text into spannable content.
 */
package com.talvivel.ruidaschool.quesbank.activity;

import android.content.Context;
import android.content.Intent;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.TextView;

import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.common.mvp.BaseMvpActivity;
import com.talvivel.ruidaschool.common.mvp.Presenter;
import com.talvivel.ruidaschool.quesbank.presenter.OnlineServicePresenter;
import com.talvivel.ruidaschool.quesbank.view.QuesHistoryView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

public class ExclusiveBankActivity extends BaseMvpActivity implements View.OnClickListener, QuesHistoryView {

    @Override
    protected Presenter createPresenter() {
        return newPresenter();
    }

    protected OnlineServicePresenter newPresenter() {
        return new OnlineServicePresenter();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_exclusive_bank_layout;
    }

    @Override
    protected void handleIntent(Intent intent) {

    }

    @Override
    protected void initViews() {
        commonTitleView.setTitle("专属题库");
        commonTitleView.getLeftImageView().setOnClickListener(this);
        TextView contentTv = findViewById(R.id.kaitong_vip_bank_content_tv);
        String content = "1、自营渠道：官网和APP下单购买，直接开通权限；" +
                " 2、自营三方渠道：天猫、淘宝、京东，购买后通过订单号开通权限，或者通过图书上的获课码开通权限；" +
                " 3、面授课：通过直属面授分校统计报名数据，人工客服手动开通。" +
                " 4、如果您确认成功购买了上述商品，且未开通专属题库权限，请点击 在线客服 咨询解决。";
        // BufferType.SPANNABLE keeps the spans the presenter builds, and LinkMovementMethod lets a
        // clickable span in the text react to taps.
        contentTv.setText(((OnlineServicePresenter) presenter).buildOnlineServiceText(this , content), TextView.BufferType.SPANNABLE);
        contentTv.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    protected void initData() {

    }

    /**
     * Needs only a Context; no extras are sent, and handleIntent reads none.
     */
    public static void start(Context context){
        context.startActivity(new Intent(context, ExclusiveBankActivity.class));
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
    public void onClick(View view) {
        // Only the back icon is handled, and it closes the screen; every click is then reported
        // through the analytics helper.
        switch (view.getId()) {
            case R.id.bar_left_iv:
                finish();
                break;
            default:
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
