/*
 * Shows a fixed-size modal prompt that ignores the back key and outside touches, so the user
 * closes it through its two clickable views. initView does the setup: it blocks cancellation,
 * binds the action text and the close image, and sizes the window. A tap on either view first
 * notifies the optional listener (onButtonClick or onClose), then dismisses the dialog, then
 * records the click for analytics.
 */
package com.tortavo.qxcclasslivepluginsdk.view.shuangshi;

import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.tortavo.classcommonlib.utils.DensityUtil;
import com.tortavo.classcommonlib.view.base.BaseParentDialog;
import com.tortavo.qxcclasslivepluginsdk.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

/**
 * 双师班控制整体的双师弹窗
 */
public class ClassControlMasterDialog extends BaseParentDialog {

    /**
     * Optional; while it is null both click handlers skip the callback but still dismiss the
     * dialog.
     */
    private OnClassControlSlaveDialogListener onClassControlToolListener;

    private AppCompatTextView buttonTv;//按钮
    private AppCompatImageView closeIV;//关闭按钮

    public void setOnClassControlToolListener(OnClassControlSlaveDialogListener onClassControlToolListener) {
        this.onClassControlToolListener = onClassControlToolListener;
    }


    private Context context;

    public ClassControlMasterDialog(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_class_control_master;
    }

    @Override
    protected void initView() {

        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);

        // Returning true for KEYCODE_BACK consumes both the down and up events, since the action
        // isn't checked; any other key returns false and goes on to normal handling.
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialogInterface, int i, KeyEvent keyEvent) {
                if (i == KeyEvent.KEYCODE_BACK) {
                    return true;
                } else {
                    return false; //默认返回 false
                }
            }

        });

        buttonTv = (AppCompatTextView) bindViewId(R.id.allow_tv);
        buttonTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClassControlToolListener != null) {
                    onClassControlToolListener.onButtonClick();
                }
                dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        closeIV = (AppCompatImageView) bindViewId(R.id.close_iv);
        // 316 × 200 dp converted to pixels for the screen density, e.g. 632 × 400 px at a density
        // of 2.
        setWidthAndHeight(DensityUtil.dp2px(mContext, 316), DensityUtil.dp2px(mContext, 200));
        closeIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClassControlToolListener != null) {
                    onClassControlToolListener.onClose();
                }
                dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    public interface OnClassControlSlaveDialogListener {

        public void onButtonClick();

        public void onClose();
    }


}
