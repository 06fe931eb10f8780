package com.tortavo.classcommonlib.view.base;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;

/**
 * BaseParentDialog docked at the bottom of the screen, full width.
 */
public abstract class BaseBottomPopDialog extends BaseParentDialog {

    public BaseBottomPopDialog(Context context) {
        super(context);
        setWidthAndHeight(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected int getGravity() {
        return Gravity.BOTTOM;
    }
}
