/*
 * Shows an app-update prompt built from an UpdateInfo read from the arguments Bundle under
 * "update_dialog_values", themed by the optional "theme_color" and "top_resId" ints. Confirming
 * either installs an APK already on disk or binds DownloadService and drives the progress bar from
 * the binder's DownloadCallback. Without Wi-Fi, a confirmation dialog comes first. When
 * updateInfo.isConstraint() is true, the close control is hidden, the back key jumps to the home
 * screen, and a finished download leaves an install button in place of dismissing. Cancels and
 * errors reach the optional UpdateListener. The static sVisible flag is true from onCreate until
 * onDestroyView.
 */
package com.obdera.dlupdate;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.core.content.PermissionChecker;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.obdera.dlconfig.config.AppConfig;
import com.obdera.dlconfig.imagecache.ShortToast;
import com.obdera.dlconfig.util.log.Logger;
import com.obdera.dldownload.download.DownloadConfig;
import com.obdera.dlupdate.listener.UpdateErrorHandler;
import com.obdera.dlupdate.listener.UpdateErrorHandlerProvider;
import com.obdera.dlupdate.listener.UpdateListener;
import com.obdera.dlupdate.utils.ColorUtils;
import com.obdera.dlupdate.utils.DrawableUtils;
import com.obdera.dlupdate.utils.UpdateUtils;
import com.obdera.dlupdate.service.DownloadCallback;
import com.obdera.dlupdate.service.DownloadService;
import com.obdera.dlupdate.view.CustomDialog;
import com.obdera.dlupdate.view.NumberProgressBar;
import com.sensorsdata.analytics.android.autotrack.aop.FragmentTrackHelper;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.io.File;

/**
 * 更新对话框
 */
public class UpdateDialogFragment extends DialogFragment implements View.OnClickListener {

    /**
     * Returns this so it can be chained after newInstance. A null listener is allowed, because
     * every use checks it for null first.
     */
    public UpdateDialogFragment setUpdateListener(UpdateListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * Captured once in onCreate. The Wi-Fi and browser dialogs, service binding and install calls
     * in the download callback all use this field rather than getActivity().
     */
    private Activity activity;

    /**
     * A null Bundle leaves the fragment without arguments. loadUpdateInfo then finds no
     * UpdateInfo, applies the default colors, and binds no click listeners.
     */
    public static UpdateDialogFragment newInstance(Bundle update) {
        UpdateDialogFragment fragment = new UpdateDialogFragment();
        if (update != null) {
            fragment.setArguments(update);
        }
        return fragment;
    }

    /**
     * 顶部图片
     */
    private ImageView topImage;

    /**
     * 更新内容显示view
     */
    private TextView contentView;

    /**
     * 标题显示view
     */
    private TextView titleView;

    /**
     * 确定按钮
     */
    private Button confirmButton;

    /**
     * 进度条view
     */
    private NumberProgressBar progressBar;

    /**
     * 关闭按钮
     */
    private ImageView closeIcon;

    /**
     * 关闭按钮实体
     */
    private LinearLayout closeLayout;

    /**
     * 忽略版本更新
     */
    private TextView ignoreView;

    private static final String TAG = "UpdateDialogFragment";

    /**
     * Shared by every instance. If two instances overlap, the first one destroyed sets it back to
     * false while the other is still showing.
     */
    public static boolean sVisible = false;

    // 默认主体颜色
    private int defaultThemeColor = 0xffe94339;

    // 默认顶部背景图片
    private int defaultTopResId = R.mipmap.lib_update_app_top_bg;

    /**
     * 更新信息
     */
    private UpdateInfo updateInfo;

    /**
     * 更新监听
     */
    private UpdateListener listener;

    /**
     * Set only by startDownload once the service connects and updateInfo is non-null. Until then,
     * cancelDownload does nothing.
     */
    private DownloadService.DownloadBinder downloadBinder;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sVisible = true;
        // Must run in onCreate, before the dialog is built, for the no-title style and the theme
        // to take effect.
        setStyle(STYLE_NO_TITLE, R.style.UpdateAppDialog);
        activity = getActivity();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Together with the key listener below, this leaves the close icon, the ignore link or a
        // download outcome as the only ways out of the dialog.
        getDialog().setCanceledOnTouchOutside(false);
        // Back is always consumed, so it never closes the dialog. For a forced update it sends the
        // user to the home screen instead. Other keys pass through.
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    if (updateInfo != null && updateInfo.isConstraint()) {
                        startActivity(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME));
                    }
                    return true;
                } else {
                    return false;
                }
            }
        });

        Window window = getDialog().getWindow();
        if (window != null) {
            window.setGravity(Gravity.CENTER);
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            // The dialog height is 80% of the display height, truncated to int. For example, 2340
            // px gives 1872 px.
            layoutParams.height = (int) (getContext().getResources().getDisplayMetrics().heightPixels * 0.8F);
            window.setAttributes(layoutParams);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.lib_update_app_dialog, container);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Views must be bound here, because onActivityCreated runs next and applyColors and
        // loadUpdateInfo write to them.
        bindViews(view);
        FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }

    private void bindViews(View view) {
        contentView = view.findViewById(R.id.tv_update_info);
        titleView = view.findViewById(R.id.tv_title);
        confirmButton = view.findViewById(R.id.btn_ok);
        progressBar = view.findViewById(R.id.npb);
        closeIcon = view.findViewById(R.id.iv_close);
        closeLayout = view.findViewById(R.id.ll_close);
        topImage = view.findViewById(R.id.iv_top);
        ignoreView = view.findViewById(R.id.tv_ignore);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Runs after onViewCreated, so the view fields from bindViews are already set.
        loadUpdateInfo();
    }

    private void loadUpdateInfo() {
        updateInfo = getArguments() != null ? (UpdateInfo) getArguments().getSerializable("update_dialog_values") : null;
        // The theme is applied even when no UpdateInfo was passed, so the default colors still
        // show.
        applyThemeColors();
        if (updateInfo != null) {
            String updateDefDialogTitle = updateInfo.getUpdateDefDialogTitle();
            String newVersion = updateInfo.getNewVersion();
            String targetSize = updateInfo.getTargetSize();
            String updateLog = updateInfo.getUpdateLog();

            String msg = "";

            // For targetSize "12M" and updateLog "Fixes", msg becomes the size label, then "12M",
            // a blank line, then "Fixes". An empty size leaves just the log.
            if (!TextUtils.isEmpty(targetSize)) {
                msg = getString(R.string.update_dialog_msg_targetsize) + targetSize + "\n\n";
            }

            if (!TextUtils.isEmpty(updateLog)) {

                msg += updateLog;
            }

            contentView.setText(msg);

            // A custom title wins. Otherwise the new version is formatted into the default title
            // string.
            titleView.setText(TextUtils.isEmpty(updateDefDialogTitle) ? String.format(getString(R.string.update_dialog_msg_title), newVersion) : updateDefDialogTitle);

            // The ignore link appears only for a non-forced update that asks for it. A forced
            // update hides the whole close area instead.
            if (updateInfo.isConstraint()) {
                closeLayout.setVisibility(View.GONE);
            } else if (updateInfo.isShowIgnoreVersion()) {
                ignoreView.setVisibility(View.VISIBLE);
            }

            // Listeners are bound only when an UpdateInfo exists, so a dialog without one has
            // buttons that do nothing.
            bindClickListeners();
        }
    }

    private void applyThemeColors() {
        Bundle args = getArguments() != null ? getArguments() : new Bundle();
        // -1 marks a value that was not supplied. Opaque white is also -1 as an int, so passing
        // white as theme_color yields the default color.
        int themeColor = args.getInt("theme_color", -1);
        int topResId = args.getInt("top_resId", -1);

        // Each missing value is replaced by its default on its own. For example, a custom color
        // with no image gives the custom color over the default top image.
        if (-1 == topResId) {
            if (-1 == themeColor) {
                applyColors(defaultThemeColor, defaultTopResId);
            } else {
                applyColors(themeColor, defaultTopResId);
            }
        } else {
            if (-1 == themeColor) {
                applyColors(defaultThemeColor, topResId);
            } else {
                applyColors(themeColor, topResId);
            }
        }
    }

    /**
     * 设置主题色
     *
     * @param color       主体颜色
     * @param topDrawable 顶部图片
     */
    private void applyColors(int color, int topDrawable) {
        topImage.setImageResource(topDrawable);
        // The button background is a rounded shape of 4 dp in the theme color. The progress text
        // and bar reuse the same color.
        confirmButton.setBackgroundDrawable(DrawableUtils.getRoundDrawable(UpdateUtils.dpToPx(4, getActivity()), color));
        progressBar.setProgressTextColor(color);
        progressBar.setReachedBarColor(color);
        // Chooses black or white text so it contrasts with the button color.
        confirmButton.setTextColor(ColorUtils.isLightColor(color) ? Color.BLACK : Color.WHITE);
    }

    private void bindClickListeners() {
        confirmButton.setOnClickListener(this);
        closeIcon.setOnClickListener(this);
        // All three views share this fragment's onClick, which branches on the view id.
        ignoreView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_ok) {
            // On API 23 and above, a missing storage permission only shows the error tip.
            // startUpdate runs only once the permission is held.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (!hasStoragePermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    Toast.makeText(getActivity(), getString(R.string.update_app_error_tips), Toast.LENGTH_LONG).show();
                } else {
                    startUpdate();
                }
            } else {
                startUpdate();
            }
        } else if (v.getId() == R.id.iv_close) {
            // Any running download is cancelled before the listener hears of the cancel.
            cancelDownload();
            if (listener != null) {
                listener.onUpdateCancel(updateInfo);
            }
            // dismiss can throw IllegalStateException once the host has saved its state. The
            // exception is printed and the click handling carries on.
            try {
                dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (v.getId() == R.id.tv_ignore) {
            // The ignored version is stored through UpdateUtils, and no listener callback is made.
            UpdateUtils.saveIgnoreVersion(getActivity(), updateInfo.getNewVersion());
            try {
                dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Runs after whichever branch handled the click, for every clicked view.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * 判断SDCard读写权限
     *
     * @param context
     * @param permission
     * @return
     */
    public boolean hasStoragePermission(Context context, String permission) {
        // 6.0以下无需动态申请，视为已获得权限
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        // The target SDK, not the device version, decides which check is used.
        int targetSdkVersion = context.getApplicationInfo().targetSdkVersion;
        // targetSdkVersion是23(Build.VERSION_CODES.M)，当做6.0申请处理
        if (targetSdkVersion >= Build.VERSION_CODES.M) {
            // An app targeting 23 or above gets the runtime-permission answer straight from the
            // context. Below that, PermissionChecker also consults app-ops, so a permission the
            // user revoked reads as denied.
            return context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
        } else {
            // 当做5.1申请
            return PermissionChecker.checkSelfPermission(context, permission) == PermissionChecker.PERMISSION_GRANTED;
        }
    }

    public void cancelDownload() {
        // The field is read once into a local, so the null check and the call see the same binder.
        DownloadService.DownloadBinder downloadBinder = this.downloadBinder;
        if (downloadBinder != null) {
            downloadBinder.cancel(getString(R.string.update_dialog_msg_cancle));
        }
    }

    /**
     * 开始更新
     */
    private void startUpdate() {
        // An installer for an APK already on disk is launched at once. A forced update keeps the
        // dialog open with an install button so the user can retry.
        if (UpdateUtils.hasDownloadedApk(updateInfo)) {//检测到已存在的安装包,直接弹出安装
            UpdateUtils.installApp(getActivity(), UpdateUtils.getApkFile(updateInfo));
            if (!updateInfo.isConstraint()) {//非强制更新则弹窗消失
                dismiss();
            } else {
                showInstallButton(UpdateUtils.getApkFile(updateInfo));
            }
        } else {

            // On Wi-Fi the download starts at once. Otherwise the confirmation dialog decides
            // whether to start it.
            if (UpdateUtils.isWifi(AppConfig.getContext())) {
                startDownloadService();
            } else {
                showWifiDialog();
            }
            // When isHideDialog() is true on a non-forced update, the dialog closes right away.
            // The download keeps running in the bound service, and its callbacks check isRemoving
            // before touching views.
            if ((updateInfo.isHideDialog()) && !updateInfo.isConstraint()) {
                dismiss();
            }
        }
    }

    public void showWifiDialog() {
        // Built on the activity captured in onCreate, so it can still be created after this
        // fragment has been dismissed.
        CustomDialog dialog = new CustomDialog(activity, R.style.BaseDialog, R.layout.custom_download_wifi_dialog);
        View wifi_continue = dialog.findViewById(R.id.dlupdate_wifi_dialog_continue);
        if (wifi_continue != null)
            wifi_continue.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Turns off the download-check flag on the shared DownloadConfig singleton
                    // before downloading. Here it is only ever cleared, never set.
                    if (DownloadConfig.getInstance().isDownloadCheck()) {
                        DownloadConfig.getInstance().setDownloadCheck(false);
                    }
                    Logger.log(TAG, "showNetWifiDialog downloadCheck: " + DownloadConfig.getInstance().isDownloadCheck());
                    // 下载
                    startDownloadService();
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });
        View wifi_cancel = dialog.findViewById(R.id.dlupdate_wifi_dialog_cancel);
        if (wifi_cancel != null)
            wifi_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    // isRemoving avoids a second dismiss when the fragment is already on its way
                    // out.
                    if (!isRemoving()) {
                        dismissAllowingStateLoss();
                    }
                    // A forced update sends the user to the home screen, and the listener is still
                    // told about the cancel afterwards.
                    if (updateInfo != null && updateInfo.isConstraint()) { //强制更新又不升级就回到桌面
                        startActivity(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME));
                    }
                    if (listener != null) {
                        listener.onUpdateCancel(updateInfo);
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });
        dialog.show();
    }

    public void showBrowserDialog() {
        CustomDialog dialog = new CustomDialog(activity, R.style.BaseDialog, R.layout.custom_download_brower_dialog);
        View browserContinue = dialog.findViewById(R.id.dlupdate_brower_dialog_continue);
        if (browserContinue != null)
            browserContinue.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (updateInfo != null) {
                        // Hands the APK URL to the system browser through openUrl.
                        openUrl(activity, updateInfo.getApkFileUrl());
                    }
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });
        View browserCancel = dialog.findViewById(R.id.dlupdate_brower_dialog_cancel);
        if (browserCancel != null)
            browserCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    if (!isRemoving()) {
                        dismissAllowingStateLoss();
                    }
                    if (updateInfo != null && updateInfo.isConstraint()) { //强制更新又不升级就结束进程
                        // For a forced update, declining the browser download ends the app's own
                        // process. The listener call below is reached only for non-forced updates.
                        android.os.Process.killProcess(android.os.Process.myPid());
                    }
                    if (listener != null) {
                        listener.onUpdateCancel(updateInfo);
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });
        dialog.show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request code 1 is handled. A grant retries startUpdate, while a denial shows the
        // tip and closes the dialog.
        if (requestCode == 1) {
            if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                startUpdate();
            } else {
                Toast.makeText(getActivity(), getString(R.string.update_app_error_tips), Toast.LENGTH_LONG).show();
                dismiss();
            }
        }
    }

    /**
     * Binding completes asynchronously, and the download begins only in onServiceConnected. A
     * disconnect is ignored and downloadBinder keeps its old value.
     */
    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            startDownload((DownloadService.DownloadBinder) service);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {

        }
    };

    private void startDownloadService() {
        // Binds through the application context, so the binding is not tied to the activity's
        // lifetime.
        DownloadService.bindService(activity.getApplicationContext(), serviceConnection);
    }

    public static void openUrl(Context context, String url) {
        // Expects a non-null url. An empty url and a url not starting with "http" each show a
        // different error toast. NEW_TASK lets a non-activity context start the viewer.
        if (!url.isEmpty()) {
            if (url.startsWith("http")) {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            } else {
                ShortToast.show(AppConfig.getContext(), (CharSequence) AppConfig.getContext().getString(R.string.update_app_download_url_illegal));
            }
        } else {
            ShortToast.show(AppConfig.getContext(), (CharSequence) AppConfig.getContext().getString(R.string.update_app_download_url_error));
        }
    }

    private void startDownload(final DownloadService.DownloadBinder binder) {
        // Without an UpdateInfo nothing starts and downloadBinder stays unset, so cancelDownload
        // has nothing to cancel.
        if (updateInfo == null) {
            return;
        }

        downloadBinder = binder;
        // The HTTP client configured in UpdateConfig is passed to the service.
        binder.start(UpdateConfig.httpClient, updateInfo, new DownloadCallback() {
            @Override
            public void onStart() {
                // Each view update is guarded by isRemoving, since callbacks can arrive after the
                // dialog has been dismissed.
                if (!isRemoving()) {
                    progressBar.setVisibility(View.VISIBLE);
                    confirmButton.setVisibility(View.GONE);
                }
            }

            @Override
            public void onProgress(float progress, long totalSize) {
                if (!isRemoving()) {
                    // Progress is rounded to a whole percent against a maximum of 100. For
                    // example, 42.6 shows as 43.
                    progressBar.setProgress(Math.round(progress));
                    progressBar.setMax(100);
                    Logger.log(TAG, "onProgress progress:" + progress + " totalSize: " + totalSize);
                }
            }

            @Override
            public boolean onFinished(File file) {
                if (!isRemoving()) {
                    // A forced update keeps the dialog open with an install button. Any other
                    // update closes it, allowing state loss, because the callback may come after
                    // the host has saved its state.
                    if (updateInfo.isConstraint()) {
                        showInstallButton(file);
                    } else {
                        dismissAllowingStateLoss();
                    }
                }
                // Returns true in both branches, even when the fragment is being removed.
                return true;
            }

            @Override
            public void onError(String msg) {
                if (!isRemoving()) {
                    dismissAllowingStateLoss();
                }

                // After a failure, a forced update goes to the home screen, but only while the
                // fragment is still attached. Otherwise the listener receives onUpdateError.
                if (updateInfo != null && updateInfo.isConstraint()) { //强制更新下载失败就回到桌面
                    if (activity != null && isAdded()) {
                        startActivity(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME));
                    }
                } else {
                    if (listener != null) {
                        listener.onUpdateError(updateInfo);
                    }
                }
            }

            @Override
            public void onBrowserNeeded(String url) {
                // The service asks for a browser download, and the user confirms or declines it in
                // the browser dialog.
                showBrowserDialog();
            }

            @Override
            public boolean onInstallReady(File file) {
                // A non-forced update closes the dialog before installing. The result of
                // installApp is returned, or false when no activity was captured.
                if (!updateInfo.isConstraint()) { //强制升级时弹窗不消失
                    dismiss();
                }
                if (activity != null) {
                    return UpdateUtils.installApp(activity, file);
                }
                return false;
            }

            @Override
            public void onSize(long size) {

            }
        });
    }

    /**
     * 显示安装按钮
     */
    private void showInstallButton(final File file) {
        // The confirm button's listener is replaced, so from now on it launches the installer for
        // this file instead of going through onClick.
        progressBar.setVisibility(View.GONE);
        confirmButton.setText(R.string.update_dialog_msg_install);
        confirmButton.setVisibility(View.VISIBLE);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 安装
                UpdateUtils.installApp(getActivity(), file);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // On API levels above 17, showing on a destroyed FragmentManager returns silently instead
        // of attempting the transaction.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {
            boolean stateSaved = manager.isDestroyed();
            if (stateSaved) {
                return;
            }
        }

        // Any exception from showing goes to the registered UpdateErrorHandler if one exists, and
        // is otherwise dropped.
        try {
            super.show(manager, tag);
        } catch (Exception e) {
            UpdateErrorHandler handler = UpdateErrorHandlerProvider.getHandler();
            if (handler != null) {
                handler.onError(e);
            }
        }
    }

    @Override
    public void onDestroyView() {
        // Cleared before the view is torn down, which pairs with the true set in onCreate.
        sVisible = false;
        super.onDestroyView();
    }

    /**
     * This override and the three after it forward lifecycle changes to the analytics helper after
     * the normal handling.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        FragmentTrackHelper.trackOnHiddenChanged(this, hidden);
    }

    @Override
    public void onPause() {
        super.onPause();
        FragmentTrackHelper.trackFragmentPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        FragmentTrackHelper.trackFragmentResume(this);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        FragmentTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }

}
