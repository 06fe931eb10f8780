package com.obdera.dlupdate.view;

import android.app.Dialog;
import android.content.Context;

/**
 * A dialog of the given style that shows the given layout; callers look its views up.
 */
public class CustomDialog extends Dialog {

    public CustomDialog(Context context, int themeResId, int layoutResId) {
        super(context, themeResId);
        setContentView(layoutResId);
    }
}
