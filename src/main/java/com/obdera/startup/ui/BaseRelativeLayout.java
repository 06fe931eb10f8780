/*
 * Provides the relative-layout counterpart of the linear base layout, with the same stored
 * context, constructor-time initViews hook and ResourceUtils scaling helpers, so subclasses of
 * either size their children the same way.
 */
package com.obdera.startup.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.obdera.framework.util.ResourceUtils;

public class BaseRelativeLayout extends RelativeLayout {

	protected Context context;

	public BaseRelativeLayout(Context context) {
		super(context);
		setContext(context);
		// Runs before a subclass's field initializers, so an override cannot rely on them yet.
		initViews(context);
	}

	public BaseRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		setContext(context);
		initViews(context);
	}

	private void setContext(Context context) {
		this.context = context;
	}

	public int scaleWidth(int width) {
		// The cast truncates toward zero, so with widthScale 1.5 a width of 15 becomes 22, not 23.
		return (int) (width * ResourceUtils.widthScale);
	}

	public int scaleHeight(int height) {
		return (int) (height * ResourceUtils.heightScale);
	}

	public int scaleWidthFont(int width) {
		return (int) (width * ResourceUtils.widthScale * ResourceUtils.fontScale);
	}

	public int scaleHeightFont(int height) {
		return (int) (height * ResourceUtils.heightScale * ResourceUtils.fontScale);
	}

	/**
	 * Empty by default; subclasses override it to add their children.
	 */
	protected void initViews(Context context) {

	}
}
