/*
 * A bottom pop-up dialog that hosts the live settings rows: line, play mode, background play, exit
 * play, speed and play type, plus a cancel button that dismisses it. initView binds each row from
 * the dialog layout; callers then use the getters to attach listeners or push state into a row.
 * The forwarding methods change only the line row and the play type row.
 */
package com.tortavo.xyandroidplayskd.view.playset.bottompop;

import android.content.Context;
import android.view.View;

import com.tortavo.classcommonlib.view.base.BaseBottomPopDialog;
import com.tortavo.xyandroidplayskd.R;
import com.tortavo.xyandroidplayskd.bean.PlayBackLineBean;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.List;

public class LiveSettingDialog extends BaseBottomPopDialog {
    private LiveLineSetView liveLineSetView;
    private LivePlayModelSetView livePlayModelSetView;
    private LiveBackgroundPlaySetView liveBackgroundPlaySetView;
    private LiveExitPlaySetView liveExitPlaySetView;
    private View btnCancel;
    private LiveSpeedSetView liveSpeedSetView;
    private LivePlayTypeSetView livePlayTypeSetView;

    /**
     * The getters return null until initView has bound the rows.
     */
    public LiveLineSetView getLiveLineSetView() {
        return liveLineSetView;
    }

    public LivePlayModelSetView getLivePlayModelSetView() {
        return livePlayModelSetView;
    }

    public LiveBackgroundPlaySetView getLiveBackgroundPlaySetView() {
        return liveBackgroundPlaySetView;
    }

    public LiveSpeedSetView getLiveSpeedSetView() {
        return liveSpeedSetView;
    }

    public LiveExitPlaySetView getLiveExitPlaySetView() {
        return liveExitPlaySetView;
    }

    public LivePlayTypeSetView getLivePlayTypeSetView() {
        return livePlayTypeSetView;
    }

    public LiveSettingDialog(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_playset_view;
    }

    @Override
    protected void initView() {
        // Each cast assumes the view with that id in the dialog layout has exactly this type; a
        // mismatch throws ClassCastException here.
        liveLineSetView = (LiveLineSetView) bindViewId(R.id.livelineset_view);
        livePlayModelSetView = (LivePlayModelSetView) bindViewId(R.id.liveplaymode_view);
        liveBackgroundPlaySetView = (LiveBackgroundPlaySetView) bindViewId(R.id.livebackgroundplay_view);
        liveExitPlaySetView = (LiveExitPlaySetView) bindViewId(R.id.liveexitplay_view);
        btnCancel = bindViewId(R.id.btn_liveset_cancel);
        liveSpeedSetView = (LiveSpeedSetView) bindViewId(R.id.livespeedset_view);
        livePlayTypeSetView = (LivePlayTypeSetView) bindViewId(R.id.liveplaytype_view);

        // Cancel only dismisses; no settings are reset.
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

    }

    /**
     * No null check here, unlike the play type methods, so this must not be called before initView
     * has run.
     */
    public void setLineBeanList(List<PlayBackLineBean> lineBeanList) {
        liveLineSetView.setLineBeanList(lineBeanList);
    }

    /**
     * GONE hides the line row and gives up its space in the dialog.
     */
    public void isShowSwitchLine(boolean isShow) {
        liveLineSetView.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    /**
     * isCamera true selects the video button of the play type row, and false the data button; the
     * listener is not notified.
     */
    public void updatePlayType(boolean isCamera) {
        if (livePlayTypeSetView != null) livePlayTypeSetView.setModeType(isCamera);
    }

    /**
     * Does nothing before initView; GONE hides the row and removes its space.
     */
    public void isShowPlayType(boolean isShow) {
        if (livePlayTypeSetView != null) livePlayTypeSetView.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }
}
