/*
 * Popup panel for acting on one user. It shows the user's name and reward count, labels its toggle
 * buttons from its open/closed flags, and turns each tap into a call on OnUserSetViewListener
 * carrying the stored userId. Callers set flags through the setters and then call updateView to
 * refresh the labels. The chat, brush and click buttons flip their own flag and relabel at once.
 * The camera and mic buttons only report the requested state and wait for a setter. The listener
 * is used without a null check, so it must be set before any button can be tapped.
 */
package com.tortavo.qxcclasslivepluginsdk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;

import com.tortavo.classcommonlib.ui.AnimationView;
import com.tortavo.qxcclasslivepluginsdk.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import de.hdodenhof.circleimageview.CircleImageView;

public class UserSetView extends AnimationView {

    private AppCompatButton switchCameraBtn;
    private AppCompatButton switchMicBtn;
    private AppCompatButton userInteractiveRqBtn;
    private AppCompatButton grantOpenClickpptBtn;
    private AppCompatButton kickUserBtn;
    private AppCompatButton switchChatBtn;
    private AppCompatButton onStageBtn;

    private CircleImageView headerImageview;
    private AppCompatTextView userNameTextView,rewardNumTv;
    /**
     * Row shown or hidden by isShowOnStage.
     */
    private LinearLayout group5;

    /**
     * Every flag starts false, so before any setter runs, updateView offers the open or grant
     * action on each button.
     */
    private boolean isOpenCamera = false;
    private boolean isOpenMic = false;
    private boolean isOpenChat = false;
    private boolean isOpenInteractive = false;
    private boolean isOpenText = false;
    private boolean isOpenUserClick = false;

    /**
     * Set only by setUserInfo. Until then listener calls pass null, and setRewardNum throws on
     * equals.
     */
    private String userId;

    public String getUserId() {
        return userId;
    }

    private String userName;
    private String headerImg;

    public boolean isOpenCamera() {
        return isOpenCamera;
    }

    public boolean isOpenMic() {
        return isOpenMic;
    }

    public boolean isOpenChat() {
        return isOpenChat;
    }

    public boolean isOpenInteractive() {
        return isOpenInteractive;
    }

    public boolean isOpenText() {
        return isOpenText;
    }

    public boolean isOpenUserClick() {
        return isOpenUserClick;
    }

    /**
     * The setters only store the value. Button text changes only when updateView is called
     * afterwards.
     */
    public void setOpenCamera(boolean openCamera) {
        if (isOpenCamera != openCamera) {
            isOpenCamera = openCamera;
        }
    }

    public void setOpenChat(boolean openChat) {
        isOpenChat = openChat;
    }

    public void setOpenInteractive(boolean openInteractive) {
        if (isOpenInteractive != openInteractive) {
            isOpenInteractive = openInteractive;
        }
    }

    public void setOpenMic(boolean openMic) {
        if (isOpenMic != openMic) {
            isOpenMic = openMic;
        }
    }

    public void setOpenText(boolean openText) {
        isOpenText = openText;
    }

    public void setOpenUserClick(boolean openUserClick) {
        if (isOpenUserClick != openUserClick) {
            isOpenUserClick = openUserClick;
        }
    }

    /**
     * Each boolean argument is the requested new state, the negation of the current flag. For
     * example, with isOpenMic false, a mic tap calls onSwitchMicButtonClick(userId, true).
     */
    public interface OnUserSetViewListener {
        void onUserClickRqClick(String studentUserId, boolean isOpenClick);

        void onUserInteractiveRqClick(String studentUserId, boolean isOpenInteractive);

        void onSwitchCameraButtonClick(String studentUserId, boolean isOpenCamera);

        void onSwitchMicButtonClick(String studentUserId, boolean isOpenMic);

        void onSwitchChat(String userId, boolean b);

        void onUserKick(String userId);

        void onSendLikeClick(String userId);

        void onStageClick(String userId);
    }

    private OnUserSetViewListener onUserSetViewListener;

    public void setOnUserSetViewListener(OnUserSetViewListener onUserSetViewListener) {
        this.onUserSetViewListener = onUserSetViewListener;
    }

    /**
     * A true flag shows the close or cancel action and a false flag shows the open or grant
     * action, so each label offers the opposite of the current state.
     */
    public void updateView() {
        if (isOpenCamera) {
            switchCameraBtn.setText("关闭摄像头");
        } else {
            switchCameraBtn.setText("打开摄像头");
        }
        if (isOpenMic) {
            switchMicBtn.setText("关闭麦克风");
        } else {
            switchMicBtn.setText("打开麦克风");
        }
        if (isOpenInteractive) {
            userInteractiveRqBtn.setText("取消画笔");
        } else {
            userInteractiveRqBtn.setText("授权画笔");
        }
        if (isOpenUserClick) {
            grantOpenClickpptBtn.setText("取消点击");
        } else {
            grantOpenClickpptBtn.setText("授权点击");
        }

        // The test is reversed here because chat being closed means the user is muted. The label
        // then offers to lift the mute.
        if (!isOpenChat) {
            switchChatBtn.setText("关闭禁言");
        }else {
            switchChatBtn.setText("开启禁言");
        }
    }

    public UserSetView(Context context) {
        super(context);
        init(context);
    }

    public UserSetView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public UserSetView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Inflates view_userset into this view itself. It binds every child before initEvent, because
     * the click listeners are attached to these references.
     */
    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_userset, this);
        switchCameraBtn = findViewById(R.id.switch_camera_btn);
        switchMicBtn = findViewById(R.id.switch_mic_btn);
        userInteractiveRqBtn = findViewById(R.id.userInteractiveRq_btn);
        grantOpenClickpptBtn = findViewById(R.id.grant_openClickppt_btn);
        kickUserBtn = findViewById(R.id.kick_user_btn);
        switchChatBtn = findViewById(R.id.switch_chat_btn);
        userNameTextView = findViewById(R.id.user_name_tv);
        headerImageview = findViewById(R.id.user_header_iv);
        rewardNumTv = findViewById(R.id.reward_num_tv);
        group5 = findViewById(R.id.group5);
        onStageBtn = findViewById(R.id.onStageBtn);
        initEvent();
    }

    private void initEvent() {
        switchChatBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reports the requested state first, then flips the flag and relabels without
                // waiting for confirmation. For example, isOpenChat false sends true, the flag
                // becomes true, and the button then offers to mute.
                onUserSetViewListener.onSwitchChat(userId, !isOpenChat);
                isOpenChat = !isOpenChat;
                updateView();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

        switchCameraBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Unlike chat, brush and click, the flag is not flipped here. The label stays
                // until setOpenCamera and updateView are called; the mic button below works the
                // same way.
                onUserSetViewListener.onSwitchCameraButtonClick(userId, !isOpenCamera);
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

        switchMicBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                onUserSetViewListener.onSwitchMicButtonClick(userId, !isOpenMic);
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

        userInteractiveRqBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same immediate flip and relabel as the chat button, for brush permission.
                onUserSetViewListener.onUserInteractiveRqClick(userId, !isOpenInteractive);
                isOpenInteractive = !isOpenInteractive;
                updateView();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

        grantOpenClickpptBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same immediate flip and relabel, for permission to click the slides.
                onUserSetViewListener.onUserClickRqClick(userId, !isOpenUserClick);
                isOpenUserClick = !isOpenUserClick;
                updateView();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        kickUserBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Kick and stage actions carry only the id, with no state to toggle.
                onUserSetViewListener.onUserKick(userId);
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        headerImageview.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // A tap on the avatar itself sends the like; there is no separate button.
                onUserSetViewListener.onSendLikeClick(userId);
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        onStageBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                onUserSetViewListener.onStageClick(userId);
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }

    /**
     * Stores the id used by every listener call and by setRewardNum. It shows the name, and shows
     * the count as text: rewardNum 3 shows "3".
     */
    public void setUserInfo(String userid, String userName,String headerImg,int rewardNum) {
        this.userNameTextView.setText(userName);
        this.userId = userid;

        rewardNumTv.setText(rewardNum+"");
    }

    /**
     * Updates the count only when studentId matches the shown user, so updates for other students
     * are ignored. setUserInfo must have run first, or userId is null and equals throws.
     */
    public void setRewardNum(String studentId, int rewardNum) {
        if(userId.equals(studentId)){
            if(rewardNumTv != null){
                rewardNumTv.setText(rewardNum + "");
            }
        }
    }

    public void isShowOnStage(boolean isOnStage) {
        group5.setVisibility(isOnStage ? VISIBLE : GONE);
    }
}
