/*
 * Countdown shown as one boxed TextView per character of a formatted time. startCountDown formats
 * the duration, builds the child views once with buildTimeViews, then starts a CountTimer whose
 * ticks rewrite the children's text in place through setCountDownTime. When the timer finishes it
 * waits one second, closes the hosting CashierDeskActivity if that is the context, and opens the
 * order details for the given order id. cancelCountDown resets the timer if one exists.
 */
package com.talvivel.ruidaschool.shopping.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.common.util.CommonUtil;
import com.talvivel.ruidaschool.player.util.PlayerUtils2;
import com.talvivel.ruidaschool.quesbank.keyboard.CountTimer;
import com.talvivel.ruidaschool.shopping.activity.CashierDeskActivity;
import com.talvivel.ruidaschool.shopping.activity.OrderDetailsActivity;

public class CountDownView extends LinearLayout {

    /**
     * Created by startCountDown. It stays null when no countdown has started, and cancelCountDown
     * checks for that.
     */
    private CountTimer countDownTimer;

    public CountDownView(Context context) {
        super(context);
    }

    public CountDownView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CountDownView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void startCountDown(int duration,String orderId) {
        // A zero or negative duration builds no views and starts no timer.
        if(duration<=0){
            return;
        }
        String durationText = PlayerUtils2.formatTime(duration);
        buildTimeViews(durationText);

        countDownTimer = new CountTimer(duration) {
            @Override
            public void onTick(int total, int secondsLeft) {
                // Each tick formats the tick's total argument with the same formatter used for the
                // initial text, so its characters line up with the children built from that text.
                String countTime = PlayerUtils2.formatTime(total);
                setCountDownTime(countTime);
            }

            @Override
            public void onFinish() {
                // The one-second delay is posted on this view. The order details page opens
                // whatever the context is; the cashier activity is finished first only when it is
                // the context.
                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if(getContext() instanceof CashierDeskActivity){
                            ((CashierDeskActivity) getContext()).finish();
                        }
                        OrderDetailsActivity.start(getContext(),orderId);
                    }
                },1000);
            }
        };

        countDownTimer.startCountdown();
    }

    /**
     * Each character becomes its own child, appended after any children already present. For
     * "12:34" the four digits get 20dp square boxes with a stroked background and the colon wraps
     * its content, all with a 4dp end margin, which gives five children.
     */
    public void buildTimeViews(String durationText) {

        if(TextUtils.isEmpty(durationText)){
            return;
        }
        setOrientation(LinearLayout.HORIZONTAL);

        for(int i=0;i<durationText.length();i++){
            TextView timeView=new TextView(getContext());
            timeView.setTextSize(14);
            timeView.setTextColor(ContextCompat.getColor(getContext(),R.color.color_282828));
            timeView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            if (TextUtils.equals(":", String.valueOf(durationText.charAt(i)))) {
                LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                params.setMarginEnd(CommonUtil.dp2px(getContext(),4));
                timeView.setLayoutParams(params);
            }else{
                LayoutParams params = new LayoutParams(CommonUtil.dp2px(getContext(),20), CommonUtil.dp2px(getContext(),20));
                params.setMarginEnd(CommonUtil.dp2px(getContext(),4));
                timeView.setLayoutParams(params);
                timeView.setBackground(ContextCompat.getDrawable(getContext(),R.drawable.common_stroke_radius_4dp_c8c8c8_shape));
            }
            timeView.setText(String.valueOf(durationText.charAt(i)));
            timeView.setGravity(Gravity.CENTER);
            addView(timeView);
        }

    }

    public void setCountDownTime(String time) {
        if(TextUtils.isEmpty(time)){
            return;
        }
        for(int i=0;i<time.length();i++){
            // Characters pair with children by index. Characters beyond the child count are
            // dropped, and any extra children keep their old text. The cast assumes every child is
            // a TextView, which holds for the children buildTimeViews adds.
            if(getChildCount()>i){
                TextView childAt = (TextView) getChildAt(i);
                if(childAt!=null){
                    childAt.setText(String.valueOf(time.charAt(i)));
                }
            }
        }

    }
    /**
     * 取消倒计时
     */
    public void cancelCountDown() {
        if(countDownTimer!=null){
            countDownTimer.reset();
        }
    }
}
