/*
 * Adapts a subclass's item views for FancyCoverFlow. getView wraps each view returned by
 * getCoverFlowItem in a FancyCoverFlowItemWrapper, which the gallery recycles and which carries
 * the reflection settings read from the parent. Subclasses supply only the item view, since
 * getView is final, and the parent passed in must be a FancyCoverFlow.
 */
package com.obdera.baseui.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.obdera.baseui.widget.FancyCoverFlow;

/**
 *   复写BaseAdapter抽象类,重写getView方法
 *   在这个方法中,会返回一个FancyCoverFlowItemWrapper实例
 *   getCoverFlowItem(position, reusableView, parent);实例化展示页
 *   FancyCoverFlowItemWrapper将展示页和倒影集合到一起展示在CoverFlow上
 *
 */
public abstract class CoverFlowAdapter extends BaseAdapter {
	/**
	 * reusableView is the item view taken from a recycled wrapper, or null when the wrapper is
	 * new. The method must return a non-null view or getView throws NullPointerException.
	 */
	public abstract View getCoverFlowItem(int position, View reusableView,
			ViewGroup parent);
	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
	    // The cast throws ClassCastException if the adapter is set on any ViewGroup other than
	    // FancyCoverFlow.
	    FancyCoverFlow fancyCoverFlow = (FancyCoverFlow)parent;
		View reusableView = null;
		FancyCoverFlowItemWrapper fancyCoverFlowItemWrapper = null;
		//如果convertView为空的话，需要新建包装View
		if (convertView == null) {
			fancyCoverFlowItemWrapper = new FancyCoverFlowItemWrapper(parent.getContext());
		} else {
			fancyCoverFlowItemWrapper = (FancyCoverFlowItemWrapper) convertView;
			// The old item view is read before removeAllViews so the subclass can rebind it
			// instead of inflating a new one. Each wrapper holds a single child at index 0.
			reusableView = fancyCoverFlowItemWrapper.getChildAt(0);
			fancyCoverFlowItemWrapper.removeAllViews();
		}
		View productImageView = getCoverFlowItem(position, reusableView,
				parent);
		if (productImageView == null) {
			throw new NullPointerException(
					"getCoverFlowItem() was expected to return a view, but null was returned.");
		}
		boolean reflectionEnabled = fancyCoverFlow.isReflectionEnabled();
		fancyCoverFlowItemWrapper.setReflectionEnabled(reflectionEnabled);
		// Gap and ratio are copied only when reflection is on. With it off, the wrapper keeps
		// whatever gap and ratio it had before.
		if (reflectionEnabled) {
			fancyCoverFlowItemWrapper.setReflectionGap(fancyCoverFlow
					.getReflectionGap());
			fancyCoverFlowItemWrapper.setReflectionRatio(fancyCoverFlow
					.getReflectionRatio());
		}

		fancyCoverFlowItemWrapper.addView(productImageView);
		// The wrapper takes the item's own layout params so the gallery sizes the wrapper as it
		// would size the item.
		fancyCoverFlowItemWrapper.setLayoutParams(productImageView.getLayoutParams());
		return fancyCoverFlowItemWrapper;
	}
}
