/*
 * Builds a signed upgrade query for the current app version and user, hands it to an UpdateManager
 * along with dialog styling, and reacts to the server reply. An inline UpdateTask parses the
 * reply, and its hooks report to an optional UpdateListener. The listener gets onUpdateShown after
 * the dialog is requested, and onUpdateSkipped on ignore, download failure or error. Colour and
 * background setters take effect only if called before checkUpdate, since they are read while the
 * manager is built. The constrained flag and the log override are read when the reply is parsed.
 * The activity is held weakly, and toasts are skipped once it has gone.
 */
package com.obdera.dlupdate;

import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.obdera.dlconfig.config.AppConfig;
import com.obdera.dlconfig.dlutil.PrefStore;
import com.obdera.dlconfig.dlutil.crypto.HashUtils;
import com.obdera.dlconfig.imagecache.DeviceInfoUtils;
import com.obdera.framework.util.DateUtil;
import com.obdera.dlconfig.imagecache.ShortToast;
import com.obdera.framework.util.StringUtil;
import com.obdera.dlupdate.listener.UpdateDialogListener;
import com.obdera.dlupdate.listener.UpdateErrorHandler;
import com.obdera.dlupdate.network.UpdateServiceImpl;

import java.lang.ref.WeakReference;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdateChecker {

    private static final String LOG_TAG = "f";
    /**
     * Held weakly so a pending check does not keep a finished activity reachable; the callbacks
     * null-check it before showing toasts.
     */
    private WeakReference<FragmentActivity> activityRef;
    private final String source;
    private int dialogColor;
    private int topBackgroundRes;
    /**
     * When true, parseResponse forces the update flag to 2, which sets the constraint whatever the
     * server sent.
     */
    private Boolean constrained = false;
    private String updateLogOverride;

    public UpdateChecker(FragmentActivity activity, String source) {
        this.activityRef = new WeakReference<>(activity);
        this.source = source;
    }

    private Boolean getConstrained() {
        return constrained;
    }

    /**
     * 是否强制更新
     *
     * @param constrained 是否约束
     */
    public void setConstrained(Boolean constrained) {
        this.constrained = constrained;
    }

    public String getUpdateLogOverride() {
        return updateLogOverride;
    }

    public void setUpdateLogOverride(String updateLogOverride) {
        this.updateLogOverride = updateLogOverride;
    }

    private int getDialogColor() {
        return dialogColor;
    }

    public void setDialogColor(int dialogColor) {
        this.dialogColor = dialogColor;
    }

    private int getTopBackgroundRes() {
        return topBackgroundRes;
    }

    public void setTopBackgroundRes(int topBackgroundRes) {
        this.topBackgroundRes = topBackgroundRes;
    }

    public void checkUpdate(final UpdateListener listener) {
        // Without a live activity no dialog can be shown, so the check is abandoned and the
        // listener is never called.
        if (this.activityRef.get() == null) {
            return;
        }
        String time = DateUtil.format(new Date());
        String uid = PrefStore.getInstance().getUid();
        String versionCode = DeviceInfoUtils.getVersionCode(AppConfig.getContext());
        // pkey hashes the concatenation of versionCode, the same time string sent in the time
        // param, and a fixed suffix, so these values must stay in step with the params below.
        String pkey = HashUtils.hash(versionCode + time + "PKEY_SALT_PLACEHOLDER");
        Map<String, String> params = new HashMap<>();
        params.put("appkey", DeviceInfoUtils.getAppKey());
        params.put("pkey", pkey);
        params.put("time", time);
        params.put("uid", uid);
        params.put("appFlag", "1");
        params.put("versioncode", versionCode);
        // The same params map goes into the query string here and into setParams below.
        String url = StringUtil.buildUrl("/analysisApi/upgrade/constraintUpgradeNew.shtm", params);

        new UpdateManager.Builder().setActivity(activityRef.get()).setUpdateService(new UpdateServiceImpl()).setUpdateUrl(url)
                .setErrorHandler(new UpdateErrorHandler() {
                    @Override
                    public void onError(Exception e) {
                        e.printStackTrace();
                    }
                })
                .setParams(params)
                .setTopBackground(getTopBackgroundRes() == 0 ? R.mipmap.lib_update_app_top_bg : getTopBackgroundRes())
                .setThemeColor(getDialogColor() == 0 ? 0xffffac5d : getDialogColor())
                .setDialogListener(new UpdateDialogListener() {
                    @Override
                    public void onIgnore(UpdateInfo info) {
                        // The toast needs only the application context, but it is shown only while
                        // the activity is still alive.
                        if (activityRef.get() != null) {
                            ShortToast.show(AppConfig.getContext(), AppConfig.getContext().getString(R.string.update_app_ignore));
                        }
                        if (listener != null) {
                            listener.onUpdateSkipped();
                        }
                    }

                    @Override
                    public void onDownloadFail(UpdateInfo info) {
                        if (activityRef.get() != null) {
                            ShortToast.show(AppConfig.getContext(), AppConfig.getContext().getString(R.string.update_app_download_fail));
                        }
                        if (listener != null) {
                            listener.onUpdateSkipped();
                        }
                    }
                }).build().checkForUpdate(new UpdateTask() {
            @Override
            protected UpdateInfo parseResponse(String response) {
                UpdateInfo updateInfo = new UpdateInfo();
                if (response != null) {
                    try {
                        JSONObject json = new JSONObject(response);
                        String versionName = json.optString("vername");
                        String isUpdate = json.optString("update");
                        String info = json.optString("info");
                        String url = json.optString("Downloadpath");
                        // Forcing runs before the empty check. With constrained true, update is 2,
                        // so the result is Yes with constraint true. With constrained false and an
                        // empty server value, update becomes 0, giving No.
                        if (getConstrained()) {
                            isUpdate = "2";
                        }
                        if (StringUtil.isEmpty(isUpdate)) {
                            isUpdate = "0";
                        }
                        if (!TextUtils.isEmpty(getUpdateLogOverride())) {
                            info = getUpdateLogOverride();
                        }
                        // Any nonzero flag means Yes, and only 2 sets the constraint; for example,
                        // update 1 gives Yes without constraint.
                        updateInfo.setUpdate(Integer.valueOf(isUpdate) == 0 ? "No" : "Yes").setNewVersion(versionName).setApkFileUrl(url).setUpdateLog(info).setConstraint(2 == Integer.valueOf(isUpdate));
                    } catch (JSONException e) {
                        // A malformed reply still returns the empty UpdateInfo created above.
                        e.printStackTrace();
                    }
                }
                return updateInfo;
            }

            @Override
            protected void execute(UpdateInfo info, UpdateManager controller) {
                // The listener hears onUpdateShown right after the dialog is requested.
                controller.showUpdateDialog();
                if (listener != null) {
                    listener.onUpdateShown();
                }
            }

            @Override
            public void logError(String errorMessage) {
                if (listener != null) {
                    listener.onUpdateSkipped();
                }
                // Only checks started with source "setting" show the update_app_has_new toast
                // here; other sources report only through the listener.
                if ("setting".equals(source) && activityRef.get() != null) {
                    ShortToast.show(AppConfig.getContext(), AppConfig.getContext().getString(R.string.update_app_has_new));
                }
            }

            @Override
            public void onStart() {
            }

            @Override
            public void onFinish() {
            }
        });
    }

}
