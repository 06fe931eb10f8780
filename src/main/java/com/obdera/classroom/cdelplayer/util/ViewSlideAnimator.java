/*
 * Slides up to three overlay views in and out: a top bar, a bottom bar and a right panel. The
 * constructor builds six 500 ms translate animations that each move 80 pixels. setViews binds
 * these to the views and attaches the show and hide listeners. showViews and hideViews start the
 * animations on each view that was set. setViews must be called before any show or hide call,
 * because the views start out null.
 */
package com.obdera.classroom.cdelplayer.util;

import android.view.View;
import android.view.animation.TranslateAnimation;

import com.obdera.baseplayer.listener.HideAnimationListener;
import com.obdera.baseplayer.listener.ShowAnimationListener;

public class ViewSlideAnimator {

	/**
	 * The length of every slide, in milliseconds.
	 */
	private static final int ANIMATION_DURATION = 500;
	private TranslateAnimation topShowAnim;
	private TranslateAnimation topHideAnim;
	private TranslateAnimation rightShowAnim;
	private TranslateAnimation rightHideAnim;
	private TranslateAnimation bottomShowAnim;
	private TranslateAnimation bottomHideAnim;
	private View topView;
	private View rightView;
	private View bottomView;

	public ViewSlideAnimator() {

		if (topShowAnim == null) {
			// The top bar starts 80 pixels above its place and moves down to it; the hide
			// animation reverses this.
			topShowAnim = new TranslateAnimation(0, 0, -80, 0);
			topShowAnim.setDuration(ANIMATION_DURATION);
		}

		if (topHideAnim == null) {
			topHideAnim = new TranslateAnimation(0, 0, 0, -80);
			topHideAnim.setDuration(ANIMATION_DURATION);
		}
		if (rightShowAnim == null) {
			// The right panel enters from 80 pixels to the right, and the bottom bar from 80
			// pixels below.
			rightShowAnim = new TranslateAnimation(80, 0, 0, 0);
			rightShowAnim.setDuration(ANIMATION_DURATION);

		}
		if (rightHideAnim == null) {
			rightHideAnim = new TranslateAnimation(0, 80, 0, 0);
			rightHideAnim.setDuration(ANIMATION_DURATION);

		}

		if (bottomShowAnim == null) {
			bottomShowAnim = new TranslateAnimation(0, 0, 80, 0);
			bottomShowAnim.setDuration(ANIMATION_DURATION);

		}
		if (bottomHideAnim == null) {
			bottomHideAnim = new TranslateAnimation(0, 0, 0, 80);
			bottomHideAnim.setDuration(ANIMATION_DURATION);
		}
	}

	/**
	 * The parameters come in the order top, bottom, right. A null view gets no new listener, so
	 * its shared animations keep any listener set by an earlier call.
	 */
	public void setViews(View topView, View buttomView, View rightView) {
		this.topView = topView;
		this.rightView = rightView;
		this.bottomView = buttomView;
		if (this.rightView != null) {
			rightHideAnim.setAnimationListener(new HideAnimationListener(
					this.rightView));
			rightShowAnim.setAnimationListener(new ShowAnimationListener(
					this.rightView));
		}
		if (this.topView != null) {
			topHideAnim.setAnimationListener(new HideAnimationListener(
					this.topView));
			topShowAnim.setAnimationListener(new ShowAnimationListener(
					this.topView));
		}
		if (this.bottomView != null) {
			bottomHideAnim.setAnimationListener(new HideAnimationListener(
					this.bottomView));
			bottomShowAnim.setAnimationListener(new ShowAnimationListener(
					this.bottomView));
		}
	}

	/**
	 * Starts the bottom, top and right animations in that order, skipping any view that is null.
	 */
	public void showViews() {
		if (bottomView != null) {
			bottomView.startAnimation(bottomShowAnim);
		}
		if (topView != null) {
			topView.startAnimation(topShowAnim);
		}
		if (rightView != null) {
			rightView.startAnimation(rightShowAnim);
		}
	}

	public void hideViews() {
		if (bottomView != null) {
			bottomView.startAnimation(bottomHideAnim);
		}
		if (topView != null) {
			topView.startAnimation(topHideAnim);
		}
		if (rightView != null) {
			rightView.startAnimation(rightHideAnim);
		}
	}

	/**
	 * Unlike showViews, there is no null check here, so setViews must have set a non-null right
	 * view first.
	 */
	public void showRightView() {
		rightView.startAnimation(rightShowAnim);
	}

	/**
	 * Requires a non-null right view, just as showRightView does.
	 */
	public void hideRightView() {
		rightView.startAnimation(rightHideAnim);
	}
}
