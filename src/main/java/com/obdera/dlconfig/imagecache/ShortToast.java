/*
 * Shows short toasts and does nothing for a null context. The showToast methods only forward to
 * show, and the resource overload loads its text through the context first.
 */
package com.obdera.dlconfig.imagecache;

import android.content.Context;
import android.widget.Toast;

/**
 * 短时提示
 */
public final class ShortToast {

    private ShortToast() {
    }

    public static void show(Context context, CharSequence text) {
        if (context != null) {
            Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
        }
    }

    public static void show(Context context, int resId) {
        if (context != null) {
            show(context, context.getText(resId));
        }
    }

    public static void showToast(Context context, CharSequence text) {
        show(context, text);
    }

    public static void showToast(Context context, int resId) {
        show(context, resId);
    }
}
