/*
 * Red-packet label for one lottery at a time. start stores the lottery id, resets the opened flag
 * and shows the packet; a tap reports the id once to the listener, and result replaces the text
 * with the outcome. stop hides the packet only for the lottery it was started for.
 */
package com.tortavo.classcommonlib.ui.redbad;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

/**
 * Red packet that appears when a lottery starts. A tap asks to open it, the result says whether the
 * user won, and it disappears when the lottery stops.
 */
public class RedBadView extends TextView {

    public interface OnRedBadViewListener {
        void onRedBadOpenClick(long lotteryId);
    }

    private OnRedBadViewListener onRedBadViewListener;
    private long lotteryId;
    private boolean opened;

    public RedBadView(Context context) {
        this(context, null);
    }

    public RedBadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setBackgroundColor(Color.parseColor("#E53935"));
        setTextColor(Color.parseColor("#FFE082"));
        setPadding(24, 24, 24, 24);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // opened is set only when a listener exists, so a tap before
                // setOnRedBadViewListener does not use up the one open.
                if (!opened && onRedBadViewListener != null) {
                    opened = true;
                    onRedBadViewListener.onRedBadOpenClick(lotteryId);
                }
            }
        });
    }

    public void setOnRedBadViewListener(OnRedBadViewListener onRedBadViewListener) {
        this.onRedBadViewListener = onRedBadViewListener;
    }

    public void start(long lotteryId) {
        this.lotteryId = lotteryId;
        opened = false;
        setText("抢红包");
        setVisibility(VISIBLE);
    }

    /**
     * result 1: the user won.
     */
    public void result(int result) {
        setText(result == 1 ? "恭喜，抢到红包了" : "很遗憾，没有抢到");
    }

    public void stop(long lotteryId) {
        // A stop whose id differs from the last start leaves the packet shown.
        if (this.lotteryId == lotteryId) {
            setVisibility(GONE);
        }
    }
}
