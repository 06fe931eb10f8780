/*
 * Shows an update prompt whose content is an inflated layout that exposes a message, a version
 * label, a download button and a close button as public fields. onCreate builds the content, then
 * sizes the window to three quarters of the display width and centres it. updateView is null until
 * onCreate runs, so hideCloseButton and getUpdateView must wait until the dialog has been created.
 */
package com.obdera.startup.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdera.startup.AppResources;

/**
 * 升级对话框
 *
 */
public class UpdateDialog extends CenteredDialog {
	private UpdateView updateView;

	public UpdateDialog(Context context) {
		super(context);
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		updateView = new UpdateView(getContext());
		setContentView(updateView);
		Display display = getWindow().getWindowManager().getDefaultDisplay();
		int displayWidth = display.getWidth();
		// Multiplying before dividing keeps the integer result right: a 1080-pixel display gives
		// 1080 * 3 / 4 = 810, whereas 3 / 4 alone would truncate to 0.
		applyWindowParams(displayWidth * 3 / 4, Gravity.CENTER);
	}

	public void setDialogCancelable(boolean isCancelable) {
		setCancelable(isCancelable);
	}

	public void hideCloseButton() {
		updateView.closeButton.setVisibility(View.GONE);
	}

	public UpdateView getUpdateView() {
		return updateView;
	}

	public class UpdateView extends BaseLinearLayout {
		public TextView messageText;

		public ImageView closeButton;

		public TextView downloadButton;

		public TextView versionText;

		public UpdateView(Context context) {
			super(context);
		}

		protected void initViews(Context context) {
			super.initViews(context);
			// Inflated without a parent, so the layout params from the XML root are dropped and
			// addView gives the root default ones.
			View inflate = View.inflate(context, AppResources.LayoutRes.update_layout, null);
			// findViewById returns null for an id that is not in the layout, and that would only
			// show up when the field is used.
			messageText = (TextView) inflate.findViewById(AppResources.IdRes.update_message);
			closeButton = (ImageView) inflate.findViewById(AppResources.IdRes.update_close);
			downloadButton = (TextView) inflate.findViewById(AppResources.IdRes.update_btn);
			versionText = (TextView) inflate.findViewById(AppResources.IdRes.update_version);
			addView(inflate);
		}
	}

}
