/*
 * A chat entry bar with a danmu toggle icon. Tapping the icon animates the root's width between
 * 236dp and 42dp and reports the new on/off state. Tapping the root reports a chat click only when
 * the teacher has chat open and the user is not muted. Two flags, set through updateOpenChat and
 * updateEnableChat, drive both that check and the tip text. isOpen is flipped before the animation
 * ends, so the end listener reads the new state to pick the icon and to show the tip again after
 * expanding.
 */
package com.tortavo.qxcclasslivepluginsdk.view.chat;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.IntEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.tortavo.classcommonlib.utils.DensityUtil;
import com.tortavo.classcommonlib.view.base.BaseRelativeLayout;
import com.tortavo.qxcclasslivepluginsdk.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

public class ChatDanMuBtn extends BaseRelativeLayout {
    private RelativeLayout mainRoot;
    private AppCompatImageView danmuIv;
    private AppCompatTextView chatTipTextView;
    /**
     * Whether the bar is expanded with danmu on. It starts true, matching the 236dp wide state
     * that the first toggle collapses from.
     */
    private boolean isOpen = true;
    private boolean isOpenChat = true;//教师是否开启聊天
    private boolean isEnableChat = true;//是否允许聊天（未被禁言）

    public void setOnChatDanMuBtnListener(OnChatDanMuBtnListener onChatDanMuBtnListener) {
        this.onChatDanMuBtnListener = onChatDanMuBtnListener;
    }

    private OnChatDanMuBtnListener onChatDanMuBtnListener;

    public interface OnChatDanMuBtnListener {
        void onChatClick();

        void onDanmuClick(boolean isOpen);
    }

    public ChatDanMuBtn(Context context) {
        super(context);
    }

    public ChatDanMuBtn(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ChatDanMuBtn(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initView() {
        mainRoot = bindViewId(R.id.chatdamu_root);
        danmuIv = bindViewId(R.id.danmu_iv);
        chatTipTextView = bindViewId(R.id.chattip_tv);


        mainRoot.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });


        danmuIv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                toggle();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        // This listener is set after the tracking-only one above, so it replaces it and is the one
        // the root runs. Taps while chat is closed or muted are tracked but not forwarded.
        mainRoot.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onChatDanMuBtnListener != null) {
                    if (isChatEnable()) {
                        onChatDanMuBtnListener.onChatClick();
                    }
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // Both checks start open, so the tip first shows the start-chatting prompt.
        isOpenChat = true;
        isEnableChat = true;
        updateChatTip();
    }

    /**
     * The direction comes from the state before the flip. When open, the tip is hidden at once and
     * the root shrinks from 236dp to 42dp; when closed, it grows back. The listener then gets the
     * new state, e.g. true becomes false and onDanmuClick(false) is called.
     */
    private void toggle() {
        if (isOpen) {
            chatTipTextView.setVisibility(GONE);
            startPropertyAnimation(mainRoot, DensityUtil.dp2px(getContext(), 236), DensityUtil.dp2px(getContext(), 42));
        } else {
            startPropertyAnimation(mainRoot, DensityUtil.dp2px(getContext(), 42), DensityUtil.dp2px(getContext(), 236));
        }
        isOpen = !isOpen;
        if (onChatDanMuBtnListener != null) {
            onChatDanMuBtnListener.onDanmuClick(isOpen);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_chatdanmubtn_talvivel;
    }

    @Override
    protected void initData() {

    }

    //属性动画：改变target的宽度
    private void startPropertyAnimation(final View target, final int width0, final int width100) {
        //估值器
        final IntEvaluator intEvaluator = new IntEvaluator();
        // The animator steps from 1 to 100 over 500 ms and the value is divided by 100, so the
        // fraction runs from 0.01 to 1.0. IntEvaluator gives width0 + fraction*(width100-width0);
        // e.g. at 2x density, going from 472px to 84px, value 50 yields 472 - 194 = 278px.
        // Starting at 1 means the first frame is already 1% along.
        ValueAnimator anim = ValueAnimator.ofInt(1, 100);
        anim.setDuration(500);
        //在特定的范围之类进行动画的变化，就在一个过渡&&过度完成以后结束变化
        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int cVlue = (int) animation.getAnimatedValue();
                float fraction = cVlue / 100f;

                //需要知道的东西有：任意的float0f->1f的变化，初始的值，结束时的值
                //然后内部有了一个算法来得到float0f->1f中间随机的一个值，再根据我们所传入的值按照规律计算得到当前能得到的值
                Integer evaluate = intEvaluator.evaluate(fraction, width0, width100);

                // The width is written into the existing layout params before a layout is
                // requested, so target must already have layout params set.
                ViewGroup.LayoutParams layoutParams = target.getLayoutParams();
                layoutParams.width = evaluate;

                target.requestLayout();
            }
        });
        anim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // isOpen was already flipped in toggle, so this branch describes the finished
                // state. The tip reappears only after a full expand, not during it.
                if (isOpen) {
                    danmuIv.setImageResource(R.drawable.danmu_open_btn_talvivel);
                    chatTipTextView.setVisibility(VISIBLE);
                } else {
                    danmuIv.setImageResource(R.drawable.danmu_close_btn_talvivel);
                }
            }
        });
        anim.start();
    }


    /**
     * Chat counts as usable only when the user is not muted and the teacher has chat open.
     */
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
     * Muted takes priority over teacher-closed: with both flags false, the tip shows the muted
     * text.
     */
    private void updateChatTip() {
        if (!isEnableChat) {
            chatTipTextView.setText("您已被禁言");
        } else {
            if (!isOpenChat) {
                chatTipTextView.setText("老师已关闭聊天");
            } else {
                chatTipTextView.setText("点击开始聊天");
            }
        }
    }


}
