/*
 * The bottom input row of a chat panel: a tappable text view, a look toggle icon and an emoji
 * icon. Edit and emoji taps reach the listener only while chat is both teacher-opened and not
 * muted; the same two flags set the text view's text. The look toggle works regardless of those
 * flags. State lives in three booleans that initView resets and that updateOpenChat,
 * updateEnableChat and taps change.
 */
package com.tortavo.qxcclasslivepluginsdk.view.chat;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tortavo.classcommonlib.view.base.BaseRelativeLayout;
import com.tortavo.qxcclasslivepluginsdk.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

public class InputGroupView extends BaseRelativeLayout {
    private TextView editTV;
    private ImageView lookIv;
    private ImageView emojIv;
    /**
     * Toggle state reported through onLookAtClick and mirrored into lookIv's selected state; it
     * starts true.
     */
    private boolean isLookAll = true;
    private boolean isOpenChat = true;//教师是否开启聊天
    private boolean isEnableChat = true;//是否允许聊天（未被禁言）


    public void setOnInputGroupViewListener(OnInputGroupViewListener onInputGroupViewListener) {
        this.onInputGroupViewListener = onInputGroupViewListener;
    }

    private OnInputGroupViewListener onInputGroupViewListener;

    public InputGroupView(Context context) {
        super(context);
    }

    public InputGroupView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public InputGroupView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public interface OnInputGroupViewListener {
        void onEditViewClick();

        void onLookAtClick(boolean isLookAll);

        void onEmojClick();

    }

    @Override
    protected void initView() {
        editTV = bindViewId(R.id.edit_tv);
        lookIv = bindViewId(R.id.look_iv);

        emojIv = bindViewId(R.id.chatEmoj);

        this.setBackgroundColor(Color.parseColor("#ffffff"));

        // Listeners are attached before the initial state is applied. updateLook then marks the
        // icon selected, since isLookAll starts true.
        initEvent();
        isLookAll = true;
        isOpenChat = true;
        isEnableChat = true;
        updateLook();
        updateChatTip();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_inputgroup;
    }

    @Override
    protected void initData() {

    }

    private void initEvent() {
        editTV.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps while chat is blocked are still tracked but not forwarded, so
                // onEditViewClick is not called for a muted user or a closed chat.
                if (isChatEnable()) {
                    if (onInputGroupViewListener != null) {
                        onInputGroupViewListener.onEditViewClick();
                    }
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        lookIv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag flips first, so the listener receives the new value (true becomes false
                // on the first tap), and then the icon's selected state follows.
                isLookAll = !isLookAll;
                if (onInputGroupViewListener != null) {
                    onInputGroupViewListener.onLookAtClick(isLookAll);
                }
                updateLook();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        emojIv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isChatEnable()) {
                    if (onInputGroupViewListener != null) {
                        onInputGroupViewListener.onEmojClick();
                    }
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    private void updateLook() {
        lookIv.setSelected(isLookAll);
    }

    private boolean isChatEnable() {
        return isEnableChat && isOpenChat;
    }

    public void updateOpenChat(boolean isOpen) {
        this.isOpenChat = isOpen;
        updateChatTip();
    }

    public void updateEnableChat(boolean isEnable) {
        this.isEnableChat = isEnable;
        updateChatTip();
    }

    /**
     * The precedence matches the danmu button: muted wins over teacher-closed. When chat is
     * allowed, the text is cleared rather than set to a prompt.
     */
    public void updateChatTip() {
        if (!isEnableChat) {
            editTV.setText("您已被禁言");
        } else {
            if (!isOpenChat) {
                editTV.setText("老师已关闭聊天");
            } else {
                editTV.setText("");
            }
        }
    }


}
