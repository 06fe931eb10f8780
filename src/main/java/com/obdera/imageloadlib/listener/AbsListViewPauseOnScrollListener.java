/*
 * Pauses and resumes image requests on an ImageLoadManager as an AbsListView's scroll state
 * changes, then passes every scroll callback on to an optional second listener. Idle always
 * resumes, while touch scrolling or flinging pauses only when the matching flag is set, so a list
 * can keep loading while dragged but stop during flings. The manager is called before the
 * delegate, so a delegate sees requests already paused or resumed.
 */
package com.obdera.imageloadlib.listener;

import android.widget.AbsListView;

import com.obdera.imageloadlib.ImageLoadManager;

public class AbsListViewPauseOnScrollListener implements AbsListView.OnScrollListener {
    private ImageLoadManager imageLoader;
    private final boolean pauseOnDrag;
    private final boolean pauseOnFling;
    /**
     * Null when the three-argument constructor is used; both callbacks then do nothing beyond the
     * pause and resume handling.
     */
    private final AbsListView.OnScrollListener delegate;

    public AbsListViewPauseOnScrollListener(ImageLoadManager imageLoader, boolean pauseOnDrag, boolean pauseOnFling) {
        this(imageLoader, pauseOnDrag, pauseOnFling, null);
    }

    public AbsListViewPauseOnScrollListener(ImageLoadManager imageLoader, boolean pauseOnDrag, boolean pauseOnFling, AbsListView.OnScrollListener customListener) {
        this.imageLoader = imageLoader;
        this.pauseOnDrag = pauseOnDrag;
        this.pauseOnFling = pauseOnFling;
        delegate = customListener;
    }

    @Override
    public void onScrollStateChanged(AbsListView absListView, int scrollState) {
        switch (scrollState) {
            case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                this.imageLoader.resumeRequests(absListView.getContext());
                break;
            case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                if (this.pauseOnDrag) {
                    this.imageLoader.pauseRequests(absListView.getContext());
                }
                break;
            case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
                if (this.pauseOnFling) {
                    this.imageLoader.pauseRequests(absListView.getContext());
                }
                break;
        }
        if (delegate != null) {
            delegate.onScrollStateChanged(absListView, scrollState);
        }
    }

    @Override
    public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (delegate != null) {
            delegate.onScroll(absListView, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }
}
