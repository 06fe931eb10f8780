/*
 * Builds a horizontal view with a rotating spinner image and a white text label, created in
 * initViews, which the base layout calls from its constructor. The view starts GONE and is
 * switched with its own show and hide methods. The label's text and color can be changed
 * afterwards, and padding and margins go through the base layout's scale helpers.
 */
package com.obdera.startup.ui;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdera.startup.AppResources;

/**
 * 
 * 带进度条的对话框视图
 *
 */
public class LoadingView extends BaseLinearLayout {
	TextView messageView;
	ImageView spinner;

	public LoadingView(Context context) {
		super(context);
	}

	public LoadingView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * The call order puts the spinner to the left of the label, because addView appends children
	 * in sequence.
	 */
	public void initViews(Context context) {
		setupLayout();
		addSpinnerView(context);
		addMessageView(context);
	}

	private void setupLayout() {
		// Starts GONE, so whoever owns the view must call show before anything appears.
		hide();
		setOrientation(HORIZONTAL);
		setPadding(scaleWidth(15), scaleWidth(15), scaleWidth(15),
				scaleWidth(15));
		LinearLayout.LayoutParams layoutParams = new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		layoutParams.gravity = Gravity.CENTER;
		setLayoutParams(layoutParams);
	}

	private void addSpinnerView(Context context) {
		spinner = new ImageView(context);
		LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		lp.gravity = Gravity.CENTER_VERTICAL;
		lp.leftMargin = scaleWidth(8);
		spinner.setBackgroundResource(AppResources.DrawableRes.dialog_loading);
		spinner.setLayoutParams(lp);
		Animation animation = AnimationUtils
				.loadAnimation(context, AppResources.AnimRes.tutorail_rotate);
		// Linear interpolation keeps the rotation at a steady speed instead of easing in and out
		// on each turn.
		animation.setInterpolator(new LinearInterpolator());
		spinner.setVisibility(VISIBLE);
		// The animation starts at construction, before the view is attached or shown.
		spinner.startAnimation(animation);
		addView(spinner);
	}

	private void addMessageView(Context context) {
		messageView = new TextView(context);
		messageView.setTextColor(Color.WHITE);
		// Default label until setMessage replaces it.
		messageView.setText("正在加载数据...");
		LinearLayout.LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		lp.gravity = Gravity.CENTER_VERTICAL;
		// The label gets 15 design units of margin on each side, on top of the 15-unit padding
		// around the whole view.
		lp.setMargins(scaleWidth(15), scaleWidth(15), scaleWidth(15),
				scaleWidth(15));
		messageView.setLayoutParams(lp);
		addView(messageView);
	}

	public void setMessage(CharSequence message) {
		messageView.setText(message);
	}

	/**
	 * Takes a packed ARGB color int such as 0xFFFFFFFF, not a resource id.
	 */
	public void setTextColor(int argb) {
		messageView.setTextColor(argb);
	}

	public void show() {
		setVisibility(View.VISIBLE);
	}

	public void hide() {
		setVisibility(View.GONE);
	}
}
