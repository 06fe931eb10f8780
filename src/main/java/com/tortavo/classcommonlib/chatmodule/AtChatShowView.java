/*
 * Shows a banner for one chat message that mentions the user. setData fills in the name, message
 * and role label, then show() centres the banner horizontally at a top margin that depends on
 * orientation and slides it in from the left. close(), run by the close button or by callers,
 * slides it back out to the left and hides it when the animation ends. Clicks on the banner body
 * go to the listener without closing it. The layout parameters are cast to
 * RelativeLayout.LayoutParams, so the view needs a RelativeLayout parent and an exact pixel width.
 */
package com.tortavo.classcommonlib.chatmodule;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import com.tortavo.classcommonlib.R;
import com.tortavo.classcommonlib.chatmodule.chatshow.ChatShowBean;
import com.tortavo.classcommonlib.utils.DensityUtil;
import com.tortavo.classcommonlib.utils.DragUtils;
import com.tortavo.classcommonlib.utils.dimen.DimenUtil;
import com.tortavo.classcommonlib.view.base.BaseRelativeLayout;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

public class AtChatShowView extends BaseRelativeLayout {
    private AppCompatTextView nameTv;
    private AppCompatTextView messTv;
    private View closeBtn;
    private View rootView;
    private Handler handler;
    /**
     * Holds the last bean passed to setData, kept even when its message text is null.
     */
    private ChatShowBean chatShowBean;
    private DragUtils dragUtils;
    private TextView textView;

    public ChatShowBean getChatShowBean() {
        return chatShowBean;
    }

    public interface OnAtChatShowViewListener {
        void onClick();
    }

    private OnAtChatShowViewListener onAtChatShowViewListener;

    public void setOnAtChatShowViewListener(OnAtChatShowViewListener onAtChatShowViewListener) {
        this.onAtChatShowViewListener = onAtChatShowViewListener;
    }

    public AtChatShowView(Context context) {
        super(context);
    }

    public AtChatShowView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AtChatShowView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initView() {
        // Bound to the looper of the thread that runs initView; close() posts its final hide to
        // it.
        handler = new Handler(Looper.myLooper());
        nameTv = (AppCompatTextView) findViewById(R.id.name_tv);
        messTv = (AppCompatTextView) findViewById(R.id.message_tv);
        textView = (TextView) findViewById(R.id.usertype_tv);
        closeBtn = findViewById(R.id.close_btn);
        rootView = findViewById(R.id.atuser_root_View);

        rootView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onAtChatShowViewListener != null) {
                    onAtChatShowViewListener.onClick();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        closeBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                close();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_atchatshow_view;
    }

    @Override
    protected void initData() {

    }

    /**
     * When getSs() is null, the text, role label and visibility keep their previous state, yet
     * show() still repositions and animates the view.
     */
    public void setData(ChatShowBean chatShowBean) {
        this.chatShowBean = chatShowBean;
        if (chatShowBean.getSs() != null) {
            setVisibility(View.VISIBLE);
            messTv.setText(chatShowBean.getSs());
            nameTv.setText(chatShowBean.getName());
            messTv.setTextColor(Color.parseColor("#666666"));

            TextView userType = (TextView) findViewById(R.id.usertype_tv);
            String type = "";
            // Type 1 and type 2 each select a role label; any other type leaves the label text
            // empty, which hides the label below.
            if(chatShowBean.getType() == 1){
                type = "老师";
            }else if(chatShowBean.getType() == 2){
                type = "助教";
            }

            TextView typeTv = (TextView) findViewById(R.id.usertype_tv);
            typeTv.setText(type);
            if (!TextUtils.equals("", type)) {
                userType.setVisibility(VISIBLE);
            } else {
                userType.setVisibility(GONE);
            }
        }
        show();
    }

    /**
     * Centres the banner: with a 1080 px screen and an 800 px wide view, leftMargin is (1080 -
     * 800) / 2 = 140, and topMargin comes from getViewTop.
     */
    public void updateView() {
        int viewTop = getViewTop();
        RelativeLayout.LayoutParams layoutParams = (LayoutParams) getLayoutParams();
        layoutParams.topMargin = viewTop;
        int leftMargin = (DensityUtil.getScreenWidth(getContext()) - layoutParams.width) / 2;
        layoutParams.leftMargin = leftMargin;

        setLayoutParams(layoutParams);
    }

    private void show() {
        updateView();
        RelativeLayout.LayoutParams layoutParams = (LayoutParams) getLayoutParams();
        int screenWidth = DensityUtil.getScreenWidth(getContext());
        //从左边显示出来
        int from = -layoutParams.width - (screenWidth - layoutParams.width) / 2;
        int to = 0;
        TranslateAnimation translateAnimation = new TranslateAnimation(Animation.ABSOLUTE, from, Animation.ABSOLUTE,
                to, Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 0);
        translateAnimation.setDuration(300);
        // Keeps the end state, offset 0, which is the laid-out position.
        translateAnimation.setFillAfter(true);
        translateAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        startAnimation(translateAnimation);
    }

    public void close() {
        RelativeLayout.LayoutParams layoutParams = (LayoutParams) getLayoutParams();
        int screenWidth = DensityUtil.getScreenWidth(getContext());
        int x = 0;
        // Uses the same off-screen offset as show(), so the banner leaves by the path it entered;
        // the integer division runs before the conversion to float.
        float to = -layoutParams.width - (screenWidth - layoutParams.width) / 2;

        // 创建一个Animation，向左滑出
        TranslateAnimation anim = new TranslateAnimation(Animation.ABSOLUTE, x, Animation.ABSOLUTE, to, Animation
                .ABSOLUTE, 0f, Animation.ABSOLUTE, 0f);
        anim.setDuration(300);
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Posting defers the hide until after this animation callback returns; the view
                // then stays GONE until setData makes it visible again.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        setVisibility(GONE);
                    }
                });
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        startAnimation(anim);
    }

    /**
     * A square screen counts as portrait.
     */
    private boolean isVerscreen() {
        return DimenUtil.getScreenWidth() <= DimenUtil.getScreenHeight() ? true : false;
    }

    private int getViewTop() {
        int screenWidth = DimenUtil.getScreenWidth();
        DimenUtil.getScreenHeight();
        // Portrait places the top at three quarters of the screen width, so 1080 px gives 810 px;
        // landscape uses a fixed 50 dp converted to pixels.
        return isVerscreen() ? (int) (screenWidth * 0.75) : DensityUtil.dp2px(getContext(), 50);
    }
}
