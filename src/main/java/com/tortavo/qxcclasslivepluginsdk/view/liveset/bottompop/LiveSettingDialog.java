/*
 * A bottom pop-up dialog that gathers the live settings rows: line choice, play mode, background
 * play, exit play, and two titled switches for chat effects and the whiteboard pen. initView binds
 * each row from the dialog layout and gives the two switch rows their titles, but attaches no row
 * listeners itself. Callers reach each row through the getters to attach listeners and push state.
 * The cancel button only dismisses the dialog.
 */
package com.tortavo.qxcclasslivepluginsdk.view.liveset.bottompop;

import android.content.Context;
import android.view.View;

import com.tortavo.classcommonlib.lines.Line;
import com.tortavo.classcommonlib.view.base.BaseBottomPopDialog;
import com.tortavo.qxcclasslivepluginsdk.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.List;

/***
 * 直播设置菜单栏
 */
public class LiveSettingDialog extends BaseBottomPopDialog {
    private LiveLineSetView liveLineSetView;

    private LivePlayModelSetView livePlayModelSetView;
    private LiveBackgroundPlaySetView liveBackgroundPlaySetView;//直播是否后台播放设置
    private LiveExitPlaySetView liveExitPlaySetView;//直播退出后是否继续播放设置
    private SwitchButtonSetView chatGifAnimSetView;//消息动画效果开关管理
    private SwitchButtonSetView wbPenView;//白板画笔开关
    private View btnCancel;

    /**
     * These getters return the rows bound in initView and give null if initView has not run yet.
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

    public LiveExitPlaySetView getLiveExitPlaySetView() {
        return liveExitPlaySetView;
    }

    public SwitchButtonSetView getChatGifAnimSetView() {
        return chatGifAnimSetView;
    }

    public SwitchButtonSetView getWbPenView() {
        return wbPenView;
    }

    public LiveSettingDialog(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_liveset_view;
    }

    @Override
    protected void initView() {
        liveLineSetView = (LiveLineSetView) bindViewId(R.id.livelineset_view);
        livePlayModelSetView = (LivePlayModelSetView) bindViewId(R.id.liveplaymode_view);
        liveBackgroundPlaySetView = (LiveBackgroundPlaySetView) bindViewId(R.id.livebackgroundplay_view);
        liveExitPlaySetView = (LiveExitPlaySetView) bindViewId(R.id.liveexitplay_view);
        // The cancel button's handler dismisses the dialog and then records the click. No setting
        // is changed or reported by it.
        btnCancel = bindViewId(R.id.btn_liveset_cancel);
        //消息动画效果开关管理
        chatGifAnimSetView = (SwitchButtonSetView) bindViewId(R.id.chatgifanim_view);
        // The titles are set in code, because both rows use the same switch-row layout and differ
        // only in text and listener.
        chatGifAnimSetView.setTitle("屏蔽聊天特效");
        //白板画笔开关
        wbPenView = (SwitchButtonSetView) bindViewId(R.id.wbpen_view);
        wbPenView.setTitle("屏蔽涂鸦板");

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }


    /**
     * Passes the list to the line row, which removes its old buttons and builds new ones for this
     * list.
     */
    public void setLineBeanList(List<Line> lines) {
        liveLineSetView.setLineBeanList(lines);
    }
}
