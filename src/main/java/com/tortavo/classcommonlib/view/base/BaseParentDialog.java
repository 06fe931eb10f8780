/*
 * Wraps a title-less Dialog around one inflated root view. The constructor inflates getLayoutId(),
 * sets the window gravity from getGravity() and then calls initView(), so subclass overrides run
 * before the subclass's own fields are set. show and dismiss act only when the dialog's showing
 * state would change.
 */
package com.tortavo.classcommonlib.view.base;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * Centred dialog holding the view of getLayoutId(). initView() runs from the constructor, once the
 * view is inflated; subclasses look their children up with bindViewId.
 */
public abstract class BaseParentDialog {

    protected Context mContext;
    protected Dialog dialog;
    protected View rootView;

    public BaseParentDialog(Context context) {
        mContext = context;
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Inflating with a null parent drops the layout root's own layout attributes; the window
        // size comes from setWidthAndHeight instead.
        rootView = LayoutInflater.from(context).inflate(getLayoutId(), null);
        dialog.setContentView(rootView);
        Window window = dialog.getWindow();
        if (window != null) {
            // getGravity can be overridden; the bottom-docked subclass returns Gravity.BOTTOM.
            window.setGravity(getGravity());
        }
        initView();
    }

    public abstract int getLayoutId();

    protected abstract void initView();

    protected int getGravity() {
        return Gravity.CENTER;
    }

    @SuppressWarnings("unchecked")
    protected <T extends View> T bindViewId(int id) {
        // Searches only inside the inflated root; the cast is unchecked, so a wrong type fails
        // where the caller assigns the result.
        return (T) rootView.findViewById(id);
    }

    public void setWidthAndHeight(int width, int height) {
        Window window = dialog.getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = width;
            params.height = height;
            // Takes pixel sizes or MATCH_PARENT/WRAP_CONTENT, and does nothing when the dialog has
            // no window.
            window.setAttributes(params);
        }
    }

    public void show() {
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    public void dismiss() {
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public void hide() {
        // hide only makes the window invisible and keeps it attached, while dismiss removes it.
        dialog.hide();
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }
}
