package com.talvivel.ruidaschool.eqianbao.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * Answers the file inputs of the e-sign pages that ask for a file (documents, pictures): it opens
 * the system's file picker and hands the picked file back to the page. Inputs that ask for a video
 * are left to the signing screen, which records one with the camera for the face check.
 */
public class ContractFileChooser {

    public static final int FILE_CHOOSER_REQUEST_CODE = 10001;

    private ValueCallback<Uri> singleCallback;
    private ValueCallback<Uri[]> multipleCallback;

    private static class InstanceHolder {
        private static final ContractFileChooser INSTANCE = new ContractFileChooser();
    }

    private ContractFileChooser() {
    }

    public static ContractFileChooser getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * The input of older WebViews. Returns false, doing nothing, for a video input.
     */
    public boolean chooseFile(ValueCallback<Uri> callback, String acceptType, Activity activity) {
        if (isVideo(acceptType) || !openPicker(activity, acceptType, false)) {
            return false;
        }
        singleCallback = callback;
        return true;
    }

    /**
     * The input of WebViews from Android 5 on. Returns false, doing nothing, for a video input.
     */
    public boolean showFileChooser(WebView webView, ValueCallback<Uri[]> callback, Activity activity,
                                   WebChromeClient.FileChooserParams params) {
        String[] acceptTypes = params == null ? null : params.getAcceptTypes();
        String acceptType = acceptTypes == null ? "" : TextUtils.join(",", acceptTypes);
        boolean multiple = params != null && params.getMode() == WebChromeClient.FileChooserParams.MODE_OPEN_MULTIPLE;
        if (isVideo(acceptType) || !openPicker(activity, acceptType, multiple)) {
            return false;
        }
        multipleCallback = callback;
        return true;
    }

    /**
     * Hands the picker's result to the waiting input (nothing when cancelled). Returns false for
     * any other request.
     */
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != FILE_CHOOSER_REQUEST_CODE) {
            return false;
        }
        Uri[] picked = null;
        if (resultCode == Activity.RESULT_OK && data != null) {
            if (data.getClipData() != null) {
                picked = new Uri[data.getClipData().getItemCount()];
                for (int i = 0; i < picked.length; i++) {
                    picked[i] = data.getClipData().getItemAt(i).getUri();
                }
            } else if (data.getData() != null) {
                picked = new Uri[]{data.getData()};
            }
        }
        if (multipleCallback != null) {
            multipleCallback.onReceiveValue(picked);
            multipleCallback = null;
        }
        if (singleCallback != null) {
            singleCallback.onReceiveValue(picked == null ? null : picked[0]);
            singleCallback = null;
        }
        return true;
    }

    private static boolean isVideo(String acceptType) {
        return acceptType != null && acceptType.contains("video");
    }

    private static boolean openPicker(Activity activity, String acceptType, boolean multiple) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        String type = acceptType == null ? "" : acceptType.split(",")[0].trim();
        intent.setType(TextUtils.isEmpty(type) || type.startsWith(".") ? "*/*" : type);
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, multiple);
        try {
            activity.startActivityForResult(Intent.createChooser(intent, null), FILE_CHOOSER_REQUEST_CODE);
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }
}
