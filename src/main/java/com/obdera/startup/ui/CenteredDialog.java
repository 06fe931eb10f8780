/*
 * Defines a styled base dialog whose subclasses size and place its window. centerDialog uses the
 * full display width, and applyWindowParams sets the width and gravity, full opacity and half
 * dimming behind the window. The update dialogs call applyWindowParams from onCreate after setting
 * their content, once the window exists.
 */
package com.obdera.startup.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import com.obdera.startup.AppResources;

/**
 * 居中显示的对话框
 *
 */
public class CenteredDialog extends Dialog {

	public CenteredDialog(Context context) {
		super(context, AppResources.StyleRes.LoadingDialogStyle);
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	/**
	 * 居中显示对话框
	 */
	protected void centerDialog() {
		Window window = getWindow();
		Display display = window.getWindowManager().getDefaultDisplay();
		int displayWidth = display.getWidth();
		applyWindowParams(displayWidth, Gravity.CENTER);
	}

	protected void applyWindowParams(int displayWidth, int gravity) {
		Window window = getWindow();
		WindowManager.LayoutParams params = window.getAttributes();
		params.width = displayWidth;
		params.gravity = gravity;
		params.alpha = 1f;
		params.dimAmount = 0.5f;
		window.setAttributes(params);
		// Each caller of this method also gets dismissal on a tap outside the window.
		setCanceledOnTouchOutside(true);
	}

}
