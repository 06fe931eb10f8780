/*
 * Fragment base that builds a page from a shared frame layout with a title slot and a content
 * slot, plus an error overlay and a loading placeholder that subclasses supply through factory
 * methods. onCreateView records the inflater and container, then calls initData, where a subclass
 * calls one of the setContentView overloads. The root view set there becomes the fragment's view;
 * with none set, the base Fragment's own view is returned. showPlaceholder and showOverlay attach
 * their view to the root on first use and hide each other. Lifecycle and visibility callbacks are
 * forwarded to FragmentTrackHelper.
 */
package com.obdera.baseui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

import com.obdera.baseui.ResourceIds;
import com.obdera.baseui.activity.views.ErrorView2;
import com.obdera.baseui.activity.views.LoadingView;
import com.obdera.baseui.activity.views.StatusView;
import com.obdera.framework.BaseVolleyApplication;
import com.obdera.dlconfig.imagecache.ShortToast;
import com.sensorsdata.analytics.android.autotrack.aop.FragmentTrackHelper;

/**
 * @The Fragment基类,主要提供了一些根View(FrameLayout)和标题(ViewGroup)的内容填充管理.所有Fragment继承此类
 *
 */
public abstract class BaseFragment extends Fragment {
	/**
	 * Log tag, used by subclasses such as LazyFragment.
	 */
	protected String tag = "BaseFragment";
	/**
	 * Application context captured in onCreate from getActivity, so the fragment must be attached
	 * by then. Only showToast reads it.
	 */
	private Context appContext;
	/** Fragment的最外层View */
	protected View rootView;
	/** Fragment绑定标题 */
	protected FrameLayout titleContainer;
	/** Fragment内容ViewGroup */
	protected FrameLayout contentContainer;
	/** 自定义标题类 */
	protected StatusView titleBar;
	/** Error View */
	protected ErrorView2 overlayView;
	/** 加载框View */
	protected LoadingView placeholderView;
	/**
	 * container and layoutInflater are the values passed to onCreateView. Both are cleared in
	 * onDestroyView.
	 */
	protected ViewGroup container;
	protected LayoutInflater layoutInflater;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		appContext = getActivity().getApplicationContext();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		this.layoutInflater = inflater;
		this.container = container;
		// initData runs before rootView is checked, so a setContentView call made inside it
		// decides what this method returns.
		initData(savedInstanceState);
		if (rootView == null) {
			return super.onCreateView(inflater, container,
					savedInstanceState);
		}
		return rootView;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Cleared so a later onCreateView does not return a stale root. rootView is set again only
		// if initData calls setContentView.
		rootView = null;
		container = null;
		layoutInflater = null;
	}

	/**
	 * 返回前台Applicaiton
	 *
	 * @return
	 */
	public Context getAppContext() {
		// Returns the context held statically by BaseVolleyApplication, not the appContext field
		// set in onCreate.
		return BaseVolleyApplication.appContext;
	}

	/**
	 * 设置Fragment显示内容
	 *
	 * @param viewId
	 *            Fragment内容Id
	 */
	public void setContentView(int viewId) {
		ensureInflater();
		// Inflated with attachToRoot false. The container only supplies layout params, and the
		// fragment manager attaches the returned root.
		this.rootView = this.layoutInflater.inflate(
				ResourceIds.Layout.activity_base, container, false);
		titleContainer = ((FrameLayout) findView(ResourceIds.Id.base_title));
		contentContainer = ((FrameLayout) findView(ResourceIds.Id.base_content));
		// The two slot lookups must come before setupContentViews, which skips a slot whose
		// FrameLayout was not found.
		setupContentViews(viewId);
	}

	/**
	 * 确认inflater是否有值
	 */
	protected void ensureInflater() {
		// Falls back to the application context when called before onCreateView or after
		// onDestroyView cleared the inflater.
		if (this.layoutInflater == null)
			this.layoutInflater = LayoutInflater.from(getAppContext());
	}

	/**
	 * Asks all three factory methods for new views each time it runs and stores them in the
	 * fields.
	 */
	protected void setupContentViews(int layoutId) {
		titleBar = createTitleBar();
		overlayView = createOverlayView();
		placeholderView = createPlaceholderView();

		if (this.titleContainer != null) {
			if (this.titleBar != null) {
				this.titleContainer.addView(this.titleBar.get_view());
			}
		}

		if (this.contentContainer != null) {
			ensureInflater();
			// The content is added first, then the overlay and the placeholder. In the FrameLayout
			// the later two therefore stack above the content, and both start hidden.
			View contentView = this.layoutInflater.inflate(layoutId, null);
			this.contentContainer.addView(contentView);
			if (overlayView != null) {
				this.overlayView.hideView();
				this.contentContainer.addView(this.overlayView.get_view());
			}
			if (placeholderView != null) {
				this.placeholderView.hideView();
				this.contentContainer.addView(this.placeholderView.get_view());
			}
		}
	}

	/**
	 * 设置显示内容View
	 *
	 * @param view
	 */
	public void setContentView(View view) {
		this.rootView = view;

		View title = findView(ResourceIds.Id.base_title);
		if (title != null && title instanceof FrameLayout) {
			titleContainer = (FrameLayout) title;
		}

		FrameLayout content = (FrameLayout) findView(ResourceIds.Id.base_content);
		if (content != null && content instanceof FrameLayout) {
			contentContainer = content;
		}
		// Unlike setContentView(int), no title bar is created and nothing is added to the slots.
		// The overlay and placeholder are only created hidden here, and are added to the root
		// later by showOverlay or showPlaceholder.
		initStateViews();
	}

	/**
	 * @return rootView Fragment最根布局
	 */
	public View getRootView() {
		return this.rootView;
	}

	/**
	 * @param viewId
	 * @return View 返回根布局中的子布局
	 */
	public View findView(int viewId) {
		if (this.rootView != null)
			return this.rootView.findViewById(viewId);
		return null;
	}

	/**
	 * 显示cover view
	 */
	public void showPlaceholder() {
		// Attaches first so showView acts on a view already in the hierarchy. The overlay is then
		// hidden so only one state view shows at a time.
		attachPlaceholder();
		if (placeholderView != null) {
			placeholderView.showView();
		}
		if (overlayView != null) {
			overlayView.hideView();
		}
	}

	/**
	 * 隐藏cover view
	 */
	public void hidePlaceholder() {
		if (placeholderView != null) {
			placeholderView.hideView();
		}
	}

	/**
	 * 显示error view
	 */
	public void showOverlay() {
		// Mirror of showPlaceholder: the placeholder is hidden before the overlay is shown.
		attachOverlay();
		if (placeholderView != null) {
			placeholderView.hideView();
		}
		if (overlayView != null) {
			overlayView.showView();
		}
	}

	/**
	 * 隐藏error view
	 */
	public void hideOverlay() {
		if (overlayView != null) {
			overlayView.hideView();
		}
	}

	protected void showToast(int msgId) {
		// Uses appContext from onCreate, so a call before onCreate passes null to ShortToast.
		ShortToast.show(appContext, msgId);
	}

	protected void showToast(String msg) {
		ShortToast.show(appContext, (CharSequence) msg);
	}

	/**
	 * 初始化cover和覆盖view
	 */
	protected void initStateViews() {
		// Replaces any overlay or placeholder made earlier by the factories.
		this.overlayView = createOverlayView();
		this.placeholderView = createPlaceholderView();
		if (this.overlayView != null) {
			this.overlayView.hideView();
		}
		if (this.placeholderView != null) {
			this.placeholderView.hideView();
		}
	}

	/**
	 * Called at the start of every onCreateView; subclasses call setContentView from here.
	 */
	protected abstract void initData(Bundle savedInstanceState);

	/**
	 * 在子类实现状态栏,如果不想加状态栏,返回null
	 *
	 * @return titleBar
	 */
	public abstract StatusView createTitleBar();

	/**
	 * 在子类实现覆盖view
	 *
	 * @return overlayView
	 */
	public abstract ErrorView2 createOverlayView();

	/**
	 * 在子类实现等待view
	 *
	 * @return placeholderView
	 */
	public abstract LoadingView createPlaceholderView();

	/**
	 * 将信息显示到覆盖View
	 */
	protected void attachOverlay() {
		// Does nothing without an overlayView, and requires a rootView that is a ViewGroup. The parent check
		// prevents a second addView, which would throw IllegalStateException.
		if (overlayView != null && overlayView.get_view().getParent() == null) {
			ViewGroup parent = (ViewGroup) this.getRootView(); // 将loading整个屏幕铺满
			parent.addView(overlayView.get_view());
		}
	}

	/**
	 * 将信息显示到等待View
	 */
	protected void attachPlaceholder() {
		// Same rule as attachOverlay: nothing happens without a placeholderView, and it is added to the
		// root only once.
		if (placeholderView != null && placeholderView.get_view().getParent() == null) {
			ViewGroup parent = (ViewGroup) this.getRootView(); // 将loading整个屏幕铺满
			parent.addView(placeholderView.get_view());
		}
	}

	/**
	 * Visibility and lifecycle overrides only call super and then report to FragmentTrackHelper.
	 */
	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		FragmentTrackHelper.trackOnHiddenChanged(this, hidden);
	}

	@Override
	public void onPause() {
		super.onPause();
		FragmentTrackHelper.trackFragmentPause(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		FragmentTrackHelper.trackFragmentResume(this);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		FragmentTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
	}
}
