/*
 * Provides a base linear layout that stores its context and calls an initViews hook from both
 * constructors, so subclasses build their children during construction. Its scale helpers multiply
 * a design-size value by the global factors in ResourceUtils and truncate the result to int.
 */
package com.obdera.startup.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.obdera.framework.util.ResourceUtils;

public class BaseLinearLayout extends LinearLayout {
	protected Context context;

	public BaseLinearLayout(Context context) {
		super(context);
		setContext(context);
		// This runs inside a subclass's super call, before the subclass's own field initializers,
		// so overrides must not depend on those fields.
		initViews(context);
	}

	public BaseLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		setContext(context);
		initViews(context);
	}

	private void setContext(Context context) {
		this.context = context;
	}

	public int scaleWidth(int width) {
		return (int) (width * ResourceUtils.widthScale);
	}

	public int scaleHeight(int height) {
		return (int) (height * ResourceUtils.heightScale);
	}

	public int scaleWidthFont(int width) {
		// Font sizes apply the font factor on top of the width factor: 20 with widthScale 2.0 and
		// fontScale 0.75 gives 30.
		return (int) (width * ResourceUtils.widthScale * ResourceUtils.fontScale);
	}

	public int scaleHeightFont(int height) {
		return (int) (height * ResourceUtils.heightScale * ResourceUtils.fontScale);
	}

	protected void initViews(Context context) {

	}
}
