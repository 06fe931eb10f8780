/*
 * Shows a banner with a title and one action button for class control, and opens the matching
 * confirmation dialog on request. setIsMaster picks the mode: it swaps the banner text for the
 * master case and decides which of the two dialogs showDialog opens. Each dialog is built on first
 * use and kept for reuse; its action button forwards to this view's listener, and closing it makes
 * the banner visible again. Tapping the banner's own button notifies the listener and hides the
 * banner.
 */
package com.tortavo.qxcclasslivepluginsdk.view.shuangshi;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import com.tortavo.classcommonlib.view.base.BaseRelativeLayout;
import com.tortavo.qxcclasslivepluginsdk.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

/**
 * 双师班控制整体的视图
 */
public class ClassControlToolView extends BaseRelativeLayout {

    /**
     * Shared by the banner button and both dialogs' action buttons, so one onButtonClick serves
     * all three; it is read at click time, so a listener set later still applies.
     */
    private OnClassControlToolListener onClassControlToolListener;

    private AppCompatTextView titleTv;//标题
    private AppCompatTextView buttonTv;//按钮

    private ClassControlMasterDialog classControlMasterDialog;
    private ClassControlSlaveDialog classControlSlaveDialog;


    public void setOnClassControlToolListener(OnClassControlToolListener onClassControlToolListener) {
        this.onClassControlToolListener = onClassControlToolListener;
    }


    public ClassControlToolView(Context context) {
        super(context);
    }

    public ClassControlToolView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ClassControlToolView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    @Override
    protected void initView() {

        titleTv = (AppCompatTextView) bindViewId(R.id.control_title_tv);
        buttonTv = (AppCompatTextView) bindViewId(R.id.control_class_btn);
        buttonTv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClassControlToolListener != null) {
                    onClassControlToolListener.onButtonClick();
                }
                // GONE takes the banner out of the layout; a dialog's onClose makes it visible
                // again.
                setVisibility(GONE);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

    }

    /**
     * isMaster is read on each call, so calling setIsMaster between calls switches which cached
     * dialog appears; the listener is attached when a dialog is first created and stays on the
     * reused object.
     */
    public void showDialog() {
        if (isMaster) {
            if (classControlMasterDialog != null) {
                classControlMasterDialog.show();
            } else {
                classControlMasterDialog = new ClassControlMasterDialog(getContext());
                classControlMasterDialog.show();
                classControlMasterDialog.setOnClassControlToolListener(new ClassControlMasterDialog.OnClassControlSlaveDialogListener() {
                    @Override
                    public void onButtonClick() {
                        if (onClassControlToolListener != null) {
                            onClassControlToolListener.onButtonClick();
                        }
                    }

                    @Override
                    public void onClose() {
                        setVisibility(VISIBLE);
                    }
                });
            }
        } else {
            if (classControlSlaveDialog != null) {
                classControlSlaveDialog.show();
            } else {
                classControlSlaveDialog = new ClassControlSlaveDialog(getContext());
                classControlSlaveDialog.show();
                classControlSlaveDialog.setOnClassControlToolListener(new ClassControlSlaveDialog.OnClassControlSlaveDialogListener() {
                    @Override
                    public void onButtonClick() {
                        if (onClassControlToolListener != null) {
                            onClassControlToolListener.onButtonClick();
                        }
                    }

                    @Override
                    public void onClose() {
                        setVisibility(VISIBLE);
                    }
                });
            }
        }
    }


    @Override
    protected void initData() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_class_controltool;
    }

    /**
     * Defaults to false, so before setIsMaster is called showDialog opens the slave dialog and the
     * banner keeps its layout text.
     */
    private boolean isMaster = false;

    public void setIsMaster(boolean isMaster) {
        this.isMaster = isMaster;
        updateView();
    }

    /**
     * Only the master case changes the text; setting false later leaves the current text as it is.
     * titleTv must already be bound by initView.
     */
    private void updateView() {
        if (isMaster) {//如果是主师
            titleTv.setText("当前视频和PPT仅本班学生可见");
            buttonTv.setText("允许全体可见");
        }
    }

    public interface OnClassControlToolListener {

        public void onButtonClick();
    }


}
