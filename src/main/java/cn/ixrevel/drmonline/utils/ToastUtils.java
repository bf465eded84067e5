/*
 * Shows a toast that uses the app's own toast_layout view, centred vertically and built from the
 * application context, so callers need no Context. The four shortcuts only pick the duration and
 * whether the text comes as a string or a resource id.
 */
package cn.ixrevel.drmonline.utils;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import cn.ixrevel.drmonline.R;
import cn.ixrevel.drmonline.app.MyApplication;

public class ToastUtils {
	private ToastUtils(){

	}

	public static void show(int duration,String hintText,int hintTextId) {
		View view = LayoutInflater.from(MyApplication.getContext()).inflate(R.layout.toast_layout,null);
		TextView tv_toast = (TextView)view.findViewById(R.id.tv_toast);
		// A non-empty string wins, and the resource id is used only when the string is null or
		// empty, so the String overloads pass 0 as an id their text normally bypasses.
		if (TextUtils.isEmpty(hintText)){
			tv_toast.setText(hintTextId);
		}else {
			tv_toast.setText(hintText);
		}
		Toast toast = new Toast(MyApplication.getContext());
		toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
		toast.setDuration(duration);
		toast.setView(view);
		toast.show();
	}
	public static void showShort(int hintText){
		show(Toast.LENGTH_SHORT,null,hintText);
	}
	public static void showShort(String hintText){
		show(Toast.LENGTH_SHORT,hintText,0);
	}
	public static void showLong(int hintText){
		show(Toast.LENGTH_LONG,null,hintText);
	}
	public static void showLong(String hintText){
		show(Toast.LENGTH_LONG,hintText,0);
	}
}
