/*
 * Adds one TextView per message to this FrameLayout and slides it with an ObjectAnimator from the
 * view's right edge until it is fully past the left edge, then removes it. Rows are handed out in
 * turn through nextRow, so consecutive messages stack down four rows before wrapping back to the
 * top.
 */
package com.tortavo.classcommonlib.barragemodule.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.tortavo.classcommonlib.barragemodule.module.ChatMessageModle;

/**
 * Bullet-comment layer: each message scrolls from the right edge to the left across one of a few
 * rows.
 */
public class BarrageView extends FrameLayout {

    private static final int ROWS = 4;
    private static final long DURATION = 8000;

    /**
     * Row for the next message, from 0 to ROWS - 1; advanced after each addBarrage.
     */
    private int nextRow;

    public BarrageView(Context context) {
        super(context);
    }

    public BarrageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BarrageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void addBarrage(ChatMessageModle message, int showType) {
        final TextView item = new TextView(getContext());
        item.setTextColor(Color.WHITE);
        item.setShadowLayer(2, 1, 1, Color.BLACK);
        item.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        item.setSingleLine(true);
        // With a null name only the message text is shown, otherwise "name：text".
        item.setText(message.getName() == null ? message.getMsgStr() : message.getName() + "：" + message.getMsgStr());
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        int rowHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 28, getResources().getDisplayMetrics());
        // Example: with 28dp rows, the fourth message (nextRow 3) sits 84dp from the top, and the
        // fifth wraps back to 0.
        params.topMargin = rowHeight * nextRow;
        nextRow = (nextRow + 1) % ROWS;
        addView(item, params);
        // Measured by hand because the new child is not laid out yet; without it getMeasuredWidth
        // would be 0 and the text would stop at the left edge instead of leaving it.
        item.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
        // getWidth is 0 while this view has not been laid out, so items would then start at the
        // left edge.
        ObjectAnimator animator = ObjectAnimator.ofFloat(item, "translationX", getWidth(), -item.getMeasuredWidth());
        animator.setInterpolator(new LinearInterpolator());
        animator.setDuration(DURATION);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Removing each finished item keeps children from piling up over a long class.
                removeView(item);
            }
        });
        animator.start();
    }
}
