/*
 * A draggable floating button that starts at the right edge, 60% of the way down the screen, and
 * can be dragged within a margin-bound rectangle, while a tap without movement still counts as a
 * click. init computes the button size, the edge margin and the X and Y limits from the screen
 * size and status bar height. setTitleBarHeight and orientation changes recompute the Y limit, and
 * an orientation change also resets the position. onTouchEvent records the press point, moves the
 * view on each move with clamping, and on release calls performClick only if the finger stayed
 * within the touch slop.
 */
package com.talvivel.ruidaschool.quesbank.widget;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.talvivel.ruidaschool.R;
import com.talvivel.ruidaschool.common.util.CommonUtil;
import com.talvivel.ruidaschool.common.util.WindowAlphaUtil;

import xyz.doikki.videoplayer.util.PlayerUtils;


public class FloatButton extends LinearLayout {
    /**
     * Absolute finger travel from the press point; reset on each press and compared with touchSlop
     * on release.
     */
    private float totalDy;
    private float totalDx;
    //标题栏的高度
    private int titleBarHeight;

    private int touchSlop;

    /**
     * Screen coordinates of the press, used to measure travel.
     */
    private int touchDownRawX;

    private int touchDownRawY;
    //button  内部的偏移
    private int touchOffsetX;
    //button  内部的偏移
    private int touchOffsetY;
    /**
     * Fixed size in pixels (52 by 62 dp) used for the limits instead of the measured size.
     */
    private int buttonWidth;
    private int buttonHeight;

    //边距
    private int edgeMargin;
    //x轴最大值
    private int maxX;
    //y轴最小值 防止本悬浮窗遮挡其它View
    private int safeTop;
    /**
     * Largest Y allowed: screen height minus the margin, button height, status bar height and
     * title bar height.
     */
    private int maxY;
    private Context context;
    private ImageView icon;

    public FloatButton(Context context) {
        super(context);
        init(context);
    }

    public FloatButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public FloatButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        View view = LayoutInflater.from(context).inflate(R.layout.layout_float_button, this, true);
        icon = view.findViewById(R.id.iv_btn_tw);
        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();

        buttonWidth = CommonUtil.dp2px(this.context,52.0F);
        buttonHeight = CommonUtil.dp2px(this.context,62.0F);
        edgeMargin  = CommonUtil.dp2px(this.context,16.0F);
        // For example, a 1080 px wide screen at density 3 gives 1080 - 48 - 156 = 876, so the
        // button's right side rests 16 dp from the screen edge.
        maxX = WindowAlphaUtil.getScreenWidth(this.context) - edgeMargin - buttonWidth ;
        safeTop = CommonUtil.dp2px(this.context,120f);
        // titleBarHeight is still 0 here; setTitleBarHeight subtracts it later.
        maxY =(int) (WindowAlphaUtil.getScreenHeight(this.context) - edgeMargin - buttonHeight - PlayerUtils.getStatusBarHeight(getContext()));

        Log.e("float", "init: width = "+ getMeasuredWidth() +"height = " + getMeasuredHeight());

        setX(maxX);
        // The start Y is 60% of the screen height and is not clamped to safeTop or maxY.
        setY(WindowAlphaUtil.getScreenHeight(this.context) * 0.6f);
        setClickable(true);
    }



    /**
     * Changes only the lower bound used during drags; the current position is not moved.
     */
    public void setSafeTop(int safeTop){
        this.safeTop = safeTop;
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Both orientations run the same recomputation with the new screen size and move the
        // button back to its start position; any other orientation value leaves everything
        // unchanged.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            maxY =(int) (WindowAlphaUtil.getScreenHeight(this.context) - edgeMargin - buttonHeight - PlayerUtils.getStatusBarHeight(getContext()) - titleBarHeight);
            maxX = WindowAlphaUtil.getScreenWidth(this.context) - edgeMargin - buttonWidth ;

            setX(maxX);
            setY(WindowAlphaUtil.getScreenHeight(this.context) * 0.6f);
        }else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            maxY =(int) (WindowAlphaUtil.getScreenHeight(this.context) - edgeMargin - buttonHeight - PlayerUtils.getStatusBarHeight(getContext()) - titleBarHeight);
            maxX = WindowAlphaUtil.getScreenWidth(this.context) - edgeMargin - buttonWidth ;

            setX(maxX);
            setY(WindowAlphaUtil.getScreenHeight(this.context) * 0.6f);
        }
    }

    //设置标题栏高度，并据此更新y轴最大值
    public void setTitleBarHeight(int titleBarHeight){
        this.titleBarHeight = titleBarHeight;

        maxY =(int) (WindowAlphaUtil.getScreenHeight(this.context) - edgeMargin - buttonHeight - PlayerUtils.getStatusBarHeight(getContext()) - this.titleBarHeight);
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean isClickable = true;

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                //事件起始点
                touchDownRawX = (int) event.getRawX();
                touchDownRawY = (int) event.getRawY();
                totalDx = 0;
                totalDy = 0;

                touchOffsetX = (int) event.getX();
                // Folding the status bar and title bar heights into the offset lets each move turn
                // the raw screen Y straight into the Y used for setY.
                touchOffsetY = (int) (event.getY() + PlayerUtils.getStatusBarHeight(getContext()) + titleBarHeight);

                Log.e("float", "onTouchEvent: down");
                break;
            case MotionEvent.ACTION_MOVE:
                int rawX = (int) event.getRawX();
                int rawY = (int) event.getRawY();

                int targetX;
                int targetY;

                targetX = rawX - touchOffsetX;
                // X is clamped to edgeMargin..maxX; if maxX were below the margin, maxX would win
                // because it is applied second.
                targetX = (targetX < edgeMargin)? edgeMargin : targetX;
                targetX = (targetX > maxX)? maxX : targetX;

                targetY = rawY - touchOffsetY;
                // Y is clamped to safeTop..maxY with maxY applied last; e.g. rawY 300 minus offset
                // 250 gives 50, which is raised to safeTop.
                targetY = (targetY < safeTop)? safeTop : targetY;
                targetY = (targetY > maxY)? maxY : targetY;
                //更新坐标
                setX(targetX);
                setY(targetY);

                //滑动距离
                totalDx = Math.abs(rawX - touchDownRawX);
                totalDy = Math.abs(rawY - touchDownRawY);
                // A move returns true once travel exceeds the slop on either axis and false while
                // it stays within it.
                isClickable = ((totalDx > touchSlop) || (totalDy >touchSlop));

                Log.e("float", "onTouchEvent: move");
                break;
            case MotionEvent.ACTION_UP:
                Log.e("float", "onTouchEvent: up");
                //判断是否影响点击事件
                if (totalDx < touchSlop && totalDy < touchSlop){
                    performClick();
                    isClickable = false;
                }
                break;
            default:
                break;
        }

        // ACTION_DOWN returns true, so the later move and up events are delivered to this view.
        return isClickable;
    }


}
