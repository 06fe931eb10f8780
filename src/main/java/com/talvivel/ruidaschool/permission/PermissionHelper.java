package com.talvivel.ruidaschool.permission;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import io.reactivex.functions.Consumer;

import com.zyyoona7.popup.EasyPopup;
import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.common.util.CommonUtil;
import com.talvivel.ruidaschool.common.util.WindowAlphaUtil;
import com.talvivel.ruidaschool.common.widget.DLPopWindow;
import com.talvivel.ruidaschool.network3.NetworkSettings;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.tbruyelle.rxpermissions2.RxPermissions;

/**
 * Process-wide singleton holding one pending request. Callers bind, then call setup, then
 * showRequestPopup. All callers share the state from the last setup call.
 */
public class PermissionHelper {

    private static PermissionHelper instance;
    private RxPermissions rxPermissions; // RxPermissions implementation as the permission library
    private String tipsTitle;
    private String privacyText; // Written in requesting popup dialog
    private PermissionCallback callback;
    private String[] permissions; // Permissions to request

    /**
     * Constructor of PermissionHelper
     */
    private PermissionHelper() {
    }

    /**
     * Get instance of PermissionHelper
     *
     * @return instance
     */
    public static PermissionHelper getInstance() {
        // Created lazily. release() clears it, so the next call returns a fresh helper with no
        // binding and no setup.
        if (null == instance) {
            instance = new PermissionHelper();
        }
        return instance;
    }

    /**
     * Bind an FragmentActivity object to RxPermissions
     *
     * @param activity - The given FragmentActivity object as the parameter to constructor RxPermissions(fragmentActivity)
     * @return instance of PermissionHelper
     */
    public PermissionHelper bindActivity(FragmentActivity activity) {
        // Replaces any earlier binding. Returns the singleton so calls can be chained.
        rxPermissions = new RxPermissions(activity);
        return instance;
    }

    /**
     * Bind an Fragment object to RxPermissions
     *
     * @param fragment - The given Fragment object as the parameter to constructor RxPermissions(fragment)
     * @return instance of PermissionHelper
     */
    public PermissionHelper bindFragment(Fragment fragment) {
        rxPermissions = new RxPermissions(fragment);
        return instance;
    }

    /**
     * Set up needed parameters, must be invoked before calling method requestPermissions
     *
     * @param tipsTitle   - Used as tips or title in requesting permission popup dialog
     * @param privacyText - Written in requesting permission popup dialog.
     *                    You could write more info here like reason of permission, privacy protection policy and so on.
     * @param callback    - Result callback
     * @param permissions - Permissions to request
     * @return instance of PermissionHelper
     */
    public PermissionHelper setup(String tipsTitle, String privacyText, PermissionCallback callback, String... permissions) {
        // showRequestPopup, requestPermissions and showGoToSettingPopup read these values later.
        // Calling setup again overwrites them for any request still in progress.
        this.tipsTitle = tipsTitle;
        this.privacyText = privacyText;
        this.callback = callback;
        this.permissions = permissions;
        return instance;
    }

    /**
     * Check if one permission is granted or denied
     *
     * @param permission - The target permission to check
     * @return true - The given permission is granted
     * false - The given permission is denied
     */
    public boolean isPermissionGranted(String permission) {
        // Below Android M permissions are granted at install time, so nothing is checked. On M and
        // above, rxPermissions must already be bound.
        if (isPreMarshmallow()) {
            return true;
        } else {
            return rxPermissions.isGranted(permission);
        }
    }

    /**
     * Check if multiple permissions are granted
     *
     * @param permissions - A list of permission that passed from invoker
     * @return true - Checked permissions are granted
     * false - One of the given permissions are denied
     */
    public boolean arePermissionsGranted(String... permissions) {
        if (isPreMarshmallow()) {
            return true;
        } else {
            // Every permission is checked even after one fails. An empty list yields true.
            boolean isGranted = true;
            for (int i = 0; i < permissions.length; i++) {
                if (!rxPermissions.isGranted(permissions[i])) {
                    isGranted = false;
                }
            }
            return isGranted;
        }
    }

    /**
     * Check whether the current operation system version is below Marshmallow
     *
     * @return true - Current operation system version below Marshmallow
     * false - Current operation system version is higher than Marshmallow or equals to Marshmallow
     */
    public boolean isPreMarshmallow() {
        // Reads the OS version from NetworkSettings rather than directly from Build.VERSION.
        return NetworkSettings.getOsVersion() < Build.VERSION_CODES.M;
    }

    /**
     * Pop up a popup dialog to guide user to accept related permission
     *
     * @param rootView - Act as the root view to mount popup dialog
     */
    public void showRequestPopup(ViewGroup rootView) {
        // Below M no popup is shown and nothing is requested. The callback gets onAlreadyGranted
        // instead of onGranted.
        if (NetworkSettings.getOsVersion() < Build.VERSION_CODES.M) {
            callback.onAlreadyGranted();
            return;
        }

        // Put up requesting permission dialog and put up requesting permission popup window
        View v = LayoutInflater.from(rootView.getContext()).inflate(R.layout.setting_get_store_popwindow_layout,
                rootView, false);
        TextView tips = (TextView) v.findViewById(R.id.get_permission_tips_title);
        TextView desc = (TextView) v.findViewById(R.id.get_permission_user_privacy_policy_tv);
        tips.setText(tipsTitle);
        desc.setText(privacyText);

        // The tips popup stays on screen while the system request runs. It is dismissed when the
        // result arrives.
        DLPopWindow dlPopWindow = new DLPopWindow(v, 0);
        dlPopWindow.setOutsideTouchable(true);
        dlPopWindow.showAtLocation(rootView, Gravity.TOP, 0, 0);

        // Send request permissions
        requestPermissions(dlPopWindow, rootView);
    }

    /**
     * Pop up a dialog to guide user to grant permissions in Setting.
     * User could use method openAppSettings to jump directly to Setting to enable related permissions
     */
    public void showGoToSettingPopup(ViewGroup rootView) {
        // Shown after a denial. Only privacyText is displayed here; tipsTitle is not used.
        final EasyPopup dialog;

        View v = LayoutInflater.from(rootView.getContext()).inflate(R.layout.go_to_setting_popwindow_layout, rootView, false);
        TextView desc = (TextView) v.findViewById(R.id.tv_permission_request_desc);
        TextView cancel = (TextView) v.findViewById(R.id.tv_go_to_setting_cancel);
        TextView goto_sttings = (TextView) v.findViewById(R.id.tv_go_to_setting_confirm);
        desc.setText(privacyText);
        // The dialog width is the screen width minus 64dp. For example, a 1080px screen at 3x
        // density gives 1080 - 192 = 888px.
        dialog = EasyPopup.create()
                .setContentView(v)
                .setWidth(WindowAlphaUtil.getScreenWidth(rootView.getContext()) - CommonUtil.dp2px(rootView.getContext(), 64.0f))
                .setHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
                .setFocusAndOutsideEnable(false)
                .setBackgroundDimEnable(true)
                .setDimValue(0.4f)
                .setDimColor(ContextCompat.getColor(rootView.getContext(), R.color.color_000000)).apply();
        dialog.showAtLocation(rootView, Gravity.CENTER, 0, 0);

        // Both buttons dismiss the dialog first. Confirm then opens this app's system settings
        // page.
        goto_sttings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                PermissionHelper.openAppSettings(rootView.getContext());
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * Requesting permission from current operation system.
     * Only requests when current operation system version is higher than Marshmallow or equals to Marshmallow
     *
     * @param dlPopWindow - The popup dialog to interact with user for requesting permission
     */
    public void requestPermissions(final DLPopWindow dlPopWindow, final ViewGroup rootView) {
        // 23 is Android M. Below it nothing is requested, and this method never reaches the
        // callback.
        if (NetworkSettings.getOsVersion() >= 23) {
            rxPermissions
                    .request(permissions)
                    .subscribe(new Consumer<Boolean>() {
                        @Override
                        public void accept(Boolean granted) throws Exception {
                            handleResult(granted);
                        }

                        public void handleResult(Boolean granted) {
                            dlPopWindow.dismiss();
                            // granted is one combined result for all permissions passed to setup.
                            // A denial opens the settings popup; this class never calls onDenied.
                            if (granted) {
                                callback.onGranted();
                            } else {
                                // Show go to setting popup dialog
                                showGoToSettingPopup(rootView);
                            }
                        }
                    });
        }
    }

    /**
     * Jump to Setting directly to grant permission
     */
    public static void openAppSettings(Context context) {
        // A null context is ignored without any feedback.
        if (null != context) {
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            // The package: URI limits the settings screen to this app's details page.
            Uri uri = Uri.parse("package:" + context.getPackageName());
            intent.setData(uri);
            context.startActivity(intent);
        }
    }

    /**
     * 释放资源
     */
    public void release() {
        // After this, getInstance builds a new helper, which must be bound and set up again.
        if (null != rxPermissions) {
            rxPermissions = null;
        }
        if (null != instance) {
            instance = null;
        }
    }

}
