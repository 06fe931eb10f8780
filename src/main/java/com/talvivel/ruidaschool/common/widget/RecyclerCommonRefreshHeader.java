/*
 * Pull-to-refresh header for a list that grows with the user's drag, switches to refreshing once
 * pulled past its own natural height, and shrinks back when loading is reported complete. onMove
 * handles drag offsets, onRelease handles the lift, and refreshComplete handles the end of
 * loading. Together they drive a small state value and animate the inner view's layout height,
 * which serves as the visible height. Delayed steps go through a WeakHandler, so the collapse and
 * the final return to state 0 happen after the animations.
 */
package com.talvivel.ruidaschool.common.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.github.jdsjlzx.util.WeakHandler;
import com.github.jdsjlzx.interfaces.IRefreshHeader;
import com.talvivel.ruidaschool.R;

public class RecyclerCommonRefreshHeader extends RelativeLayout implements IRefreshHeader {

    /**
     * Values are 0 reset, 1 ready to refresh on release, 2 refreshing, and 3 refresh finished and
     * collapsing.
     */
    private int mState = 0;

    private View mRefreshHeaderView;
    private LottieAnimationView mLottieAnimationView;
    private final WeakHandler mHandler = new WeakHandler();

    /**
     * The header's natural height, measured once at creation; pulling past it triggers refreshing,
     * and it is also the height held while refreshing.
     */
    public int mMeasuredHeight;

    public RecyclerCommonRefreshHeader(Context context) {
        super(context);
        initView();
    }

    public RecyclerCommonRefreshHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public RecyclerCommonRefreshHeader(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();

    }
/**
 * 初始化View
 */
    private void initView() {
        mRefreshHeaderView = LayoutInflater.from(getContext()).inflate(R.layout.lrecycler_common_refresh_header_layout, null);
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        addView(mRefreshHeaderView, lp);

        mLottieAnimationView = (LottieAnimationView) mRefreshHeaderView.findViewById(R.id.recycler_common_refresh_header_lottie_view);

        // Unspecified measure specs let the header report its full content height before it has
        // any parent.
        this.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
        mMeasuredHeight = this.getMeasuredHeight();

    }

    //重置状态
    @Override
    public void onReset() {
        setState(0);
    }

    //准备刷新
    @Override
    public void onPrepare() {
        setState(1);
    }

    //开始刷新
    @Override
    public void onRefreshing() {
        setState(2);
    }

    @Override
    public void onMove(float offSet, float  sumOffSet) {
        int top = getTop();
        // E.g. a visible height of 50 with an offset of 10 becomes 60; upward offsets shrink the
        // header only while some of it is visible.
        if (offSet>0 && top==0) {// 仅仅考虑下拉越滑越大情况
            this.setVisibleHeight((int) offSet + this.getVisibleHeight());
        } else if (offSet<0 && this.getVisibleHeight()>0) {
            this.layout(this.getLeft(), 0, this.getRight(), this.getHeight());
            this.setVisibleHeight((int) offSet + this.getVisibleHeight());
        }
        // Only the reset and ready states follow the drag; with a threshold of 80, a visible
        // height of 90 marks ready and 70 drops back to reset.
        if (mState <= 1) {
            if (this.getVisibleHeight() > mMeasuredHeight) { // 下拉到一定程度，释放即开始刷新
                this.onPrepare();
            } else {
                this.onReset();
            }
        }
    }

    /**设置高度*/
    public void setVisibleHeight(final int height) {
        // Negative heights from an upward drag are clamped to 0, which fully collapses the header.
        int htt = height<0?0:height;
        ViewGroup.LayoutParams lp = this.mRefreshHeaderView.getLayoutParams();
        lp.height = htt;
        this.mRefreshHeaderView.setLayoutParams(lp);
    }

    @Override
    public boolean onRelease() {
        boolean isOnRefresh = false;

        int facanVisibleHeight = this.getVisibleHeight(); // 松手时的可见高度

        // Releasing beyond the threshold from state 0 or 1 starts refreshing; setState(2) itself
        // already animates toward the natural height.
        if (this.getVisibleHeight() > mMeasuredHeight && mState < 2) {// 超过头部高度且尚未刷新，进入刷新状态
            this.setState(2);
            isOnRefresh = true;
        }

        if (mState == 2 && facanVisibleHeight > mMeasuredHeight) {
            smoothScrollTo(mMeasuredHeight);
        }

        // Any state other than refreshing collapses the header to zero height, while refreshing
        // settles it at the natural height.
        if (mState != 2) {
            smoothScrollTo(0);
        }

        if (mState == 2) {
            smoothScrollTo(mMeasuredHeight);
        }

        return isOnRefresh;
    }

    @Override
    public void refreshComplete() {

        setState(3);
        // The 200 ms pause keeps the finished state on screen before the collapse starts.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                reset();
            }
        }, 200);
    }

    public void reset(){
        smoothScrollTo(0);
        // The 500 ms delay is longer than the 300 ms collapse animation, so the state returns to 0
        // only after the header has shrunk.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                setState(0);
            }
        }, 500);
    }

    @Override
    public int getVisibleHeight() {
        //获取头部View的高度
        ViewGroup.LayoutParams lp = mRefreshHeaderView.getLayoutParams();
        return lp.height;
    }

    @Override
    public int getVisibleWidth() {
        return 0;
    }

    /**状态改变*/
    public void setState(int state) {
        // Repeating the current state does nothing, so repeated onPrepare or onReset calls during
        // a drag neither restart the scroll nor touch the animation view.
        if (state == mState) return;
        if (state == 2) {
            mLottieAnimationView.setVisibility(INVISIBLE);
            smoothScrollTo(mMeasuredHeight);
        } else if (state == 3) {
            mLottieAnimationView.setVisibility(INVISIBLE);
        } else {
            mLottieAnimationView.setVisibility(VISIBLE);
        }
        mState = state;
    }

    private void smoothScrollTo(int destHeight) {
        // Animates from the current visible height to the target over 300 ms and sets the layout
        // height on each frame.
        ValueAnimator animator = ValueAnimator.ofInt(this.getVisibleHeight(), destHeight);
        animator.setDuration(300).start();
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                RecyclerCommonRefreshHeader.this.setVisibleHeight((int) animation.getAnimatedValue());
            }
        });
    }

    @Override
    public int getType() {
        return 0;
    }

    @Override
    public View getHeaderView() {
        return this;
    }

}
