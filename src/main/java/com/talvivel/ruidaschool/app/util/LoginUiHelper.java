/*
 * Configures the one-key phone login authorisation page and wires up its extra login buttons.
 * buildLoginConfig inflates a custom view holding phone, WeChat, QQ and Weibo buttons and binds
 * their clicks. It then builds the page configuration with that view and the given loading layout
 * attached. A static flag mirrors the agreement checkbox: the SDK action listener and
 * setAgreementChecked write it, and the three social buttons read it before leaving the page. Two
 * small helpers format a numeric string and report the full screen height.
 */
package com.talvivel.ruidaschool.app.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;

import com.chuanglan.shanyan_sdk.OneKeyLoginManager;
import com.chuanglan.shanyan_sdk.listener.ActionListener;
import com.chuanglan.shanyan_sdk.tool.ShanYanUIConfig;
import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.common.util.CommonUtil;
import com.talvivel.ruidaschool.common.util.ToastUtil;
import com.talvivel.ruidaschool.common.util.WindowAlphaUtil;
import com.talvivel.ruidaschool.login.activity.GetVerifyCodeActivity;
import com.talvivel.ruidaschool.login.activity.ThirdPartyLoginTransparentActivity;
import com.talvivel.ruidaschool.login.helper.ShareLoginManager;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.umeng.socialize.bean.SHARE_MEDIA;

public class LoginUiHelper {
    // 协议勾选状态（true被勾选，false没有勾选）
    private static boolean isChecked = false;

    /**
     * Returns the configuration for the authorisation page. Calling this also replaces the SDK's
     * action listener, because bindOtherLoginButtons registers one on the shared manager.
     */
    public static ShanYanUIConfig buildLoginConfig(
            final Context context, RelativeLayout loadingLayout) {
        // The loading layout is made to fill its parent and hidden, so it stays out of view until
        // the SDK shows it.
        loadingLayout.setLayoutParams(new RelativeLayout.LayoutParams(-1, -1));
        loadingLayout.setVisibility(View.GONE);
        // Inflated with no parent, so it is given full-size layout params explicitly before being
        // handed to addCustomView.
        RelativeLayout mOtherOtherLoginView = (RelativeLayout) LayoutInflater.from(context).
                inflate(R.layout.one_key_login_other_login_view_layout, null);
        mOtherOtherLoginView.setLayoutParams(new RelativeLayout.LayoutParams(-1, -1));
        // The buttons are bound before the builder runs, so the view given to addCustomView
        // already has its click handlers. The login button width below is the screen width in dp
        // minus 64; for example, a 360 dp screen gives a 296 dp button.
        bindOtherLoginButtons(context, mOtherOtherLoginView);

        //屏幕宽度转换为dp，再减去屏幕两边各32的宽度
        int mLoginBtnWidth = (int) CommonUtil.px2dp(context, WindowAlphaUtil.getScreenWidth(context)) - 64;

        // 构建授权页面配置
        ShanYanUIConfig mUiConfig = new ShanYanUIConfig.Builder()

                .setStatusBarHidden(false)
                .setStatusBarColor(Color.parseColor("#ffffff"))
                .setLightColor(false)

                .setNavColor(Color.parseColor("#ffffff"))
                .setNavText("")
                .setNavReturnImgPath(ContextCompat.getDrawable(context, R.mipmap.nav_icon_x_black))
                .setNavReturnBtnWidth(25)
                .setNavReturnBtnHeight(25)
                .setNavReturnBtnOffsetX(16)

                .setAuthBGImgPath(ContextCompat.getDrawable(context, R.mipmap.login_bg_greenblue))
                .setDialogDimAmount(0f)

                .setLogoImgPath(ContextCompat.getDrawable(context, R.mipmap.login_logo_80))
                .setLogoWidth(80)
                .setLogoHeight(80)
                .setLogoOffsetY(58)
                .setLogoHidden(false)//默认显示logo

                .setNumberColor(Color.parseColor("#282828"))
                .setNumFieldOffsetY(170)
                .setNumberSize(32)
                .setNumberBold(true)

                .setSloganTextColor(Color.parseColor("#97B6C1"))
                .setSloganTextSize(12)
                .setSloganOffsetY(415)
                .setSloganHidden(false)

                .setLogBtnText(context.getString(R.string.the_phone_number_one_key_to_login))
                .setLogBtnTextColor(Color.parseColor("#ffffff"))
                .setLogBtnImgPath(ContextCompat.getDrawable(context, R.drawable.common_radius_8dp_blue_shape))
                .setLogBtnTextSize(16)
                .setLogBtnHeight(48)
                .setLogBtnOffsetY(350)
                .setLogBtnWidth(mLoginBtnWidth)

                .setAppPrivacyOne("用户使用协议", "https://www.school.example/acthtml/user.html")
                .setAppPrivacyTwo("隐私政策", "https://www.school.example/acthtml/usage.html")
                .setAppPrivacyColor(Color.parseColor("#282828"), Color.parseColor("#2F6AFF"))

                .setPrivacyText("我已阅读并同意", "", "", "", "")
                .setPrivacyOffsetY(294)
                .setPrivacyCustomToastText("请勾选使用协议")

                .setCheckBoxHidden(false)
                //勾选框未选中图片
                .setUncheckedImgPath(ContextCompat.getDrawable(context, R.mipmap.login_icon_weixuanze_12))
                //勾选框选中图片
                .setCheckedImgPath(ContextCompat.getDrawable(context, R.mipmap.login_icon_yixuanze_12))
                .setCheckBoxWH(12, 12)
                //授权页隐私栏checkBox默认状态(true为选中，flase为未选中)
                .setPrivacyState(false)
                //隐私勾选框按钮偏移
                .setcheckBoxOffsetXY(10, 8)
                //授权页隐私栏协议文字大小单位sp
                .setPrivacyTextSize(12)
                //隐私一栏单独设置layout属性
                .setCheckBoxMargin(4,4,0,4)
                .setLoadingView(loadingLayout)//添加加载框
                //设置为true为文字居左
                .setPrivacyOffsetGravityLeft(true)
                .addCustomView(mOtherOtherLoginView, false, false, null)
                .build();
        // The returned configuration stacks the logo at Y offset 58, the number at 170, the
        // privacy line at 294, the button at 350 and the slogan at 415, so moving one can overlap
        // its neighbours.
        return mUiConfig;
    }

    //三方登录按钮
    private static void bindOtherLoginButtons(final Context context, RelativeLayout mOtherOtherLoginView) {
        // Looks up the four buttons in the custom view; each id must exist in that layout for the
        // setOnClickListener calls below to work.
        ImageView ivLoginOther = (ImageView) mOtherOtherLoginView.findViewById(R.id.other_login_type_iv);
        ImageView ivOtherWeiXinLoginType = (ImageView) mOtherOtherLoginView.findViewById(R.id.other_weixin_login_type_iv);
        ImageView ivOtherQQLoginType = (ImageView) mOtherOtherLoginView.findViewById(R.id.other_QQ_login_type_iv);
        ImageView ivOtherWeiboLoginType = (ImageView) mOtherOtherLoginView.findViewById(R.id.other_weibo_login_type_iv);
        // Registers on the shared manager, replacing any earlier listener. Action 2 carries the
        // checkbox state: code 1 means ticked and any other code unticked. Other actions are
        // ignored.
        OneKeyLoginManager.getInstance().setActionListener(new ActionListener() {
            @Override
            public void ActionListner(int action, int code, String result) {
                switch (action) {
                    case 2:
                        switch (code) {
                            case 1:
                                //复选框选中
                                isChecked = true;
                                break;
                            default:
                                //复选框未选中
                                isChecked = false;
                                break;
                        }
                        break;
                }
            }
        });
        //手机登录
        ivLoginOther.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the verification code screen with type "0". The new-task flag lets
                // startActivity work when context is not an Activity. This button does not check
                // the agreement flag.
                Intent intent = new Intent(context, GetVerifyCodeActivity.class);
                intent.putExtra("type", "0");
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
                // The authorisation page is closed only after the next screen has been started.
                OneKeyLoginManager.getInstance().finishAuthActivity();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        //微信第三方登录
        ivOtherWeiXinLoginType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Non-Activity contexts skip everything except click tracking, because the install
                // check needs an Activity.
                if (context instanceof Activity) {
                    // Without a ticked agreement, the handler shows a toast and the user stays on
                    // the page.
                    if (!isChecked) {
                        ToastUtil.showToast(context, "请勾选使用协议");
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        return;
                    }

                    // If WeChat is missing, the handler returns after tracking and leaves the page
                    // open.
                    if (!ShareLoginManager.getInstance().isInstalled((Activity) context, SHARE_MEDIA.WEIXIN)) { // 判断是否安装微信应用
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        return;
                    }
                    //先销毁闪验界面
                    OneKeyLoginManager.getInstance().finishAuthActivity();
                    // WeChat passes 2 here; the QQ handler below passes 1 and the Weibo handler
                    // passes 3.
                    ThirdPartyLoginTransparentActivity.start(context, 2);
                }
                // Tracking runs on every exit path, including the early returns above.
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        //qq第三方登录
        ivOtherQQLoginType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same order as the WeChat handler: agreement flag, then QQ installed, then close
                // the page and start with 1.
                if (context instanceof Activity) {
                    if (!isChecked) {
                        ToastUtil.showToast(context, "请勾选使用协议");
                        SensorsDataAutoTrackHelper.trackViewOnClick(view);
                        return;
                    }
                    if (!ShareLoginManager.getInstance().isInstalled((Activity) context, SHARE_MEDIA.QQ)) {
                        SensorsDataAutoTrackHelper.trackViewOnClick(view);
                        return;
                    }
                    //先销毁闪验界面
                    OneKeyLoginManager.getInstance().finishAuthActivity();
                    ThirdPartyLoginTransparentActivity.start(context, 1);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        //微博第三方登陆
        ivOtherWeiboLoginType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same order again, checking for the Sina Weibo app and starting with 3.
                if (context instanceof Activity) {
                    if (!isChecked) {
                        ToastUtil.showToast(context, "请勾选使用协议");
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        return;
                    }
                    if (!ShareLoginManager.getInstance().isInstalled((Activity) context, SHARE_MEDIA.SINA)) { // 判断是否安装微博应用
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        return;
                    }
                    //先销毁闪验界面
                    OneKeyLoginManager.getInstance().finishAuthActivity();
                    ThirdPartyLoginTransparentActivity.start(context, 3);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * Parses the string as a float and formats it with two decimals in the default locale; for
     * example, "3.14159" gives "3.14". Text that is not a number makes Float.valueOf throw
     * NumberFormatException.
     */
    public static String formatTwoDecimals(String rawSpeed) {
        return String.format("%.2f", Float.valueOf(rawSpeed));
    }

    /**
     * Returns the physical display height in pixels, which is taller than what getMetrics would
     * report whenever system bars take up space.
     */
    public static int getScreenHeight(Activity activity) {
        DisplayMetrics dm = new DisplayMetrics();
        Display display = activity.getWindowManager().getDefaultDisplay();
        // 应该使用这个！包括了屏幕虚拟键的高度
        display.getRealMetrics(dm);
        return dm.heightPixels;
    }

    /**
     * Sets the shared agreement flag directly, with the same effect on the three social buttons as
     * a checkbox callback.
     */
    public static void setAgreementChecked(boolean agreementChecked) {
        isChecked = agreementChecked;
    }
}
