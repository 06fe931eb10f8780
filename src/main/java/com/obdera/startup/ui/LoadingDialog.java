/*
 * Shows a LoadingView on a styled background, built in onCreate. setLoadingMessage only works
 * after onCreate has run.
 */
package com.obdera.startup.ui;

import android.content.Context;
import android.os.Bundle;

import com.obdera.startup.AppResources;

/**
 * 
 * 菊花进度条的对话框视图
 *
 */
public class LoadingDialog extends CenteredDialog {

	LoadingView loadingView;

	public LoadingDialog(Context context) {
		super(context);
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		loadingView = new LoadingView(getContext());
		// LoadingView hides itself while it is built, so it has to be made visible here.
		loadingView.show();
		loadingView.setBackgroundResource(AppResources.DrawableRes.loading_background);
		setContentView(loadingView);
	}

	public void setLoadingMessage(CharSequence message) {
		loadingView.setMessage(message);
	}
}
