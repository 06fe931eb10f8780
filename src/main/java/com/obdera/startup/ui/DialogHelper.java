/*
 * Supplies static helpers that build stock platform dialogs: spinner and horizontal progress
 * dialogs, plus alert builders with an optional title, message and buttons. There are also dismiss
 * and cancel helpers that accept null. The create methods only configure and never show anything.
 * The alert helpers return the builder, so callers can add more before calling create or show.
 */
package com.obdera.startup.ui;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;

import com.obdera.framework.util.StringUtil;

/**
 * 对话框管理的辅助类
 *
 */
public class DialogHelper {

	/**
	 * The horizontal dialog starts at 0 of 100, so callers report progress as a percentage unless
	 * they call setMax themselves.
	 */
	private static final int HORIZONTAL_PROGRESS_DEFAULT_MAX = 100;
	private static final int HORIZONTAL_PROGRESS_DEFAULT_PROGRESS = 0;

	/**
	 * 创建一个菊花模式的对话框
	 */
	public static ProgressDialog createProgressDialog(Context context,
			String message) {
		ProgressDialog dialog = new ProgressDialog(context);
		dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		dialog.setMessage(message);
		// In indeterminate mode the spinner animates without any progress value.
		dialog.setIndeterminate(true);
		dialog.setCancelable(true);
		return dialog;
	}

	/**
	 * 删除一个菊花模式的对话框
	 */
	public static void dismissProgressDialog(ProgressDialog dialog) {
		// A null or already hidden dialog is skipped, so calling this twice, or before the dialog
		// was created, does nothing.
		if (dialog != null && dialog.isShowing()) {
			try {
				dialog.dismiss();
			} catch (Exception e) {
				// Any exception from dismiss is printed and swallowed, so the caller carries on.
				e.printStackTrace();
			}
		}
	}

	/**
	 * 创建一个具有确定按钮的对话框版本
	 */
	public static AlertDialog.Builder createAlertDialog(Context context,
			String title, String message, boolean positive, boolean negative) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		// The title and message are set only when StringUtil.isNotNull accepts them; otherwise the
		// builder has no title or message.
		if (StringUtil.isNotNull(title)) {
			builder.setTitle(title);
		}
		if (StringUtil.isNotNull(message)) {
			builder.setMessage(message);
		}
		if (positive) {
			// The buttons get no listener; with a null listener a click just closes the dialog.
			builder.setPositiveButton("确定", null);
		}
		if (negative) {
			builder.setNegativeButton("确定", null);
		}
		return builder;
	}

	/**
	 * 创建一个具有消息对话框载体
	 */
	public static AlertDialog.Builder createMessageDialogBuilder(
			Context context, String title, String message) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);

		if (StringUtil.isNotNull(title)) {
			builder.setTitle(title);
		}

		if (StringUtil.isNotNull(message)) {
			builder.setMessage(message);
		}

		return builder;
	}

	/**
	 * Uses cancel rather than dismiss, so any cancel listener on the dialog also fires; a null or
	 * hidden dialog is ignored.
	 */
	public static void cancelAlertDialog(AlertDialog dialog) {
		if (dialog != null && dialog.isShowing()) {
			try {
				dialog.cancel();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 创建一个水平进度条模式的对话框
	 */
	public static ProgressDialog createHorizontalProgressDialog(
			Context context, String message) {
		ProgressDialog dialog = new ProgressDialog(context);
		dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		dialog.setMessage(message);
		dialog.setMax(HORIZONTAL_PROGRESS_DEFAULT_MAX);
		dialog.setProgress(HORIZONTAL_PROGRESS_DEFAULT_PROGRESS);
		dialog.setIndeterminate(false);
		dialog.setCancelable(true);
		return dialog;
	}

}
