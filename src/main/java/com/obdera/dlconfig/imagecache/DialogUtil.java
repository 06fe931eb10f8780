/*
 * Null-tolerant wrappers that show, dismiss or cancel a dialog, printing rather than rethrowing
 * any exception the call raises.
 */
package com.obdera.dlconfig.imagecache;

import android.app.Dialog;
import android.content.DialogInterface;

public class DialogUtil {
	public static void showDialog(Dialog dialog) {
		if (dialog != null) {
			try {
				dialog.show();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public static void dismissDialog(DialogInterface dialog) {
		if (dialog != null) {
			try {
				dialog.dismiss();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	public static void cancelDialog(DialogInterface dialog){
		if (dialog != null) {
			try {
				dialog.cancel();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
