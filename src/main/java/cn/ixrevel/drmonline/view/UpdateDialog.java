/*
 * Shows a full-screen update dialog with a version line, a detail text and one of two button rows.
 * create stores its arguments in static fields, and onCreateView reads them after binding the
 * views, so the dialog shows the values from the latest create call. Button clicks go to an
 * optional AgainOnclickListener. Neither the back key nor a touch outside closes the dialog.
 */
package cn.ixrevel.drmonline.view;

import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.ixrevel.drmonline.R;
import cn.ixrevel.drmonline.app.MyApplication;

public class UpdateDialog extends DialogFragment {
	@Bind(R.id.updatalist)
	TextView updatalist;
	@Bind(R.id.tv_top_version)
	TextView tv_top_version;
	@Bind(R.id.ll_common_up)
	LinearLayout ll_common_up;
	@Bind(R.id.ll_constraint_up)
	LinearLayout ll_constraint_up;
	/**
	 * These are static, so every instance shares them; create overwrites them, and they are not
	 * kept in the fragment's arguments.
	 */
	public static String mversion = "";
	public static String mdetail = "";
	public static int mType = 0;

	public static UpdateDialog create(String version, String detail, int type) {
		UpdateDialog fragment = new UpdateDialog();
		mversion = version;
		mdetail = detail;
		mType = type;
		return fragment;
	}

	public UpdateDialog() {
		setStyle(DialogFragment.STYLE_NO_TITLE, R.style.DiaScaleAnimationTheme);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = View.inflate(MyApplication.getContext(), R.layout.updatedialog, null);
		ButterKnife.bind(this, view);
		// Type 0 shows the common-update row; any other value shows the constraint row instead.
		if(mType==0){
			ll_common_up.setVisibility(View.VISIBLE);
			ll_constraint_up.setVisibility(View.GONE);
		}else {
			ll_common_up.setVisibility(View.GONE);
			ll_constraint_up.setVisibility(View.VISIBLE);
		}
		updatalist.setText(mdetail);
		tv_top_version.setText(mversion);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		Window window = getDialog().getWindow();
		// A ColorDrawable with no colour set is transparent, so only the layout's own background
		// shows.
		window.setBackgroundDrawable(new ColorDrawable());
		WindowManager.LayoutParams wl = window.getAttributes();
		wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
		wl.height = ViewGroup.LayoutParams.MATCH_PARENT;
		// Dims the activity behind to half strength; dimAmount only has an effect once
		// FLAG_DIM_BEHIND is set.
		wl.dimAmount = 0.5f;
		wl.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
		getDialog().onWindowAttributesChanged(wl);
		getDialog().setCanceledOnTouchOutside(false);
		getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				// Consuming the back key's events keeps the dialog open; every other key falls
				// through to normal handling.
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					return true;//屏蔽返回键
				}
				return false;
			}
		});
	}

	@OnClick({ R.id.tv_cancel, R.id.tv_login,R.id.tv_constraint })
	public void aOnclick(View view) {
		// The ids are checked one by one, and nothing happens without a listener: tv_login calls
		// AgainCancel, while tv_cancel and tv_constraint both call AgainLogin.
		if (view.getId() == R.id.tv_login) {
			if (listener != null)
				listener.AgainCancel();
		}
		if (view.getId() == R.id.tv_cancel) {
			if (listener != null)
				listener.AgainLogin();
		}
		if (view.getId() == R.id.tv_constraint) {
			if (listener != null)
				listener.AgainLogin();
		}

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		ButterKnife.unbind(this);
	}

	public void setAgainOnclickListener(AgainOnclickListener listener) {
		this.listener = listener;
	}

	public AgainOnclickListener listener;

	public interface AgainOnclickListener {
		void AgainCancel();

		void AgainLogin();
	}
}
