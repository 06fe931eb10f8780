/*
 * Pauses and resumes image requests on an ImageLoadManager as a RecyclerView's scroll state
 * changes, and forwards both scroll callbacks to an optional delegate after its own handling. Idle
 * always resumes. Dragging pauses only if pauseOnDrag is set, and settling, the motion that goes
 * on after the finger lifts, pauses only if pauseOnFling is set.
 */
package com.obdera.imageloadlib.listener;

import androidx.recyclerview.widget.RecyclerView;

import com.obdera.imageloadlib.ImageLoadManager;

/**
 * 检测recyclerview状态滚动改变, 判断是否暂停请求
 */
public class RecyclerViewPauseOnScrollListener extends RecyclerView.OnScrollListener {
    private ImageLoadManager imageLoader;
    private final boolean pauseOnFling;
    private final boolean pauseOnDrag;
    /**
     * Null when the three-argument constructor is used; both callbacks then do nothing beyond the
     * pause and resume handling.
     */
    private final RecyclerView.OnScrollListener delegate;

    /**
     * Arguments come as pauseOnFling then pauseOnDrag, the opposite order from the AbsListView
     * listener, so swapping them silently swaps which gesture pauses loading.
     */
    public RecyclerViewPauseOnScrollListener(ImageLoadManager imageLoader, boolean pauseOnFling, boolean pauseOnDrag) {
        this(imageLoader, pauseOnFling, pauseOnDrag, null);
    }

    public RecyclerViewPauseOnScrollListener(ImageLoadManager imageLoader, boolean pauseOnFling, boolean pauseOnDrag, RecyclerView.OnScrollListener customListener) {
        this.imageLoader = imageLoader;
        this.pauseOnFling = pauseOnFling;
        this.pauseOnDrag = pauseOnDrag;
        delegate = customListener;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int scrollState) {
        super.onScrollStateChanged(recyclerView, scrollState);
        switch (scrollState) {
            case RecyclerView.SCROLL_STATE_IDLE:
                this.imageLoader.resumeRequests(recyclerView.getContext());
                break;
            case RecyclerView.SCROLL_STATE_DRAGGING:
                if (this.pauseOnDrag) {
                    this.imageLoader.pauseRequests(recyclerView.getContext());
                }
                break;
            case RecyclerView.SCROLL_STATE_SETTLING:
                if (this.pauseOnFling) {  // 当 RecyclerView 停止松开手指惯性滑动 停止请求
                    this.imageLoader.pauseRequests(recyclerView.getContext());
                }
                break;
        }
        if (delegate != null) {
            delegate.onScrollStateChanged(recyclerView, scrollState);
        }
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        if (delegate != null) {
            delegate.onScrolled(recyclerView, dx, dy);
        }
    }
}
