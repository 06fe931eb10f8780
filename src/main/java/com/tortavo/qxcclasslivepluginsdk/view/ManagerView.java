/*
 * A control panel for a live session that inflates a fixed button layout, shows camera, mic, chat,
 * danmu, all-mic, hand-up and graffiti state as button labels and switch positions, and turns taps
 * into callbacks on listener interfaces set by the host. The boolean fields are the shared state:
 * updateView re-renders most of it, and the public setters write a field and then call updateView.
 * Some taps only report the requested value and leave the field for the host to confirm through a
 * setter. Other taps flip their field locally first. A vertical-live mode swaps between two button
 * groups.
 */
package com.tortavo.qxcclasslivepluginsdk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.Switch;

import androidx.appcompat.widget.AppCompatButton;

import com.tortavo.classcommonlib.ui.AnimationView;
import com.tortavo.qxcclasslivepluginsdk.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

public class ManagerView extends AnimationView {

    private AppCompatButton docManagerButton;
    private AppCompatButton switchCameraButton;
    private AppCompatButton switchMicButton;
    private AppCompatButton switchToWbButton;
    private AppCompatButton resetVideoButton;
    /**
     * Checked means chat is closed: updateView writes !isOpenChat into this switch, and its
     * listener reports !isChecked.
     */
    private Switch switchChat;
    /**
     * Unlike switchChat, checked means danmu is open.
     */
    private Switch switchDanmu;


    private AppCompatButton userManageButton;
    private AppCompatButton switchAllMicButton;
    private AppCompatButton linesSwitchButton;
    private AppCompatButton handUpBtn;
    private AppCompatButton graffitiBtn;
    /**
     * Exactly one of these two groups is visible at a time once updateVerScreenLiveBtn has run.
     */
    private ViewGroup normalBtnGroup;
    private ViewGroup verScreenLiveGroup;

    private AppCompatButton verBeautyBtn;
    private AppCompatButton verVerScreenLiveBtn;
    private ViewGroup danmuGroup;

    private OnManagerViewListener onManagerViewListener;

    private OnUserManageViewListener onUserManageViewListener;

    /**
     * State rendered by updateView. Camera, mic, chat, danmu and all-mic start on; hand-up and
     * graffiti start off.
     */
    private boolean isOpenCamera = true;
    private boolean isOpenMic = true;
    private boolean isOpenChat = true;
    private boolean isOpenDanmu = true;
    private boolean isAllowAllMic = true;
    private boolean isHandUp = false;
    private boolean isOpenGraffitti = false;

    private AppCompatButton meishuBtn;
    private AppCompatButton verScreenLiveBtn;
    private AppCompatButton userManagerForMiniButton;
    /**
     * These three flags are flipped only by their own button handlers and are not reset by
     * updateView.
     */
    private boolean isOpenMeishu = false;
    private boolean isOpenVerScreenLive = false;
    private OnMeishuListener onMeishuListener;
    private OnBeautyListener onBeautyListener;
    private OnVerScreenLiveListener onVerScreenLiveListener;
    private boolean isOpenBeauty = false;

    public void setOnBeautyListener(OnBeautyListener listener){
        this.onBeautyListener = listener;
    }
    public void setOnVerScreenLiveListener(OnVerScreenLiveListener listener){
        this.onVerScreenLiveListener = listener;
    }

    public void setOnMeishuListener(OnMeishuListener listener){
        this.onMeishuListener = listener;
    }
    /**
     * Reports the confirmed camera state, which a camera tap does not change on its own.
     */
    public boolean isOpenCamera(){
        return isOpenCamera;
    }
    public boolean isOpenMic(){
        return  isOpenMic;
    }

    public void setOnManagerViewListener(OnManagerViewListener listener){
        this.onManagerViewListener = listener;
    }

    public void setOnUserManageViewListener(OnUserManageViewListener listener){
        this.onUserManageViewListener = listener;
    }

    /**
     * Each constructor runs init after super, so every view field is bound before any public
     * method can touch it.
     */
    public ManagerView(Context context) {
        super(context);
        init(context);
    }

    public ManagerView(Context context, AttributeSet attrs) {
        super(context, attrs);

        init(context);
    }

    public ManagerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Inflates view_manager into this view and then caches each child by id. The click handlers
     * and updateView dereference these without null checks, so every id must exist in that layout.
     */
    private void init(Context context){
        LayoutInflater.from(context).inflate(R.layout.view_manager,this);

        docManagerButton = findViewById(R.id.doc_manager_btn);
        switchCameraButton = findViewById(R.id.switch_camera_btn);
        switchMicButton = findViewById(R.id.switch_mic_btn);
        switchToWbButton = findViewById(R.id.switch_to_wb_btn);
        resetVideoButton = findViewById(R.id.reset_video_pos_btn);
        switchChat = findViewById(R.id.switch_chat);
        switchDanmu = findViewById(R.id.switch_danmu);
        userManageButton = findViewById(R.id.user_manager_btn);
        userManagerForMiniButton = findViewById(R.id.user_manager_btn1);
        switchAllMicButton = findViewById(R.id.switch_all_mic_btn);
        linesSwitchButton = findViewById(R.id.lines_switch_btn);
        handUpBtn = findViewById(R.id.open_handup_btn);
        graffitiBtn = findViewById(R.id.graffiti_btn);
        meishuBtn = findViewById(R.id.open_meishubao);
        verScreenLiveBtn = findViewById(R.id.verscreenlive_btn);
        normalBtnGroup = findViewById(R.id.normal_button_group);
        verScreenLiveGroup = findViewById(R.id.verscreenlive_button_group);
        verBeautyBtn = findViewById(R.id.ver_beauty_btn);
        verVerScreenLiveBtn = findViewById(R.id.ver_verscreenlive_btn);
        danmuGroup = findViewById(R.id.group5);


        // updateView runs before initEvent so the setChecked calls on the two switches happen
        // while no change listener is attached, and the initial render fires no callbacks.
        updateView();
        initEvent();
    }

    /**
     * This is the host's way to confirm a camera toggle. It has the same effect as
     * isOpenCamera(boolean).
     */
    public void setIsOpenCamera(boolean isOpenCamera){
        this.isOpenCamera = isOpenCamera;
        updateView();
    }

    public void setIsOpenMic(boolean mic) {
        this.isOpenMic = mic;
        updateView();
    }

    public void setIsHandUp(boolean hand){
        this.isHandUp = hand;
        updateView();
    }

    /**
     * Only changes visibility. The mirror flag and its label keep whatever a previous tap left.
     */
    public void isShowMeishu(boolean isShowMeishu){
        if (meishuBtn != null){
            meishuBtn.setVisibility(isShowMeishu ? VISIBLE : GONE);
        }
    }

    public void isShowVerScreenLiveshu(boolean isShowVerScreenLive){
        if (verScreenLiveBtn != null){
            verScreenLiveBtn.setVisibility(isShowVerScreenLive ? VISIBLE : GONE);
        }
    }

    /**
     * Derives each control's look from the fields. For example, with isOpenMic false the mic
     * button is unselected and gets the "open" label. Calling setChecked with the value a switch
     * already holds fires no change callback, so repeated calls are harmless.
     */
    private void updateView(){
        switchCameraButton.setSelected(isOpenCamera);
        switchMicButton.setSelected(isOpenMic);

        if(isOpenCamera){
            switchCameraButton.setText("关闭摄像头");
        }else{
            switchCameraButton.setText("打开摄像头");
        }
        if(isOpenMic){
            switchMicButton.setText("关闭麦克风");
        }else{
            switchMicButton.setText("打开麦克风");
        }

        if (isAllowAllMic){
            switchAllMicButton.setText("全体静音");
        }else{
            switchAllMicButton.setText("自由发言");
        }

        if(isHandUp){
            handUpBtn.setText("关闭举手");
        }else {
            handUpBtn.setText("开启举手");
        }

        // Chat is inverted here, so with isOpenChat true the switch is set unchecked.
        switchChat.setChecked(!isOpenChat);
        switchDanmu.setChecked(isOpenDanmu);

        if(isOpenGraffitti){
            graffitiBtn.setText("关闭涂鸦板");
        }else {
            graffitiBtn.setText("打开涂鸦板");
        }
    }

    private void initEvent(){
        docManagerButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // This handler and the next six call onManagerViewListener without a null check,
                // so the listener must be set before the user can tap these controls.
                onManagerViewListener.onDocManagerButtonClick();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        switchCameraButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the requested state (the opposite of the current one) but leaves
                // isOpenCamera unchanged. The label only flips when the host calls setIsOpenCamera
                // or isOpenCamera(boolean).
                onManagerViewListener.onSwitchCameraButtonClick(!isOpenCamera);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        switchMicButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same request-then-confirm pattern as the camera: the host must call setIsOpenMic
                // or isOpenAudio to update the label.
                onManagerViewListener.onSwitchMicButtonClick(!isOpenMic);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        switchToWbButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onManagerViewListener.onSwitchToWbButtonClick();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        resetVideoButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onManagerViewListener.onResetVideoButtonClick();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        switchChat.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Flips the field instead of reading isChecked, so it mirrors the switch only
                // because both start matched in init. This fires for programmatic setChecked too.
                // For example, setChatEnable(false) checks the switch, this sets isOpenChat false,
                // and onSwitchChatClick(false) reaches the listener.
                isOpenChat = !isOpenChat;
                onManagerViewListener.onSwitchChatClick(!isChecked );
                SensorsDataAutoTrackHelper.trackViewOnClick(buttonView);
            }
        });

        switchDanmu.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Same flip-on-change pattern as chat, but not inverted: checked reports true.
                isOpenDanmu = !isOpenDanmu;
                onManagerViewListener.onSwitchDanmuClick(isChecked );
                SensorsDataAutoTrackHelper.trackViewOnClick(buttonView);
            }
        });

        userManageButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // This listener is optional, unlike onManagerViewListener. The full and mini
                // user-manager buttons both raise the same callback.
                if (onUserManageViewListener != null){
                    onUserManageViewListener.onUserManagerButtonClick();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        userManagerForMiniButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onUserManageViewListener != null) {
                    onUserManageViewListener.onUserManagerButtonClick();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        switchAllMicButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips before notifying, so the listener gets the new value. Starting from true,
                // one tap reports false and shows the "free speech" label.
                isAllowAllMic = !isAllowAllMic;
                if (onManagerViewListener != null){
                    onManagerViewListener.onSwitchAllMicClick(isAllowAllMic);
                }
                if (isAllowAllMic){
                    switchAllMicButton.setText("全体静音");
                }else{
                    switchAllMicButton.setText("自由发言");
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        linesSwitchButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onManagerViewListener != null){
                    onManagerViewListener.onLineSwitchClick();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        handUpBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reports the requested value, then applies it through setIsHandUp, which
                // rerenders via updateView. The host does not need to confirm.
                if(onManagerViewListener != null){
                    onManagerViewListener.onHandUpBtnClick(!isHandUp);
                }
                setIsHandUp(!isHandUp);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        graffitiBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flip happens only inside the null check, so with no listener set the tap
                // leaves graffiti state and label unchanged.
                if(onManagerViewListener != null){
                    isOpenGraffitti = !isOpenGraffitti;
                    onManagerViewListener.onGraffitti(isOpenGraffitti);
                    // Writing the same value back is what runs updateView to refresh the graffiti
                    // label.
                    isOpenGraffitti(isOpenGraffitti);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        meishuBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The field flips first, and both the new label and onOpen use the new value.
                isOpenMeishu = !isOpenMeishu;
                if (isOpenMeishu){
                    meishuBtn.setText("打开镜像");
                }else{
                    meishuBtn.setText("关闭镜像");
                }
                if (onMeishuListener != null){
                    onMeishuListener.onOpen(isOpenMeishu);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        verScreenLiveBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shares updateVerScreenLiveBtn with verVerScreenLiveBtn, so a tap on either
                // button toggles the same mode and keeps both labels in step.
                updateVerScreenLiveBtn();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        verBeautyBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Beauty state lives only in this view. The host can read it through
                // isOpenBeauty() but cannot set it.
                isOpenBeauty = !isOpenBeauty;
                if (isOpenBeauty){
                    verBeautyBtn.setText("关闭美颜");
                }else{
                    verBeautyBtn.setText("打开美颜");
                }
                if (onBeautyListener != null){
                    onBeautyListener.onOpen(isOpenBeauty);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        verVerScreenLiveBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                updateVerScreenLiveBtn();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * Toggles vertical-live mode. When on, it shows verScreenLiveGroup and hides normalBtnGroup
     * and danmuGroup; when off, it does the reverse. The listener is told the new state after the
     * layout has switched, and it is optional.
     */
    private void updateVerScreenLiveBtn() {
        isOpenVerScreenLive = !isOpenVerScreenLive;
        if (isOpenVerScreenLive){
            verScreenLiveBtn.setText("普通直播");
            verVerScreenLiveBtn.setText("普通直播");
            //竖屏按钮布局
            verScreenLiveGroup.setVisibility(VISIBLE);
            normalBtnGroup.setVisibility(GONE);
            danmuGroup.setVisibility(GONE);
        }else{
            verScreenLiveBtn.setText("竖屏直播");
            verVerScreenLiveBtn.setText("竖屏直播");
            //普通按钮布局
            verScreenLiveGroup.setVisibility(GONE);
            normalBtnGroup.setVisibility(VISIBLE);
            danmuGroup.setVisibility(VISIBLE);
        }
        if (onVerScreenLiveListener != null){
            onVerScreenLiveListener.onOpen(isOpenVerScreenLive);
        }
    }

    /**
     * Goes through the switch rather than the field. If the value differs, the change listener
     * updates isOpenChat and calls onSwitchChatClick(enable), so the host hears its own change
     * back. If it is unchanged, nothing happens.
     */
    public void setChatEnable(boolean enable){
        switchChat.setChecked(!enable);
    }

    /**
     * Only adjusts visibility for the big-live layout. It does not touch any state field or
     * listener.
     */
    public void setBigLive() {
        userManageButton.setVisibility(VISIBLE);
        resetVideoButton.setVisibility(GONE);
        switchAllMicButton.setVisibility(GONE);
        linesSwitchButton.setVisibility(VISIBLE);
        graffitiBtn.setVisibility(VISIBLE);
    }

    public void isOnlyShowStuTools(){
    }

    public interface OnBeautyListener{
        void onOpen(boolean open);
    }
    public interface OnVerScreenLiveListener{
        void onOpen(boolean open);
    }
    public interface OnMeishuListener{
        void onOpen(boolean open);
    }
    /**
     * Boolean arguments carry the new or requested on/off state. For chat, false means chat should
     * be closed.
     */
    public interface OnManagerViewListener{
        void onDocManagerButtonClick();
        void onSwitchCameraButtonClick(boolean on);
        void onSwitchMicButtonClick(boolean on);
        void onSwitchChatClick(boolean on);
        void onSwitchToWbButtonClick();
        void onResetVideoButtonClick();

        void onSwitchDanmuClick(boolean on);
        void onSwitchAllMicClick(boolean on);
        void onLineSwitchClick();
        void onHandUpBtnClick(boolean on);
        void onGraffitti(boolean on);
    }
    public interface OnUserManageViewListener{
        void onUserManagerButtonClick();
    }

    /**
     * Reveals the mini user-manager button and the hand-up button. Their click handlers are
     * already attached from initEvent.
     */
    public void showUserManagerMini(){
        userManagerForMiniButton.setVisibility(VISIBLE);
        handUpBtn.setVisibility(VISIBLE);
    }

    /**
     * Host-side confirmation of mic state, the same as setIsOpenMic.
     */
    public void isOpenAudio(boolean open){
        isOpenMic = open;
        updateView();
    }

    public void isOpenCamera(boolean open){
        isOpenCamera = open;
        updateView();
    }

    /**
     * Sets graffiti state and rerenders without notifying the listener. The graffiti tap handler
     * also uses it to refresh the label after a toggle.
     */
    public void isOpenGraffitti(boolean open){
        isOpenGraffitti = open;
        updateView();
    }
    /**
     * Updates the all-mic label directly without calling updateView or the listener. This lets the
     * host sync the state without raising onSwitchAllMicClick.
     */
    public void setallMicAllow(boolean open){
        isAllowAllMic = open;
        if(isAllowAllMic){
            switchAllMicButton.setText("全体静音");
        }else{
            switchAllMicButton.setText("自由发言");
        }
    }

    public boolean isOpenBeauty(){
        return isOpenBeauty;
    }
}
