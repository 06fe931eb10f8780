/*
 * Runs the splash screen. It fetches and stores a session token, fetches the open-screen ad, shows
 * the ad in a container, and ends it through the view's hideAd. hideAd is reached on a load
 * timeout, a request error, an unusable response, the end of the countdown, or a user action.
 * requestOpenScreen starts a 7.5-second load timer in onSubscribe, and the shared dataLoaded flag
 * decides whether that timer hides the ad. showAdvertise wires the ad layout's callbacks. Its
 * onCancel callback starts an 8.5-second countdown, and browseSeconds from that countdown goes
 * into every tracking event. Taps open an in-app page, a browser, or an installed app behind a
 * confirmation popup, after cancelTimers has stopped both timers.
 */
package com.talvivel.ruidaschool.app.presenter;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import com.obdera.dlconfig.imagecache.ClickThrottle;
import com.obdera.framework.util.DecryptUtil;
import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.analytics.TrackerUtil;
import com.talvivel.ruidaschool.app.model.DataRouter;
import com.talvivel.ruidaschool.app.model.api.ApiRequests;
import com.talvivel.ruidaschool.app.model.entity.GetOpenScreenInfo;
import com.talvivel.ruidaschool.app.util.JumpUtils;
import com.talvivel.ruidaschool.app.view.FilterActionListener;
import com.talvivel.ruidaschool.app.view.LoadingView;
import com.talvivel.ruidaschool.app.view.OpenScreenView;
import com.talvivel.ruidaschool.app.widget.AdvertiseLayout;
import com.talvivel.ruidaschool.common.mvp.BaseModel;
import com.talvivel.ruidaschool.common.mvp.BasePresenter;
import com.talvivel.ruidaschool.common.util.CommonUtil;
import com.talvivel.ruidaschool.common.util.SessionManager;
import com.talvivel.ruidaschool.common.util.ToastUtil;
import com.talvivel.ruidaschool.common.util.WindowAlphaUtil;
import com.talvivel.ruidaschool.common.widget.DLPopWindow;
import com.talvivel.ruidaschool.jpush.dispatch.UmengAnalytics;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Splash页 Presenter
 */
public class SplashPresenter extends BasePresenter {

    /**
     * Replaced on each showAdvertise call and read by removeAdvertise and by the countdown ticks;
     * it stays null until an ad has been shown.
     */
    private AdvertiseLayout advertiseLayout;
    // 广告跳转链接
    private String jumpUrl;
    /**
     * Created by startJumpCountdown and stopped only through cancelTimers.
     */
    private CountDownTimer jumpCountdownTimer;
    /**
     * Created in the open-screen request's onSubscribe; when it finishes it hides the ad only if
     * dataLoaded is still false.
     */
    private CountDownTimer loadTimeoutTimer;
    /**
     * Reset to false on subscribe and set to true by the first onNext, even when that response is
     * null or failed.
     */
    private boolean dataLoaded;
    /**
     * Raised once per countdown tick and reported as browse_time; nothing resets it.
     */
    private int browseSeconds = 0;
    /**
     * Label chosen in showAdvertise: turnType 1 gives the H5 label, and any other value gives the
     * app label.
     */
    private String jumpType;

    @Override
    public BaseModel createModel() {
        // The shared DataRouter instance becomes the model, and both request methods cast it back
        // to call request.
        return getAppModel();
    }

    public DataRouter getAppModel() {
        return DataRouter.getInstance();
    }

    // -------------------- Token --------------------

    public void requestToken() {
        ((DataRouter) model).request(ApiRequests.getToken())
                .subscribe(tokenObserver());
    }

    /**
     * Only a successful response changes state. onError just shows a message, using the net_fail
     * string when the exception is null.
     */
    private Observer<String> tokenObserver() {
        return new Observer<String>() {

            @Override
            public void onSubscribe(Disposable d) {
                addDisposable(d);
            }

            @Override
            public void onNext(String resultBean) {
                handleResponse(resultBean);
            }

            @Override
            public void onError(Throwable e) {
                ((OpenScreenView) view).showMessage(e == null ? getString(R.string.net_fail) : e.getMessage());
            }

            @Override
            public void onComplete() {
            }

            // Only code "1" is processed. paramValue is decrypted and parsed as JSON, and its
            // token, longtime and timeout strings go to SessionManager. A missing key or a failed
            // decrypt is caught and printed, so any stored token stays unchanged.
            public void handleResponse(String resultBean) {
                if (resultBean != null) {
                    try {
                        JSONObject jsonObject = new JSONObject(resultBean);
                        String code = jsonObject.getString("code");
                        if ("1".equals(code)) {
                            String paramValue = jsonObject.getString("paramValue");
                            String decrypt = DecryptUtil.decrypt(paramValue);
                            JSONObject tokenJson = new JSONObject(decrypt);
                            String token = tokenJson.getString("token");
                            String longtime = tokenJson.getString("longtime");
                            String timeout = tokenJson.getString("timeout");
                            SessionManager.getInstance().saveToken(token, longtime, timeout);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        };
    }

    // -------------------- OpenScreen --------------------

    public void requestOpenScreen() {
        ((DataRouter) model).request(ApiRequests.getOpenScreenInfo())
                .subscribe(openScreenObserver());
    }

    private Observer<GetOpenScreenInfo> openScreenObserver() {
        return new Observer<GetOpenScreenInfo>() {

            // onSubscribe runs before any onNext, so the timer and the dataLoaded reset are always
            // in place before a response can set the flag.
            @Override
            public void onSubscribe(Disposable d) {
                addDisposable(d);
                startLoadTimeout();
                dataLoaded = false;
            }

            @Override
            public void onNext(GetOpenScreenInfo resultBean) {
                handleOpenScreenInfo(resultBean);
            }

            @Override
            public void onError(Throwable e) {
                // The timer was created in onSubscribe, so it exists here; cancelling it stops a
                // second hideAd when the 7.5 seconds run out.
                loadTimeoutTimer.cancel();
                ((OpenScreenView) view).hideAd();
            }

            @Override
            public void onComplete() {
            }

            // Setting dataLoaded first makes the load timer's finish a no-op for every outcome.
            // The checks then run in order: a null body, a code other than 1, a null result, or an
            // empty display URL each hide the ad. Only a complete response reaches showOpenScreen.
            public void handleOpenScreenInfo(GetOpenScreenInfo resultBean) {
                dataLoaded = true;
                if (resultBean == null) {
                    ((OpenScreenView) view).hideAd();
                    return;
                }
                if (resultBean.getCode() != 1) {
                    ((OpenScreenView) view).hideAd();
                    return;
                }
                GetOpenScreenInfo.ResultBean result = resultBean.getResult();
                if (result == null) {
                    ((OpenScreenView) view).hideAd();
                    return;
                }
                if (TextUtils.isEmpty(result.getDisplayUrl())) {
                    ((OpenScreenView) view).hideAd();
                    return;
                }
                ((OpenScreenView) view).showOpenScreen(result);
            }
        };
    }

    // -------------------- Advertise --------------------

    /**
     * 移除广告
     */
    public void removeAdvertise(final RelativeLayout container) {
        // The null check lets this run when no ad was ever shown. The web content is released
        // before the view is detached.
        if (advertiseLayout != null) {
            advertiseLayout.releaseWeb();
            container.removeView(advertiseLayout);
        }
    }

    /**
     * 广告显示
     */
    public void showAdvertise(final RelativeLayout container, final GetOpenScreenInfo.ResultBean result) {
        // A fresh layout is built on every call. jumpUrl may be empty, and the click handler
        // treats an empty URL as having nothing to open.
        advertiseLayout = new AdvertiseLayout(context);
        jumpUrl = result.getTurnUrl();
        if (result.getTurnType() == 1) {
            jumpType = "H5链接";
        } else {
            jumpType = "APP链接";
        }
        // All three callbacks share jumpType, jumpUrl and browseSeconds, so every report carries
        // the same jump fields and the seconds counted so far.
        advertiseLayout.setOnAdvertiseViewListener(new FilterActionListener() {
            @Override
            public void onConfirm() {
                cancelTimers();
                ((OpenScreenView) view).hideAd();
                TrackerUtil.newEvent()
                        .put("jump_type", jumpType)
                        .put("jump_url", TextUtils.isEmpty(jumpUrl) ? "" : jumpUrl)
                        .put("browse_time", String.valueOf(browseSeconds))
                        .put("lbt_name", "示例学堂APP开屏广告")
                        .setEventId("RDFK_START_FULLSCREEN")
                        .report();
            }

            @Override
            public void onReset() {
                // 点击广告
                UmengAnalytics.getInstance().onEvent(context, "EVENT_CLICK_ADVERTISE_APPSTART");
                // With no target URL the tap behaves like a dismissal: the ad is hidden and no
                // click report is sent.
                if (TextUtils.isEmpty(jumpUrl)) {
                    cancelTimers();
                    ((OpenScreenView) view).hideAd();
                    return;
                }

                // A tap filtered as rapid neither opens anything nor reports.
                if (!ClickThrottle.isRapidClick()) {
                    cancelTimers();
                    // H5 URLs are matched in order. The detail host is checked before the broader
                    // host test because the detail host also contains "tmall.com". For a URL made
                    // of the profile prefix followed by 123, split returns an empty string and
                    // "123", so the length is 2 and the uid is "123".
                    if (result.getTurnType() == 1) {
                        // 跳转类型为h5页面
                        if (result.getTurnUrl().contains("detail.tmall.com")) {
                            openTaobao(result.getTurnUrl(), true);
                        } else if (result.getTurnUrl().contains("taobao.com")
                                || result.getTurnUrl().contains("tmall.com")) {
                            openTaobao(result.getTurnUrl(), false);
                        } else if (result.getTurnUrl().split("https://weibo.com/u/").length > 1) {
                            String uid = result.getTurnUrl().split("https://weibo.com/u/")[1];
                            openWeibo(uid, result.getTurnUrl());
                        } else {
                            CommonUtil.openInBrowser(context, result.getTurnUrl());
                        }
                    } else {
                        // 跳转类型为App内页面
                        ((OpenScreenView) view).hideAd();
                        // For in-app pages the ad is hidden first, and the page is opened 50 ms
                        // later on the container's handler.
                        container.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                JumpUtils.openShopLinkPlain(context, result.getTurnUrl());
                            }
                        }, 50);
                    }
                    // Reported after every accepted tap, including H5 branches where the target
                    // app turned out not to be installed and the browser was used.
                    TrackerUtil.newEvent()
                            .put("jump_type", jumpType)
                            .put("jump_url", TextUtils.isEmpty(jumpUrl) ? "" : jumpUrl)
                            .put("browse_time", String.valueOf(browseSeconds))
                            .put("lbt_name", "示例学堂APP开屏广告")
                            .setEventId("RDFK_START_FULLSCREEN")
                            .report();
                }
            }

            @Override
            public void onCancel() {
                // Each call builds a new countdown and overwrites jumpCountdownTimer.
                startJumpCountdown();
            }
        });

        // The content is loaded into the layout now, but the layout is attached to the container
        // only after 1000 ms.
        advertiseLayout.setAdvertiseView(result.getDisplayUrl());

        container.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Detaching from any earlier parent first matters because ViewGroup.addView throws
                // IllegalStateException for a child that already has a parent.
                if (advertiseLayout.getParent() != null && advertiseLayout.getParent() instanceof ViewGroup) {
                    ((ViewGroup) advertiseLayout.getParent()).removeView(advertiseLayout);
                }
                container.addView(advertiseLayout);
            }
        }, 1000);
    }

    public void startJumpCountdown() {
        // The countdown runs 8500 ms with 1000 ms ticks. Integer division gives the label: the
        // first tick, at about 8500 ms remaining, shows 8, and 7499 ms shows 7.
        jumpCountdownTimer = new CountDownTimer(8500, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
                browseSeconds++;
                String second = String.valueOf(millisUntilFinished / 1000);
                advertiseLayout.setTimerTv(second);
            }

            // A countdown that runs out hides the ad and sends the same event as a skip.
            @Override
            public void onFinish() {
                ((OpenScreenView) view).hideAd();
                TrackerUtil.newEvent()
                        .put("jump_type", jumpType)
                        .put("jump_url", TextUtils.isEmpty(jumpUrl) ? "" : jumpUrl)
                        .put("browse_time", String.valueOf(browseSeconds))
                        .put("lbt_name", "示例学堂APP开屏广告")
                        .setEventId("RDFK_START_FULLSCREEN")
                        .report();
            }
        };
        jumpCountdownTimer.start();
    }

    // -------------------- Timers --------------------

    public void startLoadTimeout() {
        // The 7500 ms timer ignores ticks. When it finishes with no onNext received, it disposes
        // the presenter's disposables and hides the ad.
        loadTimeoutTimer = new CountDownTimer(7500, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                if (!dataLoaded) {
                    if (disposables != null) {
                        disposables.dispose();
                    }
                    ((OpenScreenView) view).hideAd();
                }
            }
        };
        loadTimeoutTimer.start();
    }

    /**
     * The null checks let this run before either timer has been created.
     */
    public void cancelTimers() {
        if (jumpCountdownTimer != null) {
            jumpCountdownTimer.cancel();
        }
        if (loadTimeoutTimer != null) {
            loadTimeoutTimer.cancel();
        }
    }

    // -------------------- Third-party jump --------------------

    public void openTaobao(final String url, final boolean isDetail) {
        boolean isAppInstalled = isAppInstalled("com.taobao.taobao", url);
        if (isAppInstalled) {
            showJumpTipDialog(((OpenScreenView) view).getAdLayout(), "淘宝", new LoadingView() {
                @Override
                public void setLoading(boolean isShow) {
                    if (isShow) {
                        ((OpenScreenView) view).hideAd();
                        ((OpenScreenView) view).getAdLayout().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    Intent intent = new Intent();
                                    intent.setAction("android.intent.action.VIEW");
                                    String targetUrl = url;
                                    if (isDetail) {
                                        intent.setClassName("com.taobao.taobao", "com.taobao.tao.detail.activity.DetailActivity");
                                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    } else {
                                        targetUrl = url.replace("https", "taobao");
                                    }
                                    Uri content_url = Uri.parse(targetUrl);
                                    intent.setData(content_url);
                                    context.startActivity(intent);
                                } catch (Exception e) {
                                    try {
                                        Intent intent = new Intent();
                                        intent.setAction("android.intent.action.VIEW");
                                        Uri content_url = Uri.parse("taobao://shop.example/");
                                        intent.setData(content_url);
                                        context.startActivity(intent);
                                    } catch (Exception e1) {
                                        ToastUtil.showToast(context, "打开淘宝失败");
                                    }
                                }
                            }
                        }, 50);
                    } else {
                        ((OpenScreenView) view).hideAd();
                    }
                }
            });
        }
    }

    /**
     * @param uid 微博uid
     */
    public void openWeibo(final String uid, final String url) {
        // The same popup flow as openTaobao. url serves only as the browser fallback when the app
        // is missing, and an allowed jump builds a profile URI from uid with a VIEW action and
        // DEFAULT category.
        boolean isAppInstalled = isAppInstalled("com.sina.weibo", url);
        if (isAppInstalled) {
            showJumpTipDialog(((OpenScreenView) view).getAdLayout(), "微博", new LoadingView() {
                @Override
                public void setLoading(boolean isShow) {
                    if (isShow) {
                        try {
                            ((OpenScreenView) view).hideAd();
                            ((OpenScreenView) view).getAdLayout().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    // The intent is built 50 ms after the tap, so the runnable
                                    // checks that context is still available.
                                    if (context == null) {
                                        return;
                                    }
                                    Intent intent = new Intent();
                                    intent.setAction("android.intent.action.VIEW");
                                    intent.addCategory("android.intent.category.DEFAULT");
                                    String targetUrl = "sinaweibo://userinfo?uid=" + uid;
                                    Uri content_url = Uri.parse(targetUrl);
                                    intent.setData(content_url);
                                    context.startActivity(intent);
                                }
                            }, 50);
                        } catch (Exception e) {
                            ToastUtil.showToast(context, "打开微博失败");
                        }
                    } else {
                        ((OpenScreenView) view).hideAd();
                    }
                }
            });
        }
    }

    /**
     * 判断某包名的app是否安装，未安装时在浏览器中打开url
     */
    public boolean isAppInstalled(String packagename, final String url) {
        // A null or empty package name returns false without the browser fallback. A package that
        // is not found hides the ad, schedules the URL in a browser after 50 ms and returns false,
        // so callers only need to act on true.
        if (packagename == null || "".equals(packagename)) {
            return false;
        }
        try {
            context.getPackageManager().getApplicationInfo(packagename, PackageManager.GET_UNINSTALLED_PACKAGES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            ((OpenScreenView) view).hideAd();
            ((OpenScreenView) view).getAdLayout().postDelayed(new Runnable() {
                @Override
                public void run() {
                    CommonUtil.openInBrowser(context, url);
                }
            }, 50);
            return false;
        }
    }

    // -------------------- Jump tip dialog --------------------

    /**
     * 显示点击第三方app链接时的提示框
     */
    public void showJumpTipDialog(ViewGroup container, String appName, final LoadingView listener) {
        // Inflating with the container passes layout parameters without attaching the view. The
        // window is dimmed to 0.5 alpha while the popup shows. The dismiss listener restores alpha
        // 1 on every dismissal.
        LayoutInflater inflater = LayoutInflater.from(context);
        final View jumpAppView = inflater.inflate(R.layout.jump_3_party_app_tips_pop_window_layout, container, false);
        TextView popTitleTv = (TextView) jumpAppView.findViewById(R.id.jump_3_party_app_hint_title_tv);
        String popTitle = "即将离开示例学堂打开“" + appName + "”";
        popTitleTv.setText(popTitle);
        TextView mJump3PartyAppCancelTv = (TextView) jumpAppView.findViewById(R.id.jump_3_party_app_cancel_tv);
        TextView mJump3PartyAppAllowTv = (TextView) jumpAppView.findViewById(R.id.jump_3_party_app_allow_tv);
        final DLPopWindow popWindow = new DLPopWindow(jumpAppView, true, 311);
        popWindow.setCanDismiss(false);
        popWindow.showAtLocation(container, Gravity.CENTER, 0, 0); //显示PopupWindow
        //背景变暗
        WindowAlphaUtil.setWindowAlpha(context, 0.5f);
        popWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowAlphaUtil.setWindowAlpha(context, 1f);
            }
        });
        // The listener is told before dismissal: allow passes true and cancel passes false, and
        // callers branch on that flag.
        mJump3PartyAppAllowTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.setLoading(true);
                }
                popWindow.dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        mJump3PartyAppCancelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.setLoading(false);
                }
                popWindow.dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }
}
