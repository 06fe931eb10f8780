/*
 * A single shared helper that shows share panels over an activity and sends web links, images or
 * WeChat mini-program cards to social platforms through the Umeng ShareAction API. Each panel
 * method checks that the activity is alive, then on the UI thread inflates a layout into a
 * full-width PopupWindow, fills in any report or rank values, and wires the buttons. Each share
 * button closes the panel, checks that the target client is installed, and then calls one of the
 * builder methods lower in the class. Most builders report back through the shared shareListener
 * field, which shows a result toast; two mini-program builders take the caller's listener instead.
 * While a panel is open the activity window is dimmed to half alpha, and its dismiss listener
 * restores full alpha. Two request methods put the link and PDF panels behind a
 * WRITE_EXTERNAL_STORAGE permission check.
 */
package com.talvivel.ruidaschool.app.util;

import android.Manifest;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.obdera.dlconfig.imagecache.BaseConfig;
import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.analytics.TrackerUtil;
import com.talvivel.ruidaschool.common.mvp.ModelApplication;
import com.talvivel.ruidaschool.common.util.CommonUtil;
import com.talvivel.ruidaschool.common.util.GlideUtil;
import com.talvivel.ruidaschool.common.util.ToastUtil;
import com.talvivel.ruidaschool.common.util.WindowAlphaUtil;
import com.talvivel.ruidaschool.download.util.StringBuilderUtil;
import com.talvivel.ruidaschool.jpush.dispatch.UmengAnalytics;
import com.talvivel.ruidaschool.login.model.entity.PageExtra;
import com.talvivel.ruidaschool.permission.PermissionCallback;
import com.talvivel.ruidaschool.permission.PermissionHelper;
import com.talvivel.ruidaschool.pcenter.view.ShareCallback;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareConfig;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMMin;
import com.umeng.socialize.media.UMWeb;

/**
 * 分享工具类
 */
public class ShareHelper {
    /**
     * Lazily created the first time getInstance is called, then kept for the rest of the process;
     * nothing in this class clears it, so the helper holds no per-activity state of its own.
     */
    private static ShareHelper instance;

    /**
     * Synchronized so that two threads making the first call at the same moment cannot each build
     * a ShareHelper; without it the constructor's side effect could run twice and two instances
     * could exist.
     */
    public static synchronized ShareHelper getInstance() {
        if (instance == null) {
            instance = new ShareHelper();
        }
        return instance;
    }

    /**
     * Private, so getInstance is the only way to obtain the helper. The shareListener field
     * initializer runs before this body, so the listener already exists by the time any share
     * method can be called.
     */
    private ShareHelper() {
        // The UmengAnalytics singleton is touched once, when the helper itself is first built; the
        // value it returns is not kept.
        UmengAnalytics.getInstance();
    }

    /**
     * Shows the link share panel only once WRITE_EXTERNAL_STORAGE is available, and passes the
     * url, title, desc and the tracking type and id straight through to showShareDialog. The view
     * argument is only used as the anchor for the permission request popup, and the callers may
     * pass a null shareStrType to turn off event recording.
     */
    public void requestShareDialog(final FragmentActivity activity, ViewGroup view, final String url, final String title,
                                   final String desc, final String shareStrType, final String shareStrId) {
        // The helper is bound to this activity before the grant check, so the check and any later
        // request run against the current screen.
        PermissionHelper permissionHelper = PermissionHelper.getInstance().bindActivity(activity);
        // Fast path: when the permission is already granted, the panel opens at once and no
        // request popup is shown.
        if (permissionHelper.isPermissionGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            showShareDialog(activity, url, title, desc, shareStrType, shareStrId);
        } else {
            // The two string resources become the request popup's title and message. The callback
            // below decides what happens after the user answers, and showRequestPopup anchors that
            // request popup to the view that was passed in.
            PermissionHelper.getInstance().setup(activity.getString(R.string.talvivel_edu_want_get_the_store),
                    activity.getString(R.string.talvivel_edu_want_to_share_tips),
                    new PermissionCallback() {
                        @Override
                        public void onGranted() {
                            // A grant from the request popup opens the same panel as the fast
                            // path, with the same captured arguments.
                            showShareDialog(activity, url, title, desc, shareStrType, shareStrId);
                        }

                        @Override
                        public void onDenied() {
                            // On denial no panel appears; the user only sees the error tip toast,
                            // and the share stops here.
                            ToastUtil.show(activity, activity.getString(R.string.talvivel_edu_want_to_share_error_tips));
                        }

                        @Override
                        public void onAlreadyGranted() {
                            // Covers the case where the permission helper finds the permission
                            // granted by the time the request runs; it behaves exactly like
                            // onGranted.
                            showShareDialog(activity, url, title, desc, shareStrType, shareStrId);
                        }
                    }, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    .showRequestPopup(view);
        }


    }

    /**
     * Link share panel with four platform buttons. A tap on an installed client shares
     * url/title/desc as a web card with the app icon and then records a share event. The last two
     * arguments are only used for that event. A null or finishing activity makes the call do
     * nothing.
     */
    public void showShareDialog(final Activity activity, final String url, final String title, final String desc,
                                final String shareType, final String contentId) {
        // Guards against showing a window on a dead activity; a null or finishing activity simply
        // drops the request with no toast or callback.
        if (null != activity && !activity.isFinishing()) {
            // Lets the method be called from any thread, because all window and view work below
            // runs inside this posted Runnable on the activity's UI thread.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Focusable lets the popup take key events, so the back key can close it.
                    final PopupWindow popupWindow = new PopupWindow(activity);
                    popupWindow.setFocusable(true);
                    popupWindow.setOutsideTouchable(true);
                    // A background drawable has to be set for outside touches and the back key to
                    // dismiss a PopupWindow on older platform versions; the colour is fully
                    // transparent so only the inflated layout is visible.
                    popupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
                    // Inflated with no parent, so the layout's root params are not applied; the
                    // width and height set further down decide the window size instead.
                    View dlgView = View.inflate(activity, R.layout.view_share_dlg, null);

                    // rl_share_bg is the full-screen backdrop of the layout; its click listener
                    // below makes a tap outside the button area close the panel.
                    RelativeLayout shareRlBg = (RelativeLayout) dlgView.findViewById(R.id.rl_share_bg);

                    TextView wachatIv = (TextView) dlgView.findViewById(R.id.share_dlg_wachat_iv);
                    TextView pyqIv = (TextView) dlgView.findViewById(R.id.share_dlg_pyq_iv);
                    TextView qqIv = (TextView) dlgView.findViewById(R.id.share_dlg_qq_iv);
                    TextView wbIv = (TextView) dlgView.findViewById(R.id.share_dlg_wb_iv);
                    TextView shareCancelTv = (TextView) dlgView.findViewById(R.id.tv_share_cancel);

                    // Every handler dismisses first, so the dim is cleared and the panel is gone
                    // before any toast or external share screen appears. trackViewOnClick is
                    // called on each exit path, so each tap is reported once.
                    wachatIv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            popupWindow.dismiss();
                            // The installed check runs at tap time rather than when the panel
                            // opens, so a client installed or removed while the panel is open is
                            // seen correctly.
                            if (!isAppInstalled(activity, SHARE_MEDIA.WEIXIN)) {
                                // No share is attempted and no event is recorded when the client
                                // is missing; the toast tells the user to install it first.
                                ToastUtil.show(activity, "您未安装微信,请先安装微信!");
                                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                                return;
                            }
                            // The share is started before the event is recorded, and the event is
                            // sent whatever the share outcome turns out to be, since the outcome
                            // only arrives later through shareListener.
                            shareWebPage(activity, SHARE_MEDIA.WEIXIN, url, title, desc);
                            // The third argument is the channel label stored as share_way, and the
                            // fourth is used as the event name; recordShareEvent drops the event
                            // when shareType is empty.
                            recordShareEvent(shareType, contentId, "微信好友", "RDFK_SHARE");
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        }
                    });

                    pyqIv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            popupWindow.dismiss();
                            // The moments button checks WEIXIN_CIRCLE on its own but shows the
                            // same missing-client message as the WeChat friend button.
                            if (!isAppInstalled(activity, SHARE_MEDIA.WEIXIN_CIRCLE)) {
                                ToastUtil.show(activity, "您未安装微信,请先安装微信!");
                                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                                return;
                            }
                            // The only difference from the friend button is the target SHARE_MEDIA
                            // value; the link card is built the same way.
                            shareWebPage(activity, SHARE_MEDIA.WEIXIN_CIRCLE, url, title, desc);
                            recordShareEvent(shareType, contentId, "朋友圈", "RDFK_SHARE");
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        }
                    });

                    qqIv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            popupWindow.dismiss();
                            if (!isAppInstalled(activity, SHARE_MEDIA.QQ)) {
                                ToastUtil.show(activity, "您未安装QQ,请先安装QQ!");
                                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                                return;
                            }
                            shareWebPage(activity, SHARE_MEDIA.QQ, url, title, desc);
                            recordShareEvent(shareType, contentId, "QQ好友", "RDFK_SHARE");
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        }
                    });

                    wbIv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            popupWindow.dismiss();
                            // SINA here goes through the generic shareWebPage, unlike the module
                            // and product panels, which use shareAppToWeibo with its prefilled
                            // invite text.
                            if (!isAppInstalled(activity, SHARE_MEDIA.SINA)) {
                                ToastUtil.show(activity, "您未安装微博,请先安装微博!");
                                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                                return;
                            }
                            shareWebPage(activity, SHARE_MEDIA.SINA, url, title, desc);
                            recordShareEvent(shareType, contentId, "新浪微博", "RDFK_SHARE");
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        }
                    });

                    // Cancel only closes the panel; the dismiss listener registered below then
                    // restores the window alpha.
                    shareCancelTv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            popupWindow.dismiss();
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        }
                    });

                    // Because the popup is full screen, this backdrop listener is what makes a tap
                    // on the empty area close the panel.
                    shareRlBg.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            popupWindow.dismiss();
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        }
                    });

                    // Content, size and animation are set before showAtLocation, because they must
                    // be in place for the first display.
                    popupWindow.setContentView(dlgView);
                    popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
                    // MATCH_PARENT height makes the popup cover the whole window; the layout
                    // itself places the buttons at the bottom and fills the rest with the
                    // backdrop.
                    popupWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
                    popupWindow.setAnimationStyle(R.style.AnimBottomIn);
                    // It is anchored to the decor view, so it works from any activity whatever its
                    // content layout is; Gravity.BOTTOM with zero offsets pins it to the bottom
                    // edge.
                    popupWindow.showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
                    // Dims the activity behind the panel to half alpha. This has to be undone on
                    // every close path, which is why the reset lives in the dismiss listener
                    // rather than in each button handler.
                    WindowAlphaUtil.setWindowAlpha(activity, 0.5f);
                    // The listener fires for programmatic dismisses and for back-key or outside
                    // dismisses alike, so alpha returns to 1 however the panel is closed.
                    popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                        @Override
                        public void onDismiss() {
                            WindowAlphaUtil.setWindowAlpha(activity, 1f);
                        }
                    });
                }
            });
        }
    }

    /**
     * Same panel as showShareDialog, but the link card's thumbnail is the network image from
     * PageExtra.getIconUrl() when one is set, falling back to the bundled app icon. It records no
     * share event and has no callback.
     */
    public void showShareDialogWithIconUrl(final Activity activity, final String url, final String title, final String desc) {
        if (null != activity && !activity.isFinishing()) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    final PopupWindow popupWindow = new PopupWindow(activity);
                    popupWindow.setFocusable(true);
                    popupWindow.setOutsideTouchable(true);
                    popupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
                    View dlgView = View.inflate(activity, R.layout.view_share_dlg, null);

                    RelativeLayout shareRlBg = (RelativeLayout) dlgView.findViewById(R.id.rl_share_bg);

                    TextView wachatIv = (TextView) dlgView.findViewById(R.id.share_dlg_wachat_iv);
                    TextView pyqIv = (TextView) dlgView.findViewById(R.id.share_dlg_pyq_iv);
                    TextView qqIv = (TextView) dlgView.findViewById(R.id.share_dlg_qq_iv);
                    TextView wbIv = (TextView) dlgView.findViewById(R.id.share_dlg_wb_iv);
                    TextView shareCancelTv = (TextView) dlgView.findViewById(R.id.tv_share_cancel);

                    wachatIv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            popupWindow.dismiss();
                            if (!isAppInstalled(activity, SHARE_MEDIA.WEIXIN)) {
                                ToastUtil.show(activity, "您未安装微信,请先安装微信!");
                                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                                return;
                            }
                            // The icon URL is read at tap time, not when the panel opens, so a
                            // value set while the panel is open is used. A null or empty value
                            // selects the local-icon path.
                            if (!TextUtils.isEmpty(PageExtra.getIconUrl())) {
                                // shareWebPageWithUrlIcon adds no share text and leaves desc
                                // unpadded, so the card here differs slightly from the fallback
                                // branch beyond the thumbnail.
                                shareWebPageWithUrlIcon(activity, SHARE_MEDIA.WEIXIN, url, title, desc, PageExtra.getIconUrl());
                            } else {
                                // Fallback with the bundled icon, a title text and desc padded
                                // with a trailing space, the same as showShareDialog.
                                shareWebPage(activity, SHARE_MEDIA.WEIXIN, url, title, desc);
                            }
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        }
                    });

                    pyqIv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            popupWindow.dismiss();
                            if (!isAppInstalled(activity, SHARE_MEDIA.WEIXIN_CIRCLE)) {
                                ToastUtil.show(activity, "您未安装微信,请先安装微信!");
                                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                                return;
                            }
                            // Same icon rule as the WeChat friend button, applied to the moments
                            // target.
                            if (!TextUtils.isEmpty(PageExtra.getIconUrl())) {
                                shareWebPageWithUrlIcon(activity, SHARE_MEDIA.WEIXIN_CIRCLE, url, title, desc, PageExtra.getIconUrl());
                            } else {
                                shareWebPage(activity, SHARE_MEDIA.WEIXIN_CIRCLE, url, title, desc);
                            }
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        }
                    });

                    qqIv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            popupWindow.dismiss();
                            if (!isAppInstalled(activity, SHARE_MEDIA.QQ)) {
                                ToastUtil.show(activity, "您未安装QQ,请先安装QQ!");
                                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                                return;
                            }
                            if (!TextUtils.isEmpty(PageExtra.getIconUrl())) {
                                shareWebPageWithUrlIcon(activity, SHARE_MEDIA.QQ, url, title, desc, PageExtra.getIconUrl());
                            } else {
                                shareWebPage(activity, SHARE_MEDIA.QQ, url, title, desc);
                            }
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        }
                    });

                    wbIv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            popupWindow.dismiss();
                            if (!isAppInstalled(activity, SHARE_MEDIA.SINA)) {
                                ToastUtil.show(activity, "您未安装微博,请先安装微博!");
                                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                                return;
                            }
                            // Weibo uses the same icon rule here; no invite text is added, unlike
                            // shareAppToWeibo.
                            if (!TextUtils.isEmpty(PageExtra.getIconUrl())) {
                                shareWebPageWithUrlIcon(activity, SHARE_MEDIA.SINA, url, title, desc, PageExtra.getIconUrl());
                            } else {
                                shareWebPage(activity, SHARE_MEDIA.SINA, url, title, desc);
                            }
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        }
                    });

                    shareCancelTv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            popupWindow.dismiss();
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        }
                    });

                    shareRlBg.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            popupWindow.dismiss();
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        }
                    });

                    popupWindow.setContentView(dlgView);
                    popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
                    popupWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
                    popupWindow.setAnimationStyle(R.style.AnimBottomIn);
                    popupWindow.showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
                    WindowAlphaUtil.setWindowAlpha(activity, 0.5f);
                    popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                        @Override
                        public void onDismiss() {
                            WindowAlphaUtil.setWindowAlpha(activity, 1f);
                        }
                    });
                }
            });
        }
    }

    /**
     * 模块分享弹框
     *
     * @param activity activity
     * @param url      url
     * @param title    title
     * @param desc     desc
     * @param callback callback
     */
    public void showModuleShareDialog(final Activity activity, final String url, final String title, final String desc, final ShareCallback callback) {
        // Module share panel: a copy-link button plus four platform buttons, with an optional
        // callback told which platform was picked. The callback fires only after a share has been
        // started for an installed client, never on cancel or for the copy button.
        if (null != activity && !activity.isFinishing()) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    final PopupWindow popupWindow = new PopupWindow(activity);
                    popupWindow.setFocusable(true);
                    popupWindow.setOutsideTouchable(true);
                    popupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
                    // Uses view_share_module_dlg, which this method never searches for
                    // rl_share_bg, so no backdrop click listener is attached here; cancel, a share
                    // button or the back key close it.
                    View dlgView = View.inflate(activity, R.layout.view_share_module_dlg, null);

                    TextView wachatIv = (TextView) dlgView.findViewById(R.id.share_dlg_wachat_iv);
                    TextView pyqIv = (TextView) dlgView.findViewById(R.id.share_dlg_pyq_iv);
                    TextView qqIv = (TextView) dlgView.findViewById(R.id.share_dlg_qq_iv);
                    TextView wbIv = (TextView) dlgView.findViewById(R.id.share_dlg_wb_iv);
                    TextView dlgTextIv = (TextView) dlgView.findViewById(R.id.share_dlg_text_iv);
                    TextView shareCancelTv = (TextView) dlgView.findViewById(R.id.tv_share_cancel);

                    dlgTextIv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The url is copied before the panel is dismissed, and the
                            // confirmation toast follows. No share event or callback is produced
                            // for copying.
                            CommonUtil.copyToClipboard(url, activity);
                            popupWindow.dismiss();
                            ToastUtil.show(activity, "复制成功");
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        }
                    });

                    wachatIv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            popupWindow.dismiss();
                            if (!isAppInstalled(activity, SHARE_MEDIA.WEIXIN)) {
                                ToastUtil.show(activity, "您未安装微信,请先安装微信!");
                                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                                return;
                            }
                            shareWebPage(activity, SHARE_MEDIA.WEIXIN, url, title, desc);
                            // The callback is optional; a null callback just skips the notice. It
                            // runs after shareWebPage has handed the share to Umeng, not after the
                            // share succeeds.
                            if (callback != null) {
                                callback.onShare(SHARE_MEDIA.WEIXIN);
                            }
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        }
                    });

                    pyqIv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            popupWindow.dismiss();
                            if (!isAppInstalled(activity, SHARE_MEDIA.WEIXIN_CIRCLE)) {
                                ToastUtil.show(activity, "您未安装微信,请先安装微信!");
                                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                                return;
                            }
                            shareWebPage(activity, SHARE_MEDIA.WEIXIN_CIRCLE, url, title, desc);
                            if (callback != null) {
                                callback.onShare(SHARE_MEDIA.WEIXIN_CIRCLE);
                            }
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        }
                    });

                    qqIv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            popupWindow.dismiss();
                            if (!isAppInstalled(activity, SHARE_MEDIA.QQ)) {
                                ToastUtil.show(activity, "您未安装QQ,请先安装QQ!");
                                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                                return;
                            }
                            shareWebPage(activity, SHARE_MEDIA.QQ, url, title, desc);
                            if (callback != null) {
                                callback.onShare(SHARE_MEDIA.QQ);
                            }
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        }
                    });

                    wbIv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            popupWindow.dismiss();
                            if (!isAppInstalled(activity, SHARE_MEDIA.SINA)) {
                                ToastUtil.show(activity, "您未安装微博,请先安装微博!");
                                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                                return;
                            }
                            // Weibo goes through shareAppToWeibo, which adds an invite sentence
                            // built from the title, while the other three platforms use the plain
                            // web card.
                            shareAppToWeibo(activity, url, title, desc);
                            if (callback != null) {
                                callback.onShare(SHARE_MEDIA.SINA);
                            }
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        }
                    });

                    shareCancelTv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            popupWindow.dismiss();
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        }
                    });

                    popupWindow.setContentView(dlgView);
                    popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
                    popupWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
                    popupWindow.setAnimationStyle(R.style.AnimBottomIn);
                    popupWindow.showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
                    WindowAlphaUtil.setWindowAlpha(activity, 0.5f);
                    popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                        @Override
                        public void onDismiss() {
                            WindowAlphaUtil.setWindowAlpha(activity, 1f);
                        }
                    });
                }
            });
        }
    }

    /**
     * 分享APP到新浪微博
     *
     * @param activity activity
     * @param url      url
     * @param title    title
     * @param desc     desc
     */
    public void shareAppToWeibo(Activity activity, String url, String title, String desc) {
        // Builds a Weibo web card with the bundled app icon as thumbnail and always targets
        // SHARE_MEDIA.SINA whatever the caller wants. Results go to shareListener.
        UMImage image = new UMImage(activity, R.mipmap.share_app_icon);
        UMWeb web = new UMWeb(url);
        web.setTitle(title);
        web.setThumb(image);
        web.setDescription(desc);
        // The share text wraps the title in an invite sentence: title "Algebra" gives
        // 我正在学习《Algebra》，邀请你一起加入！. A null title becomes the text "null" inside the brackets if
        // appendStr follows plain Java string appending.
        new ShareAction(activity)
                .withText(StringBuilderUtil.getBuilder().appendStr("我正在学习《")
                        .appendStr(title).appendStr("》，邀请你一起加入！").build())
                .setPlatform(SHARE_MEDIA.SINA)
                .withMedia(web)//分享内容
                .setCallback(shareListener)//回调监听器
                .share();
    }

    /**
     * 分享网页链接
     *
     * @param activity activity
     * @param platform platform
     * @param url      url
     * @param title    title
     * @param desc     desc
     */
    public void shareWebPage(Activity activity, SHARE_MEDIA platform, String url, String title, String desc) {
        //本地图片
        UMImage image = new UMImage(activity, R.mipmap.share_app_icon);
        // The web card points at url, with the bundled app icon as thumbnail; the title is used
        // both as the card title and as the share text given to withText.
        UMWeb web = new UMWeb(url);
        web.setTitle(title);
        web.setThumb(image);
        // A single space is appended to desc, so "Intro" is sent as "Intro " and an empty desc as
        // " "; a null desc becomes "null " by Java string concatenation.
        web.setDescription(desc + " ");
        // The ShareAction is built and fired in one chain; the result, error or cancel arrives
        // later on shareListener, not as a return value.
        new ShareAction(activity)
                .withText(title)
                .setPlatform(platform)
                .withMedia(web)//分享内容
                .setCallback(shareListener)//回调监听器
                .share();
    }

    /**
     * 分享网页链接
     *
     * @param activity activity
     * @param platform platform
     * @param url      url
     * @param title    title
     * @param desc     desc
     * @param resId    本地图标资源
     */
    public void shareWebPageWithResIcon(Activity activity, SHARE_MEDIA platform, String url, String title, String desc, int resId) {
        //本地图片
        UMImage image = new UMImage(activity, resId);
        // Same card as shareWebPage but with a caller-chosen local drawable as thumbnail, no
        // withText call and desc passed unchanged; the PDF panel uses it with the PDF icon.
        UMWeb web = new UMWeb(url);
        web.setTitle(title);
        web.setThumb(image);
        web.setDescription(desc);
        new ShareAction(activity)
                .setPlatform(platform)
                .withMedia(web)//分享内容
                .setCallback(shareListener)//回调监听器
                .share();
    }

    /**
     * 分享网页链接
     *
     * @param activity activity
     * @param platform platform
     * @param url      url url链接
     * @param title    title 网页title
     * @param desc     desc 网页描述
     * @param iconUrl  网络图标地址
     */
    public void shareWebPageWithUrlIcon(Activity activity, SHARE_MEDIA platform, String url, String title, String desc, String iconUrl) {
        //网络图片URL
        UMImage image = new UMImage(activity, iconUrl);
        // The thumbnail comes from a network address. The image is passed as a URL string to
        // UMImage, which fetches it itself, so an unreachable address affects only the thumbnail
        // handling inside the share library.
        UMWeb web = new UMWeb(url);
        web.setTitle(title);
        web.setThumb(image);
        web.setDescription(desc);
        new ShareAction(activity)
                .setPlatform(platform)
                .withMedia(web)//分享内容
                .setCallback(shareListener)//回调监听器
                .share();
    }

    /**
     * 微信小程序
     *
     * @param activity      Activity
     * @param webpageUrl    低版本微信网页地址
     * @param title         低版本微信分享title
     * @param path          微信小程序地址
     * @param hdImageData   微信小程序封面
     * @param shareListener 分享回调
     */
    public void shareMiniProgram(Activity activity, String webpageUrl, String title, String path, String hdImageData, UMShareListener shareListener) {
        // hdImageData is given to UMImage as a string, so it is treated as an image address or
        // path for the mini-program cover, not as raw bytes.
        UMImage image = new UMImage(activity, hdImageData);  // 分享的小程序的新版本兼容图片
        // webpageUrl is the fallback link carried by the UMMin card for WeChat clients that cannot
        // open mini-programs.
        UMMin umMin = new UMMin(webpageUrl);//兼容低版本的网页链接
        umMin.setThumb(image);
        umMin.setTitle(title);//小程序消息title
        // The title is reused as the description; this builder has no separate description
        // argument.
        umMin.setDescription(title);//小程序消息描述
        umMin.setPath(path);//小程序页面路径
        // The target mini-program account comes from the miniprogramid property of the BaseConfig
        // configuration, so every mini-program builder here shares one target. A missing property
        // leaves the user name as whatever getProperty returns.
        umMin.setUserName(BaseConfig.getInstance().getConfig().getProperty("miniprogramid"));
        // The listener argument shadows the shareListener field, so results go only to the
        // caller's listener and the helper's own toasts are not shown for this share. Always
        // targets WEIXIN.
        new ShareAction(activity)
                .withMedia(umMin)
                .setPlatform(SHARE_MEDIA.WEIXIN)
                .setCallback(shareListener)
                .share();
    }

    /**
     * 小程序分享 携带ID
     *
     * @param activity      Activity
     * @param webpageUrl    低版本微信网页地址
     * @param title         低版本微信分享title
     * @param path          微信小程序地址
     * @param hdImageData   微信小程序封面
     * @param id            id
     * @param shareListener 分享回调
     */
    public void shareMiniProgramWithId(Activity activity, String webpageUrl, String title, String path, String hdImageData, String id, UMShareListener shareListener) {
        // Same as shareMiniProgram, except that an id query parameter is added to the mini-program
        // path.
        UMImage image = new UMImage(activity, hdImageData);  // 分享的小程序的新版本兼容图片
        UMMin umMin = new UMMin(webpageUrl);//兼容低版本的网页链接
        umMin.setThumb(image);
        umMin.setTitle(title);//小程序消息title
        umMin.setDescription(title);//小程序消息描述
        // The id is appended with no encoding: path "pages/course" and id "42" give
        // "pages/course?id=42". The path must not already hold a query, because a second "?" would
        // be added; a null id becomes "id=null".
        umMin.setPath(path + "?id=" + id);//小程序页面路径
        umMin.setUserName(BaseConfig.getInstance().getConfig().getProperty("miniprogramid"));
        new ShareAction(activity)
                .withMedia(umMin)
                .setPlatform(SHARE_MEDIA.WEIXIN)
                .setCallback(shareListener)
                .share();
    }

    /**
     * 微信小程序携带销售员ID与产品ID
     *
     * @param activity       Activity
     * @param webpageUrl     网页地址
     * @param title          低版本微信分享title
     * @param path           分享页面地址
     * @param hdImageData    分享封面
     * @param saleMemId      销售员id
     * @param coachProductId 产品ID
     */
    public void shareMiniProgramWithSale(Activity activity, String webpageUrl, String title, String path, String hdImageData, String saleMemId, String coachProductId) {
        // Same card as shareMiniProgram, except that the sales member id and product id are put
        // into the path, and the result goes to the helper's own shareListener, because this
        // method takes no listener argument.
        UMImage image = new UMImage(activity, hdImageData);  // 分享的小程序的新版本兼容图片
        UMMin umMin = new UMMin(webpageUrl);//兼容低版本的网页链接
        umMin.setThumb(image);
        umMin.setTitle(title);//小程序消息title
        umMin.setDescription(title);//小程序消息描述
        // Two parameters are added unencoded, in a fixed order: path "pages/p", saleMemId "7" and
        // coachProductId "9" give "pages/p?saleMemID=7&productID=9".
        umMin.setPath(path + "?saleMemID=" + saleMemId + "&productID=" + coachProductId);//小程序页面路径
        umMin.setUserName(BaseConfig.getInstance().getConfig().getProperty("miniprogramid"));
        new ShareAction(activity)
                .withMedia(umMin)
                .setPlatform(SHARE_MEDIA.WEIXIN)
                .setCallback(shareListener)
                .share();
    }

    /**
     * 答题报告分享弹框
     *
     * @param activity
     * @param correctRate    正确率
     * @param consumedTime   用时
     * @param student        得分
     * @param paperPattern   类型
     */
    public void showReportShareDialog(final Activity activity, final int correctRate,
                                      final String consumedTime, final String student, final String paperPattern) {
        // Answer-report panel: the shared view_share_dlg layout with its question-info section
        // filled and shown. Each platform button captures that section as a bitmap and shares it
        // as an image, and the save button writes the same capture to external storage.
        if (null != activity && !activity.isFinishing()) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    final PopupWindow popupWindow = new PopupWindow(activity);
                    popupWindow.setFocusable(true);
                    popupWindow.setOutsideTouchable(true);
                    popupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
                    View dlgView = View.inflate(activity, R.layout.view_share_dlg, null);
                    // 试题问题info
                    RelativeLayout shareQuestionInfoLayout = (RelativeLayout) dlgView.findViewById(R.id.share_pop_view_question_info_layout);

                    ImageView headPortrait = (ImageView) dlgView.findViewById(R.id.share_pop_view_head_portrait_iv);
                    TextView userName = (TextView) dlgView.findViewById(R.id.share_pop_view_user_name_tv);
                    TextView fromPaper = (TextView) dlgView.findViewById(R.id.share_pop_view_paper_name_tv);
                    TextView correct = (TextView) dlgView.findViewById(R.id.share_pop_view_done_count_tv);
                    TextView costTime = (TextView) dlgView.findViewById(R.id.share_pop_view_done_time_tv);
                    TextView studentInfo = (TextView) dlgView.findViewById(R.id.share_pop_view_score_tv);

                    // Loads the current user's avatar from PageExtra as a circle, with
                    // mine_wd_morentouxiang as the placeholder or fallback resource.
                    GlideUtil.loadCircleImage(activity, headPortrait, PageExtra.getIconUrl(), R.mipmap.mine_wd_morentouxiang);
                    // The nickname is shown when it is non-empty, otherwise the user name; for
                    // example, nickname "" and user name "lee" displays "lee".
                    userName.setText(TextUtils.isEmpty(PageExtra.getNickName()) ? PageExtra.getUserName() : PageExtra.getNickName());
                    // Prefixes the paper type: paperPattern "Math" displays 我在练习: Math.
                    fromPaper.setText(StringBuilderUtil.getBuilder().appendStr("我在练习: ").appendStr(paperPattern).build());
                    // correctRate is an int shown as plain digits; 85 displays "85". Any percent
                    // sign has to come from the layout.
                    correct.setText(String.valueOf(correctRate));
                    costTime.setText(consumedTime);
                    // Empty, "0" and "0.0" scores all display "-". The checks compare exact text,
                    // so "0.00" or " 0" fall through to the numeric branch.
                    if (TextUtils.isEmpty(student) || TextUtils.equals("0", student) || TextUtils.equals("0.0", student)) {
                        studentInfo.setText("-");
                    } else {
                        // Any other score is passed to CommonUtil.divideToInt with "1" and the two
                        // int arguments, and the result is shown as text; a score that cannot be
                        // parsed as a number is left to divideToInt's own handling.
                        studentInfo.setText(String.valueOf(CommonUtil.divideToInt(student, "1", 0, 4)));
                    }
                    // The info section is made visible only in the panels that fill it; the plain
                    // link and image panels inflate the same layout without touching it.
                    shareQuestionInfoLayout.setVisibility(View.VISIBLE);

                    RelativeLayout shareRlBg = (RelativeLayout) dlgView.findViewById(R.id.rl_share_bg);

                    TextView wachatIv = (TextView) dlgView.findViewById(R.id.share_dlg_wachat_iv);
                    TextView pyqIv = (TextView) dlgView.findViewById(R.id.share_dlg_pyq_iv);
                    TextView qqIv = (TextView) dlgView.findViewById(R.id.share_dlg_qq_iv);
                    TextView wbIv = (TextView) dlgView.findViewById(R.id.share_dlg_wb_iv);
                    TextView picIv = (TextView) dlgView.findViewById(R.id.share_dlg_pic_iv);
                    TextView shareCancelTv = (TextView) dlgView.findViewById(R.id.tv_share_cancel);
                    // The save-image button is made visible only in panels that have a capture to
                    // save.
                    picIv.setVisibility(View.VISIBLE);

                    wachatIv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            popupWindow.dismiss();
                            if (!isAppInstalled(activity, SHARE_MEDIA.WEIXIN)) {
                                ToastUtil.show(activity, "您未安装微信,请先安装微信!");
                                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                                return;
                            }
                            // The bitmap is captured after dismiss, straight from the section
                            // view. A null capture ends the tap silently, with no toast, no share
                            // and no save.
                            Bitmap bitmap = GlideUtil.captureView(shareQuestionInfoLayout);
                            if (bitmap == null) {
                                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                                return;
                            }
                            // The capture is shared as an image with the bundled-free shareImage
                            // path, so no title, link or text travels with it.
                            shareImage(activity, SHARE_MEDIA.WEIXIN, bitmap);
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        }
                    });

                    pyqIv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            popupWindow.dismiss();
                            if (!isAppInstalled(activity, SHARE_MEDIA.WEIXIN_CIRCLE)) {
                                ToastUtil.show(activity, "您未安装微信,请先安装微信!");
                                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                                return;
                            }
                            Bitmap bitmap = GlideUtil.captureView(shareQuestionInfoLayout);
                            if (bitmap == null) {
                                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                                return;
                            }
                            shareImage(activity, SHARE_MEDIA.WEIXIN_CIRCLE, bitmap);
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        }
                    });

                    qqIv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            popupWindow.dismiss();
                            if (!isAppInstalled(activity, SHARE_MEDIA.QQ)) {
                                ToastUtil.show(activity, "您未安装QQ,请先安装QQ!");
                                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                                return;
                            }
                            Bitmap bitmap = GlideUtil.captureView(shareQuestionInfoLayout);
                            if (bitmap == null) {
                                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                                return;
                            }
                            shareImage(activity, SHARE_MEDIA.QQ, bitmap);
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        }
                    });

                    wbIv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            popupWindow.dismiss();
                            if (!isAppInstalled(activity, SHARE_MEDIA.SINA)) {
                                ToastUtil.show(activity, "您未安装微博,请先安装微博!");
                                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                                return;
                            }
                            Bitmap bitmap = GlideUtil.captureView(shareQuestionInfoLayout);
                            if (bitmap == null) {
                                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                                return;
                            }
                            shareImage(activity, SHARE_MEDIA.SINA, bitmap);
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        }
                    });

                    /*点击保存图片按钮，保存图片到手机*/
                    picIv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            popupWindow.dismiss();
                            Bitmap bitmap = GlideUtil.captureView(shareQuestionInfoLayout);
                            if (bitmap == null) {
                                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                                return;
                            }
                            // Saves the same capture under the name answer_report_image; any
                            // storage permission the save needs has to be granted before this
                            // panel is used.
                            GlideUtil.saveBitmapToExternal(bitmap, activity, "answer_report_image");
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        }
                    });

                    shareCancelTv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            popupWindow.dismiss();
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        }
                    });

                    shareRlBg.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            popupWindow.dismiss();
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        }
                    });

                    popupWindow.setContentView(dlgView);
                    popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
                    popupWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
                    popupWindow.setAnimationStyle(R.style.AnimBottomIn);
                    popupWindow.showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
                    WindowAlphaUtil.setWindowAlpha(activity, 0.5f);
                    popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                        @Override
                        public void onDismiss() {
                            WindowAlphaUtil.setWindowAlpha(activity, 1f);
                        }
                    });
                }
            });
        }
    }

    /**
     * 学习时间排行榜分享弹框
     *
     * @param activity
     * @param courseTitle    课程标题
     * @param consumedTime   学习时间
     * @param rankNumber     排名
     */
    public void showStudyTimeRankDialog(final Activity activity, final String courseTitle,
                                      final String consumedTime, final String rankNumber) {
        // Study-time leaderboard panel using its own layout. It fills course title, study time and
        // rank text, then shares or saves a capture of the rank-info section like the
        // answer-report panel.
        if (null != activity && !activity.isFinishing()) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    final PopupWindow popupWindow = new PopupWindow(activity);
                    popupWindow.setFocusable(true);
                    popupWindow.setOutsideTouchable(true);
                    popupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
                    View dlgView = View.inflate(activity, R.layout.view_share_study_time_rank_dlg, null);
                    // 排行信息
                    RelativeLayout shareRankInfoLayout = (RelativeLayout) dlgView.findViewById(R.id.share_pop_view_rank_info_layout_rl);

                    // 课程标题
                    TextView courseTitleTv = dlgView.findViewById(R.id.rank_course_title);
                    TextView rankTimeTv = dlgView.findViewById(R.id.rank_time_tv);
                    TextView rankNumberTv = dlgView.findViewById(R.id.rank_number_tv);

                    // Each field is written only when its value is non-empty; a null or empty
                    // argument leaves whatever text the layout defines.
                    if (!TextUtils.isEmpty(courseTitle)) {
                        courseTitleTv.setText(courseTitle);
                    }

                    if (!TextUtils.isEmpty(consumedTime)) {
                        rankTimeTv.setText(consumedTime);
                    }

                    if (!TextUtils.isEmpty(rankNumber)) {
                        rankNumberTv.setText(rankNumber);
                    }

                    RelativeLayout shareRlBg = (RelativeLayout) dlgView.findViewById(R.id.rl_share_bg);

                    TextView wachatIv = (TextView) dlgView.findViewById(R.id.share_dlg_wachat_iv);
                    TextView pyqIv = (TextView) dlgView.findViewById(R.id.share_dlg_pyq_iv);
                    TextView qqIv = (TextView) dlgView.findViewById(R.id.share_dlg_qq_iv);
                    TextView wbIv = (TextView) dlgView.findViewById(R.id.share_dlg_wb_iv);
                    TextView picIv = (TextView) dlgView.findViewById(R.id.share_dlg_pic_iv);
                    TextView shareCancelTv = (TextView) dlgView.findViewById(R.id.tv_share_cancel);
                    // Enables the save-image button for this panel.
                    picIv.setVisibility(View.VISIBLE);

                    wachatIv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            popupWindow.dismiss();
                            if (!isAppInstalled(activity, SHARE_MEDIA.WEIXIN)) {
                                ToastUtil.show(activity, "您未安装微信,请先安装微信!");
                                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                                return;
                            }
                            // A capture is taken per tap, so two taps produce two separate
                            // bitmaps; a null capture ends the tap with no feedback.
                            Bitmap bitmap = GlideUtil.captureView(shareRankInfoLayout);
                            if (bitmap == null) {
                                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                                return;
                            }
                            shareImage(activity, SHARE_MEDIA.WEIXIN, bitmap);
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        }
                    });

                    pyqIv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            popupWindow.dismiss();
                            if (!isAppInstalled(activity, SHARE_MEDIA.WEIXIN_CIRCLE)) {
                                ToastUtil.show(activity, "您未安装微信,请先安装微信!");
                                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                                return;
                            }
                            Bitmap bitmap = GlideUtil.captureView(shareRankInfoLayout);
                            if (bitmap == null) {
                                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                                return;
                            }
                            shareImage(activity, SHARE_MEDIA.WEIXIN_CIRCLE, bitmap);
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        }
                    });

                    qqIv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            popupWindow.dismiss();
                            if (!isAppInstalled(activity, SHARE_MEDIA.QQ)) {
                                ToastUtil.show(activity, "您未安装QQ,请先安装QQ!");
                                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                                return;
                            }
                            Bitmap bitmap = GlideUtil.captureView(shareRankInfoLayout);
                            if (bitmap == null) {
                                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                                return;
                            }
                            shareImage(activity, SHARE_MEDIA.QQ, bitmap);
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        }
                    });

                    wbIv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            popupWindow.dismiss();
                            if (!isAppInstalled(activity, SHARE_MEDIA.SINA)) {
                                ToastUtil.show(activity, "您未安装微博,请先安装微博!");
                                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                                return;
                            }
                            Bitmap bitmap = GlideUtil.captureView(shareRankInfoLayout);
                            if (bitmap == null) {
                                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                                return;
                            }
                            shareImage(activity, SHARE_MEDIA.SINA, bitmap);
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        }
                    });

                    /*点击保存图片按钮，保存图片到手机*/
                    picIv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            popupWindow.dismiss();
                            Bitmap bitmap = GlideUtil.captureView(shareRankInfoLayout);
                            if (bitmap == null) {
                                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                                return;
                            }
                            // The saved file uses the name study_time_rank_image.
                            GlideUtil.saveBitmapToExternal(bitmap, activity, "study_time_rank_image");
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        }
                    });

                    shareCancelTv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            popupWindow.dismiss();
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        }
                    });

                    shareRlBg.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            popupWindow.dismiss();
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        }
                    });

                    popupWindow.setContentView(dlgView);
                    popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
                    popupWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
                    popupWindow.setAnimationStyle(R.style.AnimBottomIn);
                    popupWindow.showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
                    WindowAlphaUtil.setWindowAlpha(activity, 0.5f);
                    popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                        @Override
                        public void onDismiss() {
                            WindowAlphaUtil.setWindowAlpha(activity, 1f);
                        }
                    });
                }
            });
        }
    }

    /**
     * 课程完成率排行榜分享弹框
     *
     * @param activity
     * @param courseTitle    课程标题
     * @param completeRate   完成率
     * @param rankNumber     排名
     */
    public void showCompleteRateRankDialog(final Activity activity, final String courseTitle,
                                      final String completeRate, final String rankNumber) {
        // Completion-rate rank panel. completeRate lands in rank_complete_rate_tv.
        if (null != activity && !activity.isFinishing()) {
            // Same flow and button wiring as the study-time panel, but with the completion-rate
            // layout; the course title and rank again keep the layout's text when empty.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    final PopupWindow popupWindow = new PopupWindow(activity);
                    popupWindow.setFocusable(true);
                    popupWindow.setOutsideTouchable(true);
                    popupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
                    View dlgView = View.inflate(activity, R.layout.view_share_study_complete_rate_rank_dlg, null);
                    // 排行信息
                    RelativeLayout shareRankInfoLayout = (RelativeLayout) dlgView.findViewById(R.id.share_pop_view_rank_info_layout_rl);

                    // 课程标题
                    TextView courseTitleTv = dlgView.findViewById(R.id.rank_course_title);
                    TextView rankTimeTv = dlgView.findViewById(R.id.rank_complete_rate_tv);
                    TextView rankNumberTv = dlgView.findViewById(R.id.rank_complete_rate_number_tv);

                    // Empty-check rule as in the study-time panel: null or empty keeps the
                    // layout's default text.
                    if (!TextUtils.isEmpty(courseTitle)) {
                        courseTitleTv.setText(courseTitle);
                    }

                    if (!TextUtils.isEmpty(completeRate)) {
                        rankTimeTv.setText(completeRate);
                    }

                    if (!TextUtils.isEmpty(rankNumber)) {
                        rankNumberTv.setText(rankNumber);
                    }

                    RelativeLayout shareRlBg = (RelativeLayout) dlgView.findViewById(R.id.rl_share_bg);

                    TextView wachatIv = (TextView) dlgView.findViewById(R.id.share_dlg_wachat_iv);
                    TextView pyqIv = (TextView) dlgView.findViewById(R.id.share_dlg_pyq_iv);
                    TextView qqIv = (TextView) dlgView.findViewById(R.id.share_dlg_qq_iv);
                    TextView wbIv = (TextView) dlgView.findViewById(R.id.share_dlg_wb_iv);
                    TextView picIv = (TextView) dlgView.findViewById(R.id.share_dlg_pic_iv);
                    TextView shareCancelTv = (TextView) dlgView.findViewById(R.id.tv_share_cancel);
                    picIv.setVisibility(View.VISIBLE);

                    wachatIv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            popupWindow.dismiss();
                            if (!isAppInstalled(activity, SHARE_MEDIA.WEIXIN)) {
                                ToastUtil.show(activity, "您未安装微信,请先安装微信!");
                                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                                return;
                            }
                            // The completion-rate panel captures its rank-info section the same
                            // way as the study-time panel and drops the tap when the capture is
                            // null.
                            Bitmap bitmap = GlideUtil.captureView(shareRankInfoLayout);
                            if (bitmap == null) {
                                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                                return;
                            }
                            shareImage(activity, SHARE_MEDIA.WEIXIN, bitmap);
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        }
                    });

                    pyqIv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            popupWindow.dismiss();
                            if (!isAppInstalled(activity, SHARE_MEDIA.WEIXIN_CIRCLE)) {
                                ToastUtil.show(activity, "您未安装微信,请先安装微信!");
                                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                                return;
                            }
                            Bitmap bitmap = GlideUtil.captureView(shareRankInfoLayout);
                            if (bitmap == null) {
                                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                                return;
                            }
                            shareImage(activity, SHARE_MEDIA.WEIXIN_CIRCLE, bitmap);
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        }
                    });

                    qqIv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            popupWindow.dismiss();
                            if (!isAppInstalled(activity, SHARE_MEDIA.QQ)) {
                                ToastUtil.show(activity, "您未安装QQ,请先安装QQ!");
                                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                                return;
                            }
                            Bitmap bitmap = GlideUtil.captureView(shareRankInfoLayout);
                            if (bitmap == null) {
                                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                                return;
                            }
                            shareImage(activity, SHARE_MEDIA.QQ, bitmap);
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        }
                    });

                    wbIv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            popupWindow.dismiss();
                            if (!isAppInstalled(activity, SHARE_MEDIA.SINA)) {
                                ToastUtil.show(activity, "您未安装微博,请先安装微博!");
                                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                                return;
                            }
                            Bitmap bitmap = GlideUtil.captureView(shareRankInfoLayout);
                            if (bitmap == null) {
                                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                                return;
                            }
                            shareImage(activity, SHARE_MEDIA.SINA, bitmap);
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        }
                    });

                    /*点击保存图片按钮，保存图片到手机*/
                    picIv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            popupWindow.dismiss();
                            Bitmap bitmap = GlideUtil.captureView(shareRankInfoLayout);
                            if (bitmap == null) {
                                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                                return;
                            }
                            GlideUtil.saveBitmapToExternal(bitmap, activity, "study_time_rank_image");
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        }
                    });

                    shareCancelTv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            popupWindow.dismiss();
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        }
                    });

                    shareRlBg.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            popupWindow.dismiss();
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        }
                    });

                    popupWindow.setContentView(dlgView);
                    popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
                    popupWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
                    popupWindow.setAnimationStyle(R.style.AnimBottomIn);
                    popupWindow.showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
                    WindowAlphaUtil.setWindowAlpha(activity, 0.5f);
                    popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                        @Override
                        public void onDismiss() {
                            WindowAlphaUtil.setWindowAlpha(activity, 1f);
                        }
                    });
                }
            });
        }
    }

    /**
     * 分享图片
     *
     * @param activity  activity
     * @param platform  platform
     * @param imagePath imagePath
     */
    public void shareImage(Activity activity, SHARE_MEDIA platform, Bitmap imagePath) {
        // Two UMImage objects wrap the same bitmap; the second is shared and the first is its
        // thumbnail, so the target app gets both a full image and a preview from one source.
        UMImage image = new UMImage(activity, imagePath);
        UMImage imageNew = new UMImage(activity, imagePath);
        imageNew.setThumb(image);
        // QUALITY is the compress style chosen for the shared image.
        imageNew.compressStyle = UMImage.CompressStyle.QUALITY;

        // No withText call is made, so only the image is sent on every platform; shareImageToWeibo
        // is the variant that adds text for SINA.
        new ShareAction(activity)
                .setPlatform(platform)
                .withMedia(imageNew)
                .setCallback(shareListener).share();

    }

    /**
     *  分享图片到新浪微博
     *
     * @param activity  activity
     * @param wbText 微博分享文字
     * @param imagePath imagePath
     */
    public void shareImageToWeibo(Activity activity, String wbText, Bitmap imagePath) {

        // Same double wrapping and compression as shareImage, with the platform fixed to SINA and
        // the caller's text added.
        UMImage image = new UMImage(activity, imagePath);
        UMImage imageNew = new UMImage(activity, imagePath);
        imageNew.setThumb(image);
        imageNew.compressStyle = UMImage.CompressStyle.QUALITY;

        // wbText goes in as the share text next to the image; a null or empty value is passed to
        // withText unchanged.
        new ShareAction(activity)
                .withText(wbText)
                .setPlatform(SHARE_MEDIA.SINA)
                .withMedia(imageNew)
                .setCallback(shareListener).share();
    }

    /**
     * 图片分享弹框
     *
     * @param activity activity
     * @param bitmap   bitmap
     */
    public void showImageShareDialog(final Activity activity, final Bitmap bitmap) {
        // Image share panel for a bitmap the caller has already made. The four platform buttons
        // share it through shareImage, including Weibo, which gets no text here. There is no save
        // button and no callback.
        if (null != activity && !activity.isFinishing()) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    final PopupWindow popupWindow = new PopupWindow(activity);
                    popupWindow.setFocusable(true);
                    popupWindow.setOutsideTouchable(true);
                    popupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
                    View dlgView = View.inflate(activity, R.layout.view_share_dlg, null);

                    RelativeLayout shareRlBg = (RelativeLayout) dlgView.findViewById(R.id.rl_share_bg);

                    TextView wachatIv = (TextView) dlgView.findViewById(R.id.share_dlg_wachat_iv);
                    TextView pyqIv = (TextView) dlgView.findViewById(R.id.share_dlg_pyq_iv);
                    TextView qqIv = (TextView) dlgView.findViewById(R.id.share_dlg_qq_iv);
                    TextView wbIv = (TextView) dlgView.findViewById(R.id.share_dlg_wb_iv);
                    TextView shareCancelTv = (TextView) dlgView.findViewById(R.id.tv_share_cancel);

                    wachatIv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            popupWindow.dismiss();
                            if (!isAppInstalled(activity, SHARE_MEDIA.WEIXIN)) {
                                ToastUtil.show(activity, "您未安装微信,请先安装微信!");
                                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                                return;
                            }
                            // The null-bitmap check comes after the install check, so with a null
                            // bitmap a missing client still gets its toast, while an installed one
                            // just closes the panel with no message.
                            if (bitmap == null) {
                                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                                return;
                            }
                            shareImage(activity, SHARE_MEDIA.WEIXIN, bitmap);
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);

                        }
                    });

                    pyqIv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            popupWindow.dismiss();
                            if (!isAppInstalled(activity, SHARE_MEDIA.WEIXIN_CIRCLE)) {
                                ToastUtil.show(activity, "您未安装微信,请先安装微信!");
                                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                                return;
                            }
                            if (bitmap == null) {
                                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                                return;
                            }
                            shareImage(activity, SHARE_MEDIA.WEIXIN_CIRCLE, bitmap);
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        }
                    });

                    qqIv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            popupWindow.dismiss();
                            if (!isAppInstalled(activity, SHARE_MEDIA.QQ)) {
                                ToastUtil.show(activity, "您未安装QQ,请先安装QQ!");
                                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                                return;
                            }
                            if (bitmap == null) {
                                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                                return;
                            }
                            shareImage(activity, SHARE_MEDIA.QQ, bitmap);
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        }
                    });

                    wbIv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            popupWindow.dismiss();
                            if (!isAppInstalled(activity, SHARE_MEDIA.SINA)) {
                                ToastUtil.show(activity, "您未安装微博,请先安装微博!");
                                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                                return;
                            }
                            if (bitmap == null) {
                                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                                return;
                            }
                            // Weibo uses plain shareImage here; showImageShareDialogWithCallback
                            // is the variant that adds Weibo text.
                            shareImage(activity, SHARE_MEDIA.SINA, bitmap);
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        }
                    });

                    shareCancelTv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            popupWindow.dismiss();
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        }
                    });

                    shareRlBg.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            popupWindow.dismiss();
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        }
                    });

                    popupWindow.setContentView(dlgView);
                    popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
                    popupWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
                    popupWindow.setAnimationStyle(R.style.AnimBottomIn);
                    popupWindow.showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
                    WindowAlphaUtil.setWindowAlpha(activity, 0.5f);
                    popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                        @Override
                        public void onDismiss() {
                            WindowAlphaUtil.setWindowAlpha(activity, 1f);
                        }
                    });
                }
            });
        }
    }

    /**
     * 模考成绩排名分享弹框
     *
     * @param activity
     * @param rank     排名
     * @param time     用时
     * @param score    分数
     * @param examName 试卷名称
     */
    public void showMockRankDialog(final Activity activity, final int rank,
                                   final String time, final String score, final String examName) {
        // Mock-exam rank panel with its own layout: exam name, rank and a score-and-time line are
        // written into the question-info section, which every share and save button captures and
        // sends as an image.
        if (null != activity && !activity.isFinishing()) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    final PopupWindow popupWindow = new PopupWindow(activity);
                    popupWindow.setFocusable(true);
                    popupWindow.setOutsideTouchable(true);
                    popupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
                    View dlgView = View.inflate(activity, R.layout.view_share_mock_rank_dlg, null);
                    // 试题问题info
                    RelativeLayout shareQuestionInfoLayout = (RelativeLayout) dlgView.findViewById(R.id.share_pop_view_question_info_layout);

                    TextView info = (TextView) dlgView.findViewById(R.id.share_pop_view_exam_name);
                    TextView fromPaper = (TextView) dlgView.findViewById(R.id.share_pop_view_exam_desc);
                    TextView correct = (TextView) dlgView.findViewById(R.id.share_pop_view_exam_rank);

                    // examName is written as is; a null value is passed straight to setText.
                    info.setText(examName);
                    // The int rank is shown as plain digits; 3 displays "3".
                    correct.setText(String.valueOf(rank));
                    // Builds the score line with three spaces between the parts: score "92" and
                    // time "45:10" give 我的成绩：92   用时：45:10.
                    fromPaper.setText(StringBuilderUtil.getBuilder().appendStr("我的成绩：").appendStr(score)
                            .appendStr("   ").appendStr("用时：").appendStr(time).build());
                    // Makes the filled section visible before the panel is shown, so the capture
                    // taken on tap has content.
                    shareQuestionInfoLayout.setVisibility(View.VISIBLE);

                    RelativeLayout shareRlBg = (RelativeLayout) dlgView.findViewById(R.id.rl_share_bg);

                    TextView wachatIv = (TextView) dlgView.findViewById(R.id.share_dlg_wachat_iv);
                    TextView pyqIv = (TextView) dlgView.findViewById(R.id.share_dlg_pyq_iv);
                    TextView qqIv = (TextView) dlgView.findViewById(R.id.share_dlg_qq_iv);
                    TextView wbIv = (TextView) dlgView.findViewById(R.id.share_dlg_wb_iv);
                    // picIv visibility is left as this layout defines it; its save listener is
                    // still attached below.
                    TextView picIv = (TextView) dlgView.findViewById(R.id.share_dlg_pic_iv);
                    TextView shareCancelTv = (TextView) dlgView.findViewById(R.id.tv_share_cancel);

                    wachatIv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            popupWindow.dismiss();
                            if (!isAppInstalled(activity, SHARE_MEDIA.WEIXIN)) {
                                ToastUtil.show(activity, "您未安装微信,请先安装微信!");
                                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                                return;
                            }
                            Bitmap bitmap = GlideUtil.captureView(shareQuestionInfoLayout);
                            if (bitmap == null) {
                                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                                return;
                            }
                            shareImage(activity, SHARE_MEDIA.WEIXIN, bitmap);
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        }
                    });

                    pyqIv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            popupWindow.dismiss();
                            if (!isAppInstalled(activity, SHARE_MEDIA.WEIXIN_CIRCLE)) {
                                ToastUtil.show(activity, "您未安装微信,请先安装微信!");
                                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                                return;
                            }
                            Bitmap bitmap = GlideUtil.captureView(shareQuestionInfoLayout);
                            if (bitmap == null) {
                                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                                return;
                            }
                            shareImage(activity, SHARE_MEDIA.WEIXIN_CIRCLE, bitmap);
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        }
                    });

                    qqIv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            popupWindow.dismiss();
                            if (!isAppInstalled(activity, SHARE_MEDIA.QQ)) {
                                ToastUtil.show(activity, "您未安装QQ,请先安装QQ!");
                                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                                return;
                            }
                            Bitmap bitmap = GlideUtil.captureView(shareQuestionInfoLayout);
                            if (bitmap == null) {
                                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                                return;
                            }
                            shareImage(activity, SHARE_MEDIA.QQ, bitmap);
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        }
                    });

                    wbIv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            popupWindow.dismiss();
                            if (!isAppInstalled(activity, SHARE_MEDIA.SINA)) {
                                ToastUtil.show(activity, "您未安装微博,请先安装微博!");
                                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                                return;
                            }
                            Bitmap bitmap = GlideUtil.captureView(shareQuestionInfoLayout);
                            if (bitmap == null) {
                                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                                return;
                            }
                            shareImage(activity, SHARE_MEDIA.SINA, bitmap);
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        }
                    });

                    /*点击保存图片按钮，保存图片到手机*/
                    picIv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            popupWindow.dismiss();
                            Bitmap bitmap = GlideUtil.captureView(shareQuestionInfoLayout);
                            if (bitmap == null) {
                                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                                return;
                            }
                            // The save uses the name mock_rank_img.
                            GlideUtil.saveBitmapToExternal(bitmap, activity, "mock_rank_img");
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        }
                    });

                    shareCancelTv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            popupWindow.dismiss();
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        }
                    });

                    shareRlBg.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            popupWindow.dismiss();
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        }
                    });

                    popupWindow.setContentView(dlgView);
                    popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
                    popupWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
                    popupWindow.setAnimationStyle(R.style.AnimBottomIn);
                    popupWindow.showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
                    WindowAlphaUtil.setWindowAlpha(activity, 0.5f);
                    popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                        @Override
                        public void onDismiss() {
                            WindowAlphaUtil.setWindowAlpha(activity, 1f);
                        }
                    });
                }
            });
        }
    }

    /**
     * 分享结果回调
     */
    private UMShareListener shareListener = new UMShareListener() {
        // The shareListener field holds the shared result listener that most builders attach.
        // onStart is left empty, so nothing happens while the target app opens.
        @Override
        public void onStart(SHARE_MEDIA shareMedia) {

        }

        @Override
        public void onResult(SHARE_MEDIA shareMedia) {
            // Toasts go through the application context rather than an activity, so the listener
            // holds no activity reference and can show a result after the sharing activity is
            // gone.
            ToastUtil.show(ModelApplication.getAppContext(), "分享成功!");
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            // A null Throwable shows the generic failure text; otherwise the throwable's own
            // message is shown, which may be null if the library supplies none.
            ToastUtil.show(ModelApplication.getAppContext(), null == t ? "分享失败!" : t.getMessage());
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            // Cancel is reported with its own toast, separate from the error path.
            ToastUtil.show(ModelApplication.getAppContext(), "取消分享!");
        }
    };

    /**
     * 判断app是否已安装
     *
     * @param activity activity
     * @param platForm 分享平台
     */
    public boolean isAppInstalled(Activity activity, SHARE_MEDIA platForm) {
        // A fresh UMShareConfig is built on every call and set on the UMShareAPI for this activity
        // before the check, so the config is reapplied on each tap.
        UMShareConfig config = new UMShareConfig();
        // The user-info auth flag is set to true on that config; it only matters for later
        // user-info calls through the same API object, not for the install check itself.
        config.isNeedAuthOnGetUserInfo(true);
        UMShareAPI shareAPI = UMShareAPI.get(activity);
        shareAPI.setShareConfig(config);
        // The answer comes from Umeng's own client detection for the given platform. WEIXIN and
        // WEIXIN_CIRCLE are asked about separately even though the panels show the same message
        // for both.
        return shareAPI.isInstall(activity, platForm);
    }

    /**
     * 请求存储权限后弹出PDF分享框
     *
     * @param activity activity
     * @param viewById viewById
     * @param url      url
     * @param title    title
     * @param desc     desc
     */
    public void requestPdfShareDialog(final FragmentActivity activity, ViewGroup viewById, final String url,
                                      final String title, final String desc) {
        // Same permission gate as requestShareDialog, but it opens the PDF panel, whose share
        // buttons use the PDF icon card. viewById is only the anchor for the request popup.
        PermissionHelper permissionHelper = PermissionHelper.getInstance().bindActivity(activity);
        if (permissionHelper.isPermissionGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            showPdfShareDialog(activity, url, title, desc);
        } else {
            PermissionHelper.getInstance().setup(activity.getString(R.string.talvivel_edu_want_get_the_store),
                    activity.getString(R.string.talvivel_edu_want_to_share_tips),
                    new PermissionCallback() {
                        @Override
                        public void onGranted() {
                            // Both the onGranted and onAlreadyGranted outcomes open the PDF panel
                            // with the same captured url, title and desc.
                            showPdfShareDialog(activity, url, title, desc);
                        }

                        @Override
                        public void onDenied() {
                            ToastUtil.show(activity, activity.getString(R.string.talvivel_edu_want_to_share_error_tips));
                        }

                        @Override
                        public void onAlreadyGranted() {
                            showPdfShareDialog(activity, url, title, desc);
                        }
                    }, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    .showRequestPopup(viewById);
        }
    }

    /**
     * PDF分享
     *
     * @param activity activity
     * @param url      url
     * @param title    title
     * @param desc     desc
     */
    public void showPdfShareDialog(final FragmentActivity activity, final String url, final String title, final String desc) {
        // Unlike the other panels, there is no isFinishing check and no runOnUiThread here, so
        // callers must be on the main thread with a live activity; the permission gate above is
        // how the shown code reaches it.
        final PopupWindow popupWindow = new PopupWindow(activity);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
        View dlgView = View.inflate(activity, R.layout.view_share_pdf_pop_window_layout, null);

        // The root view of the PDF layout is looked up but given no click listener; cancel, a
        // button or the back key close this panel.
        RelativeLayout shareRlBg = (RelativeLayout) dlgView.findViewById(R.id.share_pdf_rootView);
        TextView wachatIv = (TextView) dlgView.findViewById(R.id.share_pdf_wachat_iv);
        TextView qqIv = (TextView) dlgView.findViewById(R.id.share_pdf_qq_iv);
        TextView llqIv = (TextView) dlgView.findViewById(R.id.share_pdf_llq_iv);
        TextView copyUrlTv = (TextView) dlgView.findViewById(R.id.share_pdf_copy_url_iv);    // 复制URL TextView
        TextView shareCancelTv = (TextView) dlgView.findViewById(R.id.share_pdf_cancel_tv);  // 取消 TextView

        popupWindow.setContentView(dlgView);
        popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // WRAP_CONTENT height makes this panel only as tall as its content at the bottom edge,
        // rather than a full-screen overlay like the other panels.
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setAnimationStyle(R.style.AnimBottomIn);
        popupWindow.showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        WindowAlphaUtil.setWindowAlpha(activity, 0.5f);
        // The dismiss listener is set before any button is wired, so alpha is restored whichever
        // close path is taken.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowAlphaUtil.setWindowAlpha(activity, 1f);
            }
        });

        // 点击取消按钮
        shareCancelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        // 点击微信按钮
        wachatIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                if (!isAppInstalled(activity, SHARE_MEDIA.WEIXIN)) {
                    ToastUtil.show(activity, "您未安装微信,请先安装微信!");
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                // The WeChat and QQ buttons share the PDF link as a web card with the pdf_144
                // drawable as thumbnail; there is no moments or Weibo choice in this panel.
                shareWebPageWithResIcon(activity, SHARE_MEDIA.WEIXIN, url, title, desc, R.drawable.pdf_144);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        // 点击QQ按钮
        qqIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                if (!isAppInstalled(activity, SHARE_MEDIA.QQ)) {
                    ToastUtil.show(activity, "您未安装QQ,请先安装QQ!");
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                shareWebPageWithResIcon(activity, SHARE_MEDIA.QQ, url, title, desc, R.drawable.pdf_144);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        // 点击浏览器打开按钮
        llqIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                // Opening in a browser needs no installed-client check; the url goes to
                // CommonUtil.openInBrowser as given.
                CommonUtil.openInBrowser(activity, url);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        // 复制URL
        copyUrlTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                // The link is copied with no confirmation toast, unlike the copy buttons in the
                // module and product panels.
                CommonUtil.copyToClipboard(url, activity);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * 产品分享弹框
     *
     * @param activity activity
     * @param url      url
     * @param title    title
     * @param desc     desc
     * @param callback callback
     */
    public void showProductShareDialog(final Activity activity, final String url, final String title, final String desc, final ShareCallback callback) {
        // Product share panel: copy-link, four platform buttons and a poster button. Moments and
        // QQ share the web card and Weibo uses the invite-text card; the callback is told which
        // platform was picked, or null for the poster button.
        if (null != activity && !activity.isFinishing()) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    final PopupWindow popupWindow = new PopupWindow(activity);
                    popupWindow.setFocusable(true);
                    popupWindow.setOutsideTouchable(true);
                    popupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
                    View dlgView = View.inflate(activity, R.layout.view_share_product_dlg, null);

                    TextView wachatIv = (TextView) dlgView.findViewById(R.id.share_dlg_wachat_iv);
                    TextView pyqIv = (TextView) dlgView.findViewById(R.id.share_dlg_pyq_iv);
                    TextView qqIv = (TextView) dlgView.findViewById(R.id.share_dlg_qq_iv);
                    TextView wbIv = (TextView) dlgView.findViewById(R.id.share_dlg_wb_iv);
                    TextView picIv = (TextView) dlgView.findViewById(R.id.share_dlg_pic_iv);
                    TextView dlgTextIv = (TextView) dlgView.findViewById(R.id.share_dlg_text_iv);
                    // The save-image slot is made visible and relabelled 专属海报 (exclusive poster);
                    // in this panel it does no capture or save itself and only informs the
                    // callback.
                    picIv.setVisibility(View.VISIBLE);
                    picIv.setText("专属海报");
                    TextView shareCancelTv = (TextView) dlgView.findViewById(R.id.tv_share_cancel);

                    dlgTextIv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            CommonUtil.copyToClipboard(url, activity);
                            popupWindow.dismiss();
                            ToastUtil.show(activity, "复制成功");
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        }
                    });

                    // The WeChat friend button starts no share action in this method; after the
                    // install check it only reports WEIXIN to the callback, so a null callback
                    // means the tap just closes the panel.
                    wachatIv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            popupWindow.dismiss();
                            if (!isAppInstalled(activity, SHARE_MEDIA.WEIXIN)) {
                                ToastUtil.show(activity, "您未安装微信,请先安装微信!");
                                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                                return;
                            }
                            if (callback != null) {
                                callback.onShare(SHARE_MEDIA.WEIXIN);
                            }
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        }
                    });

                    pyqIv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            popupWindow.dismiss();
                            if (!isAppInstalled(activity, SHARE_MEDIA.WEIXIN_CIRCLE)) {
                                ToastUtil.show(activity, "您未安装微信,请先安装微信!");
                                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                                return;
                            }
                            // Moments and QQ start the web card share first and then notify the
                            // callback, the same order as the module panel.
                            shareWebPage(activity, SHARE_MEDIA.WEIXIN_CIRCLE, url, title, desc);
                            if (callback != null) {
                                callback.onShare(SHARE_MEDIA.WEIXIN_CIRCLE);
                            }
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        }
                    });

                    qqIv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            popupWindow.dismiss();
                            if (!isAppInstalled(activity, SHARE_MEDIA.QQ)) {
                                ToastUtil.show(activity, "您未安装QQ,请先安装QQ!");
                                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                                return;
                            }
                            shareWebPage(activity, SHARE_MEDIA.QQ, url, title, desc);
                            if (callback != null) {
                                callback.onShare(SHARE_MEDIA.QQ);
                            }
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        }
                    });

                    wbIv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            popupWindow.dismiss();
                            if (!isAppInstalled(activity, SHARE_MEDIA.SINA)) {
                                ToastUtil.show(activity, "您未安装微博,请先安装微博!");
                                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                                return;
                            }
                            // Weibo uses shareAppToWeibo, so the post carries the invite sentence
                            // built from the title.
                            shareAppToWeibo(activity, url, title, desc);
                            if (callback != null) {
                                callback.onShare(SHARE_MEDIA.SINA);
                            }
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        }
                    });

                    picIv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            popupWindow.dismiss();
                            if (callback != null) {
                                // The poster button reports null instead of a platform, so any
                                // ShareCallback used with this panel must accept a null
                                // SHARE_MEDIA.
                                callback.onShare(null);
                            }
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        }
                    });

                    shareCancelTv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            popupWindow.dismiss();
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        }
                    });

                    popupWindow.setContentView(dlgView);
                    popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
                    popupWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
                    popupWindow.setAnimationStyle(R.style.AnimBottomIn);
                    popupWindow.showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
                    WindowAlphaUtil.setWindowAlpha(activity, 0.5f);
                    popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                        @Override
                        public void onDismiss() {
                            WindowAlphaUtil.setWindowAlpha(activity, 1f);
                        }
                    });

                }
            });
        }
    }

    /**
     * 图片分享弹框
     *
     * @param activity activity
     * @param bitmap   bitmap
     * @param weiboText 微博分享文字
     * @param callback callback
     */
    public void showImageShareDialogWithCallback(final Activity activity, final Bitmap bitmap,
                                                 final String weiboText, final ShareCallback callback) {
        // Image share panel with an optional callback and Weibo text. A null bitmap or missing
        // client ends a tap without a callback; otherwise the callback is told the platform before
        // the share starts.
        if (null != activity && !activity.isFinishing()) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    final PopupWindow popupWindow = new PopupWindow(activity);
                    popupWindow.setFocusable(true);
                    popupWindow.setOutsideTouchable(true);
                    popupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
                    View dlgView = View.inflate(activity, R.layout.view_share_dlg, null);

                    RelativeLayout shareRlBg = (RelativeLayout) dlgView.findViewById(R.id.rl_share_bg);

                    TextView wachatIv = (TextView) dlgView.findViewById(R.id.share_dlg_wachat_iv);
                    TextView pyqIv = (TextView) dlgView.findViewById(R.id.share_dlg_pyq_iv);
                    TextView qqIv = (TextView) dlgView.findViewById(R.id.share_dlg_qq_iv);
                    TextView wbIv = (TextView) dlgView.findViewById(R.id.share_dlg_wb_iv);
                    TextView shareCancelTv = (TextView) dlgView.findViewById(R.id.tv_share_cancel);

                    wachatIv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            popupWindow.dismiss();
                            if (!isAppInstalled(activity, SHARE_MEDIA.WEIXIN)) {
                                ToastUtil.show(activity, "您未安装微信,请先安装微信!");
                                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                                return;
                            }
                            // The bitmap is checked at tap time, after the install check, and a
                            // null bitmap leaves the panel closed with no toast and no callback.
                            if (bitmap == null) {
                                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                                return;
                            }
                            // The callback runs before shareImage, the reverse of the module and
                            // product panels, so a callback that changes state sees it before the
                            // share action is built.
                            if (callback != null) {
                                callback.onShare(SHARE_MEDIA.WEIXIN);
                            }
                            shareImage(activity, SHARE_MEDIA.WEIXIN, bitmap);
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        }
                    });

                    pyqIv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            popupWindow.dismiss();
                            if (!isAppInstalled(activity, SHARE_MEDIA.WEIXIN_CIRCLE)) {
                                ToastUtil.show(activity, "您未安装微信,请先安装微信!");
                                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                                return;
                            }
                            if (bitmap == null) {
                                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                                return;
                            }
                            if (callback != null) {
                                callback.onShare(SHARE_MEDIA.WEIXIN_CIRCLE);
                            }
                            shareImage(activity, SHARE_MEDIA.WEIXIN_CIRCLE, bitmap);
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        }
                    });

                    qqIv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            popupWindow.dismiss();
                            if (!isAppInstalled(activity, SHARE_MEDIA.QQ)) {
                                ToastUtil.show(activity, "您未安装QQ,请先安装QQ!");
                                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                                return;
                            }
                            if (bitmap == null) {
                                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                                return;
                            }
                            if (callback != null) {
                                callback.onShare(SHARE_MEDIA.QQ);
                            }
                            shareImage(activity, SHARE_MEDIA.QQ, bitmap);
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        }
                    });

                    wbIv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            popupWindow.dismiss();
                            if (!isAppInstalled(activity, SHARE_MEDIA.SINA)) {
                                ToastUtil.show(activity, "您未安装微博,请先安装微博!");
                                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                                return;
                            }
                            if (bitmap == null) {
                                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                                return;
                            }
                            if (callback != null) {
                                callback.onShare(SHARE_MEDIA.SINA);
                            }
                            // Weibo goes through shareImageToWeibo so weiboText is sent with the
                            // image; the other three platforms get the image alone.
                            shareImageToWeibo(activity, weiboText, bitmap);
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        }
                    });

                    shareCancelTv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            popupWindow.dismiss();
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        }
                    });

                    shareRlBg.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            popupWindow.dismiss();
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        }
                    });

                    popupWindow.setContentView(dlgView);
                    popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
                    popupWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
                    popupWindow.setAnimationStyle(R.style.AnimBottomIn);
                    popupWindow.showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
                    WindowAlphaUtil.setWindowAlpha(activity, 0.5f);
                    popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                        @Override
                        public void onDismiss() {
                            WindowAlphaUtil.setWindowAlpha(activity, 1f);
                        }
                    });
                }
            });
        }
    }

    /**
     * 记录分享事件
     *
     * @param shareStrType 分享内容类型
     * @param shareStrId   分享内容id
     * @param shareWay     分享渠道
     * @param appPage      来源
     */
    public void recordShareEvent(String shareStrType, String shareStrId, String shareWay, String appPage) {
        // Events with a null or empty share type are dropped, so callers turn tracking off by
        // passing no type; for example, requestShareDialog with a null shareStrType shares
        // normally but records nothing.
        if (TextUtils.isEmpty(shareStrType)) {
            return;
        }
        // Three properties are sent under the given event name: the content type, the content id
        // (sent even when empty) and the channel label; appPage becomes the event name, not a
        // property.
        TrackerUtil.newEvent().put("share_type", shareStrType).put("share_content_id", shareStrId).put("share_way", shareWay).setEventName(appPage).track();
    }
}
