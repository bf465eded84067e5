/*
 * Snackbar-style calls that end up as short toasts through ToastUtils; showSimple and showSucceed
 * differ only in the colour they pass to show.
 */
package cn.ixrevel.drmonline.utils;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

public class UtilSnackbar {
	 public static void showSimple(View view, String text) {
	        show(view, text,Color.rgb(0xfd, 0x55, 0x21));
	    }
	 
	 public static void showSucceed(View view, String text) {
	        show(view, text,Color.rgb(0x15, 0xb6, 0x6c));
	    }
	 
	 public static void show(View view, String text,int color) {
	        // Nothing appears when the view is null or the text is null or empty; the view is only
	        // checked and plays no part in placing the message.
	        if(view!=null && !TextUtils.isEmpty(text)) {
	        	ToastUtils.show(Toast.LENGTH_SHORT,text,0);
	        }
	    }
}
