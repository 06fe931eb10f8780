/*
 * Opens the system package installer for an APK by firing an ACTION_VIEW intent with the
 * package-archive MIME type. From API level N the file goes out as a FileProvider content URI with
 * a read grant; older levels get a plain file URI.
 */
package com.talvivel.ruidaschool.mine.customerservice;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import androidx.core.content.FileProvider;

import java.io.File;

/**
 * Hands a downloaded APK to the system package installer.
 */
public class ApkInstaller {

    public static void install(Context context, File apkFile) {
        // A missing context or file, or a file not on disk, returns silently, so the caller gets
        // no sign that nothing opened.
        if (context == null || apkFile == null || !apkFile.exists()) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // NEW_TASK lets the intent start from a context that is not an Activity, such as the
        // application context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri;
        // From API level N, handing a file URI to another app throws FileUriExposedException, so a
        // content URI is used instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // same authority as the app's other shared files (CommonUtil.openPdfFile)
            uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", apkFile);
            // Without this grant the installer could not read the content URI.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(apkFile);
        }
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        // Throws ActivityNotFoundException if no app handles the intent; it is not caught here.
        context.startActivity(intent);
    }
}
