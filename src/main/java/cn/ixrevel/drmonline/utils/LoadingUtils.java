/*
 * Keeps one progress dialog in a static field: showDG creates it on first use with the caller's
 * context and shows it, and closeDG dismisses it and clears the field so the next showDG builds a
 * new one.
 */
package cn.ixrevel.drmonline.utils;

import android.app.ProgressDialog;
import android.content.Context;

public class LoadingUtils {
	public static ProgressDialog mProgressDialog;

	public static void showDG(Context context) {

		if (mProgressDialog == null) {
			mProgressDialog = new ProgressDialog(context);
		}

		try {
			mProgressDialog.setMessage("请等待");
			mProgressDialog.setCanceledOnTouchOutside(false);
			mProgressDialog.setOnKeyListener(null);
			mProgressDialog.show();
		} catch (Exception e2) {
			e2.printStackTrace();
		}

	}

	public static void closeDG() {
		try {
			if (mProgressDialog != null && mProgressDialog.isShowing()) {
				mProgressDialog.dismiss();
				mProgressDialog = null;
			}

		} catch (Exception e) {
		}
	}
}
