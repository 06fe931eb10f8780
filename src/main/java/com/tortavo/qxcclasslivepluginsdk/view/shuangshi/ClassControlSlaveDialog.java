/*
 * Presents the second control prompt from its own layout, wired the same way as the master dialog:
 * it blocks back-key and outside-touch cancellation, sizes itself, and waits for one of its two
 * views to be tapped. Each tap runs the same sequence: notify the optional listener, dismiss, then
 * report the click to Sensors Analytics.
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

public class ClassControlSlaveDialog extends BaseParentDialog {

    /**
     * May be set after show(), as ClassControlToolView does; a tap while it is null still
     * dismisses the dialog without a callback.
     */
    private OnClassControlSlaveDialogListener onClassControlToolListener;

    private AppCompatTextView buttonTv;//按钮
    private AppCompatImageView closeIV;//关闭按钮

    public void setOnClassControlToolListener(OnClassControlSlaveDialogListener onClassControlToolListener) {
        this.onClassControlToolListener = onClassControlToolListener;
    }


    private Context context;

    public ClassControlSlaveDialog(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_class_control_slave;
    }

    @Override
    protected void initView() {

        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);

        // Every back-key event is swallowed here; any other key code falls through to the dialog's
        // default handling.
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
        // Window fixed at 316 × 200 dp; at a density of 3 that is 948 × 600 px.
        setWidthAndHeight(DensityUtil.dp2px(mContext, 316), DensityUtil.dp2px(mContext, 200));
        closeIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClassControlToolListener != null) {
                    // Close calls onClose rather than onButtonClick, so the caller can tell the
                    // two exits apart.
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
