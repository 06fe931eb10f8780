/*
 * Shows the account's phone number and whether each of three third-party logins is bound, and lets
 * the user bind or unbind them. initData asks the presenter for the bind status and shows a masked
 * phone number. The presenter's answer arrives in showBindInfo, which caches it in bindInfo and
 * sets each row's label. A tap on a platform row reads that cache: 0 starts authorization, and any
 * other value opens the unbind popup. showBindResult later updates both the label and the cache,
 * and onActivityResult also hands every activity result to UMShareAPI.
 */
package com.talvivel.ruidaschool.mine.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.app.util.ShareHelper;
import com.talvivel.ruidaschool.common.mvp.BaseMvpActivity;
import com.talvivel.ruidaschool.common.mvp.Presenter;
import com.talvivel.ruidaschool.common.util.CommonUtil;
import com.talvivel.ruidaschool.common.util.ToastUtil;
import com.talvivel.ruidaschool.login.model.entity.PageExtra;
import com.talvivel.ruidaschool.mine.model.entity.GetIsBindAllPlatInfo;
import com.talvivel.ruidaschool.mine.presenter.BindPlatformPresenter;
import com.talvivel.ruidaschool.mine.view.ThirdPartyBindView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.umeng.socialize.UMShareAPI;

public class BindAccountActivity extends BaseMvpActivity<BindPlatformPresenter> implements View.OnClickListener, ThirdPartyBindView {

    /**
     * Label views: the masked phone number, plus one bound/unbound label per platform.
     */
    private TextView mobileTv, weChatTv, qqTv, weiboTv;

    /**
     * Bind status cached from showBindInfo. It is null until the presenter answers, and while it
     * is null a platform tap only records the click. showBindResult updates it in place, so the
     * next tap chooses correctly between authorizing and unbinding.
     */
    private GetIsBindAllPlatInfo.ResultBean bindInfo;
    /**
     * Root layout handed to the presenter as the parent for its bind/unbind popups.
     */
    private LinearLayout rootView;


    /**
     * Presenter factory that createPresenter delegates to, so a subclass can override it to supply
     * a different presenter.
     */
    protected BindPlatformPresenter newPresenter() {
        return new BindPlatformPresenter();
    }

    @Override
    protected BindPlatformPresenter createPresenter() {
        return newPresenter();
    }

    @Override
    public int getLayoutId() {
        return R.layout.bind_account_activity;
    }

    @Override
    protected void handleIntent(Intent intent) {
    }

    @Override
    protected void initViews() {
        commonTitleView.setTitle(getString(R.string.mine_fragment_setting));
        // The back arrow shares this activity's listener; onClick finishes only when the clicked
        // view's id is R.id.bar_left_iv.
        commonTitleView.getLeftImageView().setOnClickListener(this);

        mobileTv = findViewById(R.id.tv_bind_mobile);
        RelativeLayout weChatRl = findViewById(R.id.rl_bind_wei_xin);
        RelativeLayout qqRl = findViewById(R.id.rl_bind_qq);
        RelativeLayout weiboRl = findViewById(R.id.rl_bind_weibo);

        weChatTv = findViewById(R.id.bind_we_chat_tv);
        qqTv = findViewById(R.id.bind_qq_tv);
        weiboTv = findViewById(R.id.bind_weibo_tv);

        rootView = findViewById(R.id.ll_bind_account_rootView);
        RelativeLayout bindMobileRl = findViewById(R.id.rl_bind_phone_number);


        weChatRl.setOnClickListener(this);
        qqRl.setOnClickListener(this);
        weiboRl.setOnClickListener(this);
        bindMobileRl.setOnClickListener(this);
        ShareHelper.getInstance();


    }

    @Override
    protected void initData() {
        // 查詢綁定狀況
        presenter.checkBindStatus();

        // The status request above runs separately, and its result comes back through
        // showBindInfo. If no phone number is stored, the phone label keeps whatever the layout
        // gives it.
        String phoneNumber = PageExtra.getMobilePhone();
        if (TextUtils.isEmpty(phoneNumber)) {
            return;
        }
        //隱藏手機號碼部分敏感內容
        phoneNumber = CommonUtil.replaceRange(PageExtra.getMobilePhone(), 3, 7, "****");

        // CommonUtil.replaceRange is called with the range 3 to 7 and the text "****" to hide the
        // middle of the stored number before display.
        mobileTv.setText(phoneNumber);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bar_left_iv:
                finish();
                break;
            case R.id.rl_bind_wei_xin:// 微信
                // This early return skips the tracking call at the end of onClick, so the click is
                // tracked here instead and each tap is still recorded exactly once.
                if (bindInfo == null) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                // A value of 0 means not bound, which starts authorization; anything else opens
                // the popup in unbind mode (true). The key "webchat6" is the same flag that
                // showBindResult switches on.
                if (bindInfo.getWebchat6() == 0) {
                    // 未授权
                    presenter.authorizeWeChat(this, "webchat6");
                } else {
                    // 已经授权 显示解绑 popup window
                    presenter.showBindWeChatPopup(BindAccountActivity.this, rootView, true, "webchat6");
                }
                break;
            case R.id.rl_bind_qq:// qq
                if (bindInfo == null) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }

                // Same pattern for QQ, using the key "qq1".
                if (bindInfo.getQq1() == 0) {
                    // 未授权
                    presenter.authorizeWeChat(this, "qq1");
                } else {
                    // 已经授权 显示解绑 popup window
                    presenter.showBindWeChatPopup(BindAccountActivity.this, rootView, true, "qq1");
                }
                break;
            case R.id.rl_bind_weibo:// 微博
                if (bindInfo == null) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }

                // Same pattern for Weibo, using the key "weibo".
                if (bindInfo.getWeibo() == 0) {
                    // 未授权
                    presenter.authorizeWeChat(this, "weibo");
                } else {
                    // 已经授权 显示解绑 popup window
                    presenter.showBindWeChatPopup(BindAccountActivity.this, rootView, true, "weibo");
                }
                break;
            case R.id.rl_bind_phone_number:// 手机号码
                // The phone row always opens the popup with false and an empty key. It does not
                // check bindInfo, so it works before the status has loaded.
                presenter.showBindWeChatPopup(BindAccountActivity.this, rootView, false, "");
                break;
            default:
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void showMessage(String message) {
        ToastUtil.showToast(this, message);
    }

    @Override
    public Context getContext() {
        return this;
    }


    public static void start(Activity activity) {
        Intent intent = new Intent(activity, BindAccountActivity.class);
        activity.startActivity(intent);
    }

    @Override
    public void showLoading() {
        CommonUtil.showLoadingDialog(getContext());
    }

    @Override
    public void hideLoading() {
        CommonUtil.dismissLoadingDialog();
    }

    @Override
    public void showBindInfo(GetIsBindAllPlatInfo.ResultBean resultBean) {
        this.bindInfo = resultBean;
        if (1 == resultBean.getQq1()) {
            qqTv.setText(getString(R.string.we_chat_bind));
        } else {
            qqTv.setText(getString(R.string.we_chat_un_bind));
        }

        if (1 == resultBean.getWebchat6()) {
            weChatTv.setText(getString(R.string.we_chat_bind));
        } else {
            weChatTv.setText(getString(R.string.we_chat_un_bind));
        }

        if (1 == resultBean.getWeibo()) {
            weiboTv.setText(getString(R.string.we_chat_bind));
        } else {
            weiboTv.setText(getString(R.string.we_chat_un_bind));
        }

    }

    /**
     * When the presenter calls showProgress, this screen closes rather than showing progress.
     */
    @Override
    public void showProgress() {
        finish();
    }

    @Override
    public void showBindResult(String flag, int isBind) {

        switch (flag) {
            case "webchat6":
                if (1 == isBind) {
                    weChatTv.setText(getString(R.string.we_chat_bind));
                } else {
                    weChatTv.setText(getString(R.string.we_chat_un_bind));
                }
                if (bindInfo != null) {
                    bindInfo.setWebchat6(isBind);
                }
                break;

            case "qq1":
                if (1 == isBind) {
                    qqTv.setText(getString(R.string.we_chat_bind));
                } else {
                    qqTv.setText(getString(R.string.we_chat_un_bind));
                }
                if (bindInfo != null) {
                    bindInfo.setQq1(isBind);
                }
                break;

            case "weibo":
                if (1 == isBind) {
                    weiboTv.setText(getString(R.string.we_chat_bind));
                } else {
                    weiboTv.setText(getString(R.string.we_chat_un_bind));
                }
                if (bindInfo != null) {
                    bindInfo.setWeibo(isBind);
                }
                break;
            default:
                break;
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes the result on to UMShareAPI after the normal activity handling.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }
}
