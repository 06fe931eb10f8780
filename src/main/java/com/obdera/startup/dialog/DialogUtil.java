/*
 * Static helpers that show and dismiss one shared loading dialog and build confirm-style alert
 * dialogs. The static dialog field holds the current loading dialog. showLoading cancels any
 * earlier one before it creates a new one, and dismissLoading cancels it and clears the field.
 * Both do nothing when the context is null or its activity is finishing, and the context is cast
 * to Activity for that check.
 */
package com.obdera.startup.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.obdera.startup.ui.LoadingDialog;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

public abstract class DialogUtil
{
  /**
   * Shared by all callers; null means no loading dialog is being tracked.
   */
  public static LoadingDialog dialog;

  public static void dismissLoading(Context context)
  {
    if ((context != null) && (dialog != null) && (!((Activity)context).isFinishing()))
    {
      try
      {
        dialog.cancel();
      }
      catch (Exception exception)
      {
        exception.printStackTrace();
      }
      // Cleared only inside the guard, so a call made while the activity is finishing leaves the
      // reference set.
      dialog = null;
    }
  }

  public static void showAlertDialog(Context context, String title, String message, String positiveText, String negativeText, final ConfirmListener listener)
  {
    try
    {
      // The positive button calls onConfirm and then reports the click to the analytics helper.
      // The negative button has no listener, so onCancel is never invoked from here. Any exception
      // while building or showing the dialog is printed and swallowed.
      new AlertDialog.Builder(context).setTitle(title).setMessage(message).setPositiveButton(positiveText, new DialogInterface.OnClickListener()
      {
        public void onClick(DialogInterface dialogInterface, int which)
        {
          if (listener != null)
            listener.onConfirm();
          SensorsDataAutoTrackHelper.trackDialog(dialogInterface, which);
        }
      }).setNegativeButton(negativeText, null).show();
      return;
    }
    catch (Exception exception)
    {
      exception.printStackTrace();
    }
  }

  public static void showLoginPrompt(String message, Context context, ConfirmListener listener)
  {
    // Fixed title and button labels; the positive label's button triggers the listener's
    // onConfirm.
    showAlertDialog(context, "提示", message, "登录", "取消", listener);
  }

  public static void showLoading(Context context, String message)
  {
    if ((context != null) && (!((Activity)context).isFinishing()))
    {
      if (dialog != null)
        try
        {
          dialog.cancel();
        }
        catch (Exception cancelException)
        {
          cancelException.printStackTrace();
        }
      dialog = new LoadingDialog(context);
      try
      {
        dialog.show();
      }
      catch (Exception showException)
      {
        showException.printStackTrace();
      }
      // Runs after the show attempt, even if show threw.
      dialog.setLoadingMessage(message);
    }
  }

  public static void showTrialNotice(Context context, ConfirmListener listener)
  {
    showLoginPrompt("抱歉，该功能暂不提供试用，网校交费学员请登录后继续。", context, listener);
  }

  public static abstract interface ConfirmListener
  {
    public abstract void onCancel();

    public abstract void onConfirm();
  }
}
