/*
 * Defers a fragment's loading until it becomes visible through setUserVisibleHint, as in a pager.
 * initData, called by BaseFragment from onCreateView, either loads at once or installs a temporary
 * FrameLayout root holding an optional placeholder from createLazyView. The first
 * setUserVisibleHint(true) after that runs lazyLoad, whose setContentView calls fill that same
 * root. dataLoaded gates the onLazy hooks, which follow show, hide, resume, pause and destroy only
 * after loading, and it is reset in onDestroyView so a recreated view loads again. Lazy loading is
 * on unless the arguments set KEY_LAZY_LOAD to false.
 */
package com.obdera.baseui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.obdera.baseui.ResourceIds;
import com.obdera.baseui.activity.views.ErrorView2;
import com.obdera.baseui.activity.views.LoadingView;
import com.obdera.baseui.activity.views.StatusView;
import com.obdera.dlconfig.util.log.Logger;

/**
 * @The Fragment基类,在View可见时触发懒加载。
 *
 */
public abstract class LazyFragment extends BaseFragment {
	/** false代表不开启延迟加载 */
	public static final String KEY_LAZY_LOAD = "intent_boolean_lazyLoad";
	/**
	 * Set before lazyLoad runs, so a visibility change arriving during loading does not start it a
	 * second time.
	 */
	private boolean dataLoaded = false;
	/** 是否需要开启延迟加载 */
	private boolean lazyLoad = true;
	/**
	 * Kept so a lazyLoad started later from setUserVisibleHint gets the same bundle that initData
	 * received.
	 */
	private Bundle savedBundle;
	/** 当前该Fragment是否可见 */
	private boolean visibleStarted = false;
	/** 用于开启延迟加载时，创建的临时根 */
	private FrameLayout lazyContainer;

	@Override
	@Deprecated
	protected final void initData(Bundle savedInstanceState) {
		savedBundle = savedInstanceState;

		// 是否开启延迟加载
		Bundle arguments = getArguments();
		if (arguments != null) {
			lazyLoad = arguments.getBoolean(KEY_LAZY_LOAD, lazyLoad);
		}

		if (lazyLoad) {
			// A fragment already visible at creation, such as a pager's first page, loads at once,
			// as on the non-lazy path.
			if (getUserVisibleHint() && !dataLoaded) {
				dataLoaded = true;
				lazyLoad(savedInstanceState);
			} else {
				LayoutInflater inflater = layoutInflater;
				if (inflater == null) {
					inflater = LayoutInflater.from(getAppContext());
				}
				// The temporary root is passed to BaseFragment as a plain view, so onCreateView
				// returns it and later setContentView calls find it through getRootView.
				lazyContainer = new FrameLayout(inflater.getContext());
				View lazyView = createLazyView(inflater, lazyContainer);
				if (lazyView != null) {
					lazyContainer.addView(lazyView);
				}
				lazyContainer.setLayoutParams(new ViewGroup.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
				super.setContentView(lazyContainer);
			}
		} else {
			dataLoaded = true;
			lazyLoad(savedInstanceState);
		}
	}

	@Override
	public StatusView createTitleBar() {
		return null;
	}

	@Override
	public ErrorView2 createOverlayView() {
		return null;
	}

	@Override
	public LoadingView createPlaceholderView() {
		return null;
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// Hints that arrive before onCreateView are skipped by the root check, and initData then
		// reads getUserVisibleHint instead. onLazyResume is called here because onResume already
		// ran while nothing was loaded.
		if (isVisibleToUser && !dataLoaded && null != getRootView()) {
			dataLoaded = true;
			lazyLoad(savedBundle);
			onLazyResume();
		}
		// This also runs right after the load above, so the first show gives lazyLoad, then
		// onLazyResume, then onLazyShow.
		if (dataLoaded && null != getRootView()) {
			if (isVisibleToUser) {
				visibleStarted = true;
				onLazyShow();
			} else {
				visibleStarted = false;
				onLazyHide();
			}
		}
	}

	@Override
	@Deprecated
	public final void onStart() {
		super.onStart();
		// visibleStarted keeps onLazyShow and onLazyHide paired, and start shows only a fragment
		// that is both loaded and the visible page.
		if (dataLoaded && !visibleStarted && getUserVisibleHint()) {
			visibleStarted = true;
			onLazyShow();
		}
	}

	@Override
	@Deprecated
	public final void onStop() {
		super.onStop();
		if (dataLoaded && visibleStarted && getUserVisibleHint()) {
			visibleStarted = false;
			onLazyHide();
		}
	}

	@Override
	public void setContentView(int viewId) {
		Logger.log(tag, "setContentView 1: ");
		// A parent on the root means the temporary root is already attached, as when lazyLoad runs
		// from setUserVisibleHint. The shared layout is then inflated into lazyContainer instead
		// of replacing a root the fragment manager already holds.
		if (lazyLoad && null != getRootView() && getRootView().getParent() != null) {
			// 如果带有延迟加载布局的根布局，删除该临时根，恢复到正常流程
			lazyContainer.removeAllViews();

			super.ensureInflater();
			// This local shadows the field. BaseFragment's rootView stays lazyContainer, so
			// findView still searches from the attached root.
			View rootView = layoutInflater.inflate(
					ResourceIds.Layout.activity_base, lazyContainer, false);
			lazyContainer.addView(rootView);
			titleContainer = (FrameLayout) rootView
					.findViewById(ResourceIds.Id.base_title);
			contentContainer = (FrameLayout) rootView
					.findViewById(ResourceIds.Id.base_content);
			super.setupContentViews(viewId);
		} else {
			super.setContentView(viewId);
		}
	}

	@Override
	public void setContentView(View view) {
		if (lazyLoad && null != getRootView() && getRootView().getParent() != null) {
			// 如果带有延迟加载布局的根布局，删除该临时根
			lazyContainer.removeAllViews();
			lazyContainer.addView(view);
			// Passing lazyContainer again keeps the attached root while refreshing the slot fields
			// and the state views.
			super.setContentView(lazyContainer);
		} else {
			super.setContentView(view);
		}
		Logger.log(tag, "setContentView 2: ");
	}

	@Override
	public final void onResume() {
		super.onResume();
		if (dataLoaded) {
			onLazyResume();
		}
	}

	@Override
	public final void onPause() {
		super.onPause();
		if (dataLoaded) {
			onLazyPause();
		}
	}

	@Override
	public final void onDestroyView() {
		super.onDestroyView();
		if (dataLoaded) {
			onLazyDestroy();
		}
		// Reset so the next onCreateView goes through the loading decision again.
		dataLoaded = false;
	}

	protected View createLazyView(LayoutInflater inflater,
			ViewGroup container) {
		return null;
	}

	protected void onLazyShow() {
	}

	protected void onLazyHide() {
	}

	protected void onLazyResume() {
	}

	protected void onLazyPause() {
	}

	protected void onLazyDestroy() {
	}

	protected void lazyLoad(Bundle savedInstanceState) {
	}

}
