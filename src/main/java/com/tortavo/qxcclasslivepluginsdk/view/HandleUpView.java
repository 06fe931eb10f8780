/*
 * Image toggle for raising and lowering a hand, reported to an optional listener. The selected
 * state means the hand is down: a tap while selected raises the hand, and a tap while unselected
 * lowers it. Raising also schedules an automatic lowering after 15 seconds on a main-thread
 * handler. That timer is cancelled whenever the hand is lowered earlier or initData resets the
 * view.
 */
package com.tortavo.qxcclasslivepluginsdk.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

public class HandleUpView extends AppCompatImageView {

    private OnHandleUpViewListener onHandleUpViewListener;
   /**
    * Bound to the main looper, so the auto-lower runnable runs on the UI thread.
    */
   private  Handler handler = new Handler(Looper.getMainLooper());
   private Runnable runnable;

    public void setOnHandleUpViewListener(OnHandleUpViewListener onHandleUpViewListener) {
        this.onHandleUpViewListener = onHandleUpViewListener;
    }

    public HandleUpView(Context context) {
        super(context);
        init(context);
    }

    public HandleUpView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public HandleUpView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(final Context context){
        // Starts in the selected, hand-down state.
        setSelected(true);
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isSelected()){
                    handleUp();
                }else {
                    handlerDown();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    private void handleUp(){
        setSelected(false);
        if (onHandleUpViewListener != null){
            onHandleUpViewListener.onHandleUp();
        }
        // The runnable is created once and reused, so removeCallbacks can find and cancel any
        // pending instance.
        if (runnable == null){
            runnable = new Runnable() {
                @Override
                public void run() {
                    handlerDown();
                }
            };
        }
        handler.removeCallbacks(runnable);
        // The earlier timer is cancelled first, so the 15 × 1000 = 15000 ms countdown restarts
        // from the latest raise.
        handler.postDelayed(runnable,15*1000);
    }

    private void handlerDown(){
        // Cancels the pending auto-lower whether the hand is lowered by a tap or by the timer
        // itself.
        handler.removeCallbacks(runnable);
        setSelected(true);
        if (onHandleUpViewListener != null){
            onHandleUpViewListener.onHandleDown();
        }
    }

    /**
     * Resets to hand-down and cancels any pending auto-lower without notifying the listener.
     */
    public void initData(){
        if (handler != null){
            handler.removeCallbacks(runnable);
        }
        setSelected(true);
    }

    public interface OnHandleUpViewListener{
        void onHandleUp();
        void onHandleDown();
    }
}
