/*
 * Groups the update flow's helpers: where a package is stored and whether it is already there, a
 * Wi-Fi check, dp conversion, remembering an ignored version and starting the installer.
 * getApkFile fixes the single path that DownloadService downloads to and that hasDownloadedApk
 * checks. installApp hands that same file to the system.
 */
package com.obdera.dlupdate.utils;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.util.TypedValue;

import androidx.core.content.FileProvider;

import com.obdera.dlconfig.config.AppConfig;
import com.obdera.dlupdate.UpdateInfo;

import java.io.File;

/**
 * Files, network state and installing for the update flow.
 */
public final class UpdateUtils {

    /**
     * SharedPreferences file; KEY_IGNORE_VERSION holds a single version string that each save
     * overwrites.
     */
    private static final String PREFS = "update_app";
    private static final String KEY_IGNORE_VERSION = "ignore_version";

    private UpdateUtils() {
    }

    /**
     * Where the package of an update is downloaded: update/&lt;version&gt;.apk in the app's files.
     */
    public static File getApkFile(UpdateInfo info) {
        Context context = AppConfig.getContext();
        // getExternalFilesDir returns null when shared storage is unavailable; internal files are
        // used then.
        File root = context.getExternalFilesDir(null);
        if (root == null) {
            root = context.getFilesDir();
        }
        // For example, version "2.1.0" gives <files>/update/2.1.0.apk; the same version always
        // maps to the same file.
        return new File(new File(root, "update"), info.getNewVersion() + ".apk");
    }

    public static boolean hasDownloadedApk(UpdateInfo info) {
        File file = getApkFile(info);
        // A zero-length file does not count as downloaded.
        return file.isFile() && file.length() > 0;
    }

    public static boolean isWifi(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = manager == null ? null : manager.getActiveNetworkInfo();
        // False when there is no connectivity service, no active network, or the active network is
        // not Wi-Fi.
        return network != null && network.isConnected() && network.getType() == ConnectivityManager.TYPE_WIFI;
    }

    public static int dpToPx(float dp, Context context) {
        // The cast truncates: 1.5dp at density 2.75 is 4.125 px, returned as 4.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    public static void saveIgnoreVersion(Context context, String version) {
        // apply writes in the background and returns at once.
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString(KEY_IGNORE_VERSION, version).apply();
    }

    /**
     * Hands the package to the system installer (through the app's FileProvider from Android 7 on).
     *
     * @return whether the installer was started
     */
    public static boolean installApp(Context context, File apk) {
        if (context == null || apk == null || !apk.isFile()) {
            return false;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // Needed when context is not an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // The manifest must declare a FileProvider with authority "<package>.fileprovider"
            // whose paths cover the update directory; otherwise getUriForFile throws
            // IllegalArgumentException.
            uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", apk);
            // Lets the installer read the content URI.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(apk);
        }
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        try {
            context.startActivity(intent);
            return true;
        } catch (RuntimeException e) {
            return false;
        }
    }
}
