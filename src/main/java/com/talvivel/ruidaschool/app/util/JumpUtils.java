/*
 * Routes the app's navigation requests to screens and external apps. Home icon keys and numeric
 * icon codes map to product lists, product details, schedule, teacher, branch, recommendation,
 * errata and law screens, and most branches also log a click event through UmengAnalytics. The law
 * screen opens only when PageExtra.isLogin() is true and otherwise starts one-key login. openLink
 * sends taobao.com and tmall.com links to the Taobao app, Weibo profile links to the Weibo app,
 * and everything else to the browser. A third-party launch first checks isAppInstalled, which
 * opens the browser itself when the app is missing, and then shows showLeaveAppDialog, whose allow
 * button calls back into a LoadingView that builds and starts the intent.
 */
package com.talvivel.ruidaschool.app.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.app.activity.CorrigendumActivity;
import com.talvivel.ruidaschool.app.activity.LawStatuteActivity;
import com.talvivel.ruidaschool.app.activity.MainActivity;
import com.talvivel.ruidaschool.app.activity.NationalBranchActivity;
import com.talvivel.ruidaschool.app.activity.ProductDetailActivity;
import com.talvivel.ruidaschool.app.activity.ProductListActivity;
import com.talvivel.ruidaschool.app.activity.RecommendCourseListActivity;
import com.talvivel.ruidaschool.app.activity.TeacherTeamActivity;
import com.talvivel.ruidaschool.app.activity.TimeTableActivity;
import com.talvivel.ruidaschool.app.view.LoadingView;
import com.talvivel.ruidaschool.common.util.CommonUtil;
import com.talvivel.ruidaschool.common.util.ToastUtil;
import com.talvivel.ruidaschool.common.util.WindowAlphaUtil;
import com.talvivel.ruidaschool.common.widget.DLPopWindow;
import com.talvivel.ruidaschool.jpush.dispatch.UmengAnalytics;
import com.talvivel.ruidaschool.login.helper.LoginManager;
import com.talvivel.ruidaschool.login.model.entity.PageExtra;
import com.talvivel.ruidaschool.player.util.FileLogger;
import com.talvivel.ruidaschool.shopping.navigation.ProductDetailNavigator;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

/**
 * All members are static and the class keeps no fields, so callers only supply a Context and the
 * routing data.
 */
public class JumpUtils {

    // key 为 "类型;数据"（courseInfo、bookInfo）或单独的图标关键字；iconCode 用于区分网授班和直播课的统计事件
    public static void jumpByKey(Context activity, String key, String iconCode) {
        String lei = "";
        // Only the first ";" splits the key, so the data part may itself contain further
        // semicolons.
        int fengexian = key.indexOf(";");
        boolean isfenge = key.contains(";");
        if (isfenge) {
            lei = key.substring(0, fengexian);
            // Everything after the first separator is the payload: "courseInfo;123" gives lei
            // "courseInfo" and data "123", which opens product detail with type 1.
            String data = key.substring(lei.length() + 1);
            // A type other than courseInfo or bookInfo falls through the switch, so the call does
            // nothing.
            switch (lei) {
                case "courseInfo":
                    openProductDetail(activity, 1, data);
                    break;
                case "bookInfo":
                    openProductDetail(activity, 5, data);
                    break;
            }
        } else {
            // Plain keys with no separator; an unlisted key matches no case and nothing opens.
            switch (key) {
                case "errataInfo":
                    CorrigendumActivity.start(activity);
                    UmengAnalytics.getInstance().onEvent(activity, "EVENT_CLICK_MAIN_ICON_REVISE");
                    break;
                case "bookProduct":
                    ProductListActivity.start(activity, 5);
                    UmengAnalytics.getInstance().onEvent(activity, "EVENT_CLICK_MAIN_ICON_BOOK");
                    break;
                case "courseSchedule":
                    TimeTableActivity.start(activity);
                    UmengAnalytics.getInstance().onEvent(activity, "EVENT_CLICK_MAIN_ICON_SYLLBUS");
                    break;
                case "teachTeam":
                    TeacherTeamActivity.start(activity);
                    UmengAnalytics.getInstance().onEvent(activity, "EVENT_CLICK_MAIN_ICON_TEACHER");
                    break;
                case "branchSchool":
                    NationalBranchActivity.start(activity);
                    UmengAnalytics.getInstance().onEvent(activity, "EVENT_CLICK_MAIN_ICON_SCHOOL");
                    break;
                case "recommendClass":
                    RecommendCourseListActivity.start(activity);
                    UmengAnalytics.getInstance().onEvent(activity, "EVENT_CLICK_MAIN_ICON_CLASS_RECOMEND");
                    break;
                case "faceClass":
                    ProductListActivity.start(activity, 4);
                    UmengAnalytics.getInstance().onEvent(activity, "EVENT_CLICK_MAIN_ICON_CLASS_OFFLINE");
                    break;
                case "openClass":
                    ProductListActivity.start(activity, 1);
                    UmengAnalytics.getInstance().onEvent(activity, "EVENT_CLICK_MAIN_ICON_CLASS_PUBLIC");
                    break;
                case "law":
                    // No analytics event is sent for the law entry on either branch.
                    if (PageExtra.isLogin()) {
                        LawStatuteActivity.start(activity);
                    } else {
                        LoginManager.getInstance().startOneKeyLogin(activity);
                    }
                    break;
                case "onlineClass":
                    ProductListActivity.start(activity, 2);
                    // The same onlineClass key serves two home icons, so iconCode picks the event;
                    // any other iconCode, null included, opens the list without logging.
                    if (TextUtils.equals("网授班", iconCode)) {
                        UmengAnalytics.getInstance().onEvent(activity, "EVENT_CLICK_MAIN_ICON_CLASS_ONLINE");
                    } else if (TextUtils.equals("直播课", iconCode)) {
                        UmengAnalytics.getInstance().onEvent(activity, "EVENT_CLICK_MAIN_ICON_CLASS_LIVE");
                    }
                    break;
            }
        }
    }

    /**
     * Numeric form of the same home icons, with each code reaching the screen its jumpByKey
     * counterpart reaches. Code "5" always logs the live event, and "6" opens the recommendation
     * list without an event. An unlisted code does nothing.
     */
    public static void jumpByIconCode(Context activity, String code) {
        switch (code) {
            case "3":
                ProductListActivity.start(activity, 4);
                UmengAnalytics.getInstance().onEvent(activity, "EVENT_CLICK_MAIN_ICON_CLASS_OFFLINE");
                break;
            case "1":
                ProductListActivity.start(activity, 1);
                UmengAnalytics.getInstance().onEvent(activity, "EVENT_CLICK_MAIN_ICON_CLASS_PUBLIC");
                break;
            case "5":
                ProductListActivity.start(activity, 2);
                UmengAnalytics.getInstance().onEvent(activity, "EVENT_CLICK_MAIN_ICON_CLASS_LIVE");
                break;
            case "6":
                RecommendCourseListActivity.start(activity);
                break;
            case "7":
                TimeTableActivity.start(activity);
                UmengAnalytics.getInstance().onEvent(activity, "EVENT_CLICK_MAIN_ICON_SYLLBUS");
                break;
            case "8":
                NationalBranchActivity.start(activity);
                UmengAnalytics.getInstance().onEvent(activity, "EVENT_CLICK_MAIN_ICON_SCHOOL");
                break;
            case "9":
                TeacherTeamActivity.start(activity);
                UmengAnalytics.getInstance().onEvent(activity, "EVENT_CLICK_MAIN_ICON_TEACHER");
                break;
            case "10":
                CorrigendumActivity.start(activity);
                UmengAnalytics.getInstance().onEvent(activity, "EVENT_CLICK_MAIN_ICON_REVISE");
                break;
            case "11":
                if (PageExtra.isLogin()) {
                    LawStatuteActivity.start(activity);
                } else {
                    LoginManager.getInstance().startOneKeyLogin(activity);
                }
                break;
            case "4":
                ProductListActivity.start(activity, 5);
                UmengAnalytics.getInstance().onEvent(activity, "EVENT_CLICK_MAIN_ICON_BOOK");
                break;
        }
    }

    public static void openProductDetail(Context activity, int type, String data) {
        // The type and data arguments are passed to ProductDetailActivity.start in swapped order
        // (data first, then type).
        ProductDetailActivity.start(activity, data, type);
    }

    public static void openShopLink(Context activity, String productId) {
        // Same navigator call as openShopLinkPlain; both pass the id or URL straight through with
        // no flag.
        ProductDetailNavigator.openProductDetail(activity, productId);
    }

    public static void openShopUrlWithFlag(Context activity, String productId, boolean isLaunchedBy) {
        // isLaunchedBy is forwarded unchanged; openShopLinkWithFlag is the variant that always
        // passes true.
        ProductDetailNavigator.openProductDetail(activity, productId, isLaunchedBy);
    }


    public static void openProductList(Context activity, int type) {
        ProductListActivity.start(activity, type);
    }

    /**
     * Starts MainActivity with "jumpFrom" set to "jump_main_tab" and "jumpPosition" set to the tab
     * index, which MainActivity reads to choose a tab.
     */
    public static void openMainTab(Context activity, int tab) {
        try {
            Intent intent = new Intent(activity, MainActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("jumpFrom", "jump_main_tab");
            bundle.putInt("jumpPosition", tab);
            intent.putExtras(bundle);
            // Any exception from startActivity is written to FileLogger and swallowed, so the
            // caller sees no failure. One example is the exception Android throws when a
            // non-Activity context starts an activity without FLAG_ACTIVITY_NEW_TASK.
            activity.startActivity(intent);
        } catch (Exception e) {
            FileLogger.logError("跳转MainActivity出现异常!");
        }
    }

    public static void openShopLinkPlain(Context mContext, String shopUrl) {
        ProductDetailNavigator.openProductDetail(mContext, shopUrl);
    }

    public static void openShopLinkWithFlag(Context mContext, String shopUrl) {
        ProductDetailNavigator.openProductDetail(mContext, shopUrl, true);
    }

    /**
     * 根据url开启app
     *
     * @param context 上下文
     * @param rootLay ViewGroup
     * @param openUrl String
     */
    public static void openLink(Context context, final ViewGroup rootLay, String openUrl) {
        // A null or empty URL returns without opening anything.
        if (TextUtils.isEmpty(openUrl)) {
            return;
        }
        // The detail.tmall.com check must come before the general tmall.com check; otherwise the
        // broader test would match first and send detail links down the non-Tmall path.
        if (openUrl.contains("detail.tmall.com")) {
            openTaobao(context, rootLay, openUrl, true);
        } else if (openUrl.contains("taobao.com") || openUrl.contains("tmall.com")) {
            openTaobao(context, rootLay, openUrl, false);
        } else if (openUrl.contains("https://weibo.com/u")) {
            String[] parts = openUrl.split("https://weibo.com/u/");
            if (parts.length < 2) {
                CommonUtil.openInBrowser(context, openUrl);
                return;
            }
            String uid = parts[1];
            openWeibo(context, rootLay, uid, openUrl);
        } else {
            CommonUtil.openInBrowser(context, openUrl);
        }
    }

    public static void openTaobao(final Context context, final ViewGroup rootLay, final String openUrl, final boolean isTmall) {
        // When the package is missing, isAppInstalled has already opened openUrl in the browser,
        // so this method simply does nothing more.
        if (isAppInstalled(context, "com.taobao.taobao", openUrl)) {
            showLeaveAppDialog(context, rootLay, "淘宝", new LoadingView() {

                @Override
                public void setLoading(boolean isCancel) {
                    // isCancel is true only when showLeaveAppDialog's allow button is tapped; the
                    // cancel button passes false and nothing is launched.
                    if (isCancel) {
                        try {
                            Intent intent = new Intent();
                            intent.setAction(Intent.ACTION_VIEW);
                            String url = openUrl;
                            if (isTmall) {
                                intent.setClassName("com.taobao.taobao", "com.taobao.tao.detail.activity.DetailActivity");
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            } else url = url.replace("https", "taobao");

                            intent.setData(Uri.parse(url));
                            context.startActivity(intent);
                        } catch (Exception e) {
                            try {
                                //跳转到淘宝当前店铺页
                                Intent intent = new Intent();
                                intent.setAction(Intent.ACTION_VIEW);
                                intent.setData(Uri.parse("taobao://shop.example/"));
                                context.startActivity(intent);
                            } catch (Exception ee) {
                                ToastUtil.show(context, "打开淘宝失败");
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * @param uid 根据weiBoUID跳转到微博详情
     */
    public static void openWeibo(final Context context, final ViewGroup rootLay, final String uid, final String url) {
        if (isAppInstalled(context, "com.sina.weibo", url)) {
            showLeaveAppDialog(context, rootLay, "微博", new LoadingView() {
                @Override
                public void setLoading(boolean isCancel) {
                    if (isCancel) {
                        try {
                            // Checked again inside the callback because it runs later, when the
                            // user taps allow in the dialog.
                            if (context == null) return;
                            Intent intent = new Intent();
                            intent.setAction(Intent.ACTION_VIEW);
                            intent.addCategory(Intent.CATEGORY_DEFAULT);
                            intent.setData(Uri.parse("sinaweibo://userinfo?uid=" + uid));
                            context.startActivity(intent);
                        } catch (Exception e) {
                            ToastUtil.show(context, "打开微博失败");

                        }
                    }
                }
            });
        }
    }

    public static boolean isAppInstalled(Context context, String uri, String openUrl) {
        // The uri parameter holds a package name, not a URL. A null or empty name returns false
        // without opening the browser.
        if (uri != null && !"".equals(uri)) {
            try {
                // GET_UNINSTALLED_PACKAGES lets the lookup also find packages that were removed
                // but whose data was kept. Any result means installed.
                context.getPackageManager().getApplicationInfo(uri,
                        PackageManager.GET_UNINSTALLED_PACKAGES);
                return true;
            } catch (PackageManager.NameNotFoundException e) {
                // Side effect on a miss: openUrl is opened in the browser before false is
                // returned, so callers need no fallback of their own.
                CommonUtil.openInBrowser(context, openUrl);
                return false;
            }
        } else return false;
    }

    //每当看到这个 三方淘宝、微博、等出现的弹窗和这名字 默认为离开应用跳转第三方App
    public static void showLeaveAppDialog(final Context context, ViewGroup rootLay, String title, final LoadingView loadingView) {
        // rootLay is passed only to supply layout params, not as the attach target (attachToRoot
        // is false); it is also the anchor for showAtLocation below.
        final View v = LayoutInflater.from(context).inflate(R.layout.jump_3_party_app_tips_pop_window_layout, rootLay, false);
        ((TextView) (v.findViewById(R.id.jump_3_party_app_hint_title_tv))).setText("即将离开示例学堂打开“" + title + "”");
        TextView cancelTv = v.findViewById(R.id.jump_3_party_app_cancel_tv);
        TextView allowTv = v.findViewById(R.id.jump_3_party_app_allow_tv);
        final DLPopWindow dialog = new DLPopWindow(v, true, 311);
        dialog.setCanDismiss(false);
        dialog.showAtLocation(rootLay, Gravity.CENTER, 0, 0);
        // The window is dimmed after the popup is shown. The dismiss listener restores full alpha,
        // so every dismiss path, including both buttons, undoes the dim.
        WindowAlphaUtil.setBackgroundAlpha(context, 0.5f);
        dialog.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowAlphaUtil.setBackgroundAlpha(context, 1f);
            }
        });
        allowTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The LoadingView is called before dismiss, so the third-party intent starts while
                // the popup is still up; a null loadingView just closes the popup.
                if (loadingView != null)
                    loadingView.setLoading(true);
                dialog.dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        cancelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passing false tells the callback that the user declined; both shown callbacks
                // then skip the launch.
                if (loadingView != null)
                    loadingView.setLoading(false);
                dialog.dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

}
