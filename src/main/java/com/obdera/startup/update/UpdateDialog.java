/*
 * Shows an update prompt: onCreate inflates the update layout into an UpdateDialogView, sizes the
 * window to three quarters of the screen width and centres it. The view's message, version,
 * download and close widgets are public fields, so callers fill them in and add listeners through
 * getUpdateView. updateView stays null until onCreate runs, so before then getUpdateView returns
 * null and hideCloseButton throws.
 */
package com.obdera.startup.update;

import android.content.Context;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdera.startup.AppResources;
import com.obdera.startup.ui.BaseLinearLayout;
import com.obdera.startup.ui.CenteredDialog;

/**
 * 升级对话框
 *
 */
public class UpdateDialog extends CenteredDialog {
	private UpdateDialogView updateView;

	public UpdateDialog(Context context) {
		super(context);
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		updateView = new UpdateDialogView(getContext());
		setContentView(updateView);
		Display display = getWindow().getWindowManager().getDefaultDisplay();
		int displayWidth = display.getWidth();
		// With a 720-pixel display the dialog is 540 pixels wide; the same call dims the
		// background to half and enables closing on an outside tap.
		applyWindowParams(displayWidth * 3 / 4, Gravity.CENTER);
	}

	public void setDialogCancelable(boolean isCancelable) {
		setCancelable(isCancelable);
	}

	public void hideCloseButton() {
		// GONE rather than INVISIBLE, so the button gives up its space in the layout.
		updateView.closeButton.setVisibility(View.GONE);
	}

	public UpdateDialogView getUpdateView() {
		return updateView;
	}

	public class UpdateDialogView extends BaseLinearLayout {
		public TextView messageText;

		public ImageView closeButton;

		public TextView downloadButton;

		public TextView versionText;

		public UpdateDialogView(Context context) {
			super(context);
		}

		/**
		 * The base constructor calls this, so all four fields are set by the time new
		 * UpdateDialogView returns.
		 */
		protected void initViews(Context context) {
			super.initViews(context);
			// With no parent, the layout params on the XML root are lost and addView applies
			// defaults.
			View inflate = View.inflate(context, AppResources.LayoutRes.update_layout, null);
			messageText = (TextView) inflate.findViewById(AppResources.IdRes.update_message);
			closeButton = (ImageView) inflate.findViewById(AppResources.IdRes.update_close);
			downloadButton = (TextView) inflate.findViewById(AppResources.IdRes.update_btn);
			versionText = (TextView) inflate.findViewById(AppResources.IdRes.update_version);
			addView(inflate);
		}
	}

}
