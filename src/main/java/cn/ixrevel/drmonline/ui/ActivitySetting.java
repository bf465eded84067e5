/*
 * Settings screen that reads its starting state from SPHelper. A stored user id, phone number and
 * weixin_login flag decide whether logout and password change are shown. Two star switches are
 * kept as "1" or "0" strings and drawn as star_ok or star_no. Taps are routed through
 * healthOnclick to cache clearing, logout, the switches, the password screen and an update check.
 * The update check follows the same path as the about screen: a server check, an UpdateDialog, an
 * APK download and then install. The static loginOut clears stored data and resets the first
 * activity in Util.aic.
 */
package cn.ixrevel.drmonline.ui;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.ixrevel.drmonline.R;
import cn.ixrevel.drmonline.app.Http;
import cn.ixrevel.drmonline.app.MyApplication;
import cn.ixrevel.drmonline.bean.MUserInfo;
import cn.ixrevel.drmonline.fragment.FragmentPrompt;
import cn.ixrevel.drmonline.im.ImHelper;
import cn.ixrevel.drmonline.utils.DataCleanManager;
import cn.ixrevel.drmonline.utils.JPushUtils;
import cn.ixrevel.drmonline.utils.SPHelper;
import cn.ixrevel.drmonline.utils.Util;
import cn.ixrevel.drmonline.view.UpdateDialog;
import cn.ixrevel.drmonline.widget.AlertDialog;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.util.LogUtils;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

public class ActivitySetting extends BaseFragmentActivity implements FragmentPrompt.PromptClickListener ,UpdateDialog.AgainOnclickListener{
	/**
	 * These fields are filled by ButterKnife.bind in onCreate and set to null by unbind in
	 * onDestroy. They are only usable between those two calls.
	 */
	@Bind(R.id.tv_title)
	TextView title;
	@Bind(R.id.outlogin)
	TextView outlogin;
	@Bind(R.id.cachesize)
	TextView cachesize;
	@Bind(R.id.iv_star)
	ImageView iv_star;
	@Bind(R.id.iv_star_x)
	ImageView iv_star_x;
	@Bind(R.id.ll_modification)
	LinearLayout ll_modification;
	@Bind(R.id.check_version_ll)
	LinearLayout check_version_ll;
	@Bind(R.id.tv_version)
	TextView tv_version;
	private   FragmentPrompt clearFragment;
	private UpdateDialog updatedialog;
	private ProgressDialog progressDialog;
	private  String version;
	private  String url;
	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.settingfragment);
		// bind must come after setContentView, because the views are looked up in the inflated
		// layout.
		ButterKnife.bind(this);
		title.setText(R.string.seting_title);
		tv_version.setText("v"+Util.getASVersionName(MyApplication.getContext()));
		// Logout is shown only when a user id is stored, and password change only when a phone
		// number is stored as well. With no user, logout is INVISIBLE, so it keeps its space,
		// while the password row is GONE.
		if(!TextUtils.isEmpty(SPHelper.getUserInfo(MyApplication.getContext()).getUser_id())){
			outlogin.setVisibility(View.VISIBLE);
			if(!TextUtils.isEmpty(SPHelper.getDefaultString(MyApplication.getContext(),"user_phone",""))){
				ll_modification.setVisibility(View.VISIBLE);
			}else{
				ll_modification.setVisibility(View.GONE);
			}
		}else{
			outlogin.setVisibility(View.INVISIBLE);
			ll_modification.setVisibility(View.GONE);
		}
		// This runs after the branch above, so a stored weixin_login flag makes logout visible
		// even when no user id is stored.
		if(SPHelper.getDefaultBoolean(MyApplication.getContext(),"weixin_login",false)){
			outlogin.setVisibility(View.VISIBLE);
		}
		String allowstarx = SPHelper.getDefaultJsonString(MyApplication.getContext(), "allowstarx", "");
		// A missing or empty value counts as enabled and is written back as "1". Any other value
		// except "1" is normalised to "0", so a stored "yes" shows star_no and becomes "0".
		if (allowstarx.equals("1") || TextUtils.isEmpty(allowstarx)) {
			iv_star_x.setImageResource(R.mipmap.star_ok);
			SPHelper.putDefaultJsonString(MyApplication.getContext(), "allowstarx", "1");
		} else {
			iv_star_x.setImageResource(R.mipmap.star_no);
			SPHelper.putDefaultJsonString(MyApplication.getContext(), "allowstarx", "0");
		}
		String allowstar = SPHelper.getDefaultJsonString(MyApplication.getContext(), "allowstar", "");
		if (allowstar.equals("1") || TextUtils.isEmpty(allowstar) ) {
			iv_star.setImageResource(R.mipmap.star_ok);
			SPHelper.putDefaultJsonString(MyApplication.getContext(), "allowstar", "1");
		} else {
			iv_star.setImageResource(R.mipmap.star_no);
			SPHelper.putDefaultJsonString(MyApplication.getContext(), "allowstar", "0");
		}
	}
	@Override
	protected void onStart() {
		super.onStart();
		// The cache size is read 1000 ms later on the UI thread, and again each time the activity
		// starts. If DataCleanManager throws, the error is printed and the label keeps its old
		// text.
		cachesize.postDelayed(new Runnable() {
			@Override
			public void run() {
				try {
					cachesize.setText(DataCleanManager.getCacheSize(MyApplication.getContext()));
				}catch (Exception e){
					e.printStackTrace();
				}
			}
		},1000);
	}
	/**
	 * One handler serves seven ids and chooses the action by the id of the clicked view.
	 */
	@OnClick({R.id.ll_cache, R.id.ll_left, R.id.outlogin, R.id.allowstar, R.id.allowstar_x, R.id.ll_modification, R.id.check_version_ll})
	public void healthOnclick(View view) {
		switch (view.getId()) {
			case R.id.ll_cache:
				showClear();
				break;
			case R.id.ll_left:
				onBackPressed();
				break;
			case R.id.outlogin:
				AlertDialog.createDialog(this).setSubMessage("真的要退出吗?").setPositiveButton("是", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Only the positive button logs out through ImHelper.loginOut and then
						// leaves the screen. The negative listener is empty.
						ImHelper.loginOut();
						onBackPressed();
					}
				}).setNegativeButton("否", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {

					}
				}).show();
				break;

			case R.id.allowstar:
				String allowstar = SPHelper.getDefaultJsonString(MyApplication.getContext(), "allowstar", "");
				// Only an exact "1" flips to "0". An empty value or any other string, such as "0",
				// becomes "1". This matches onCreate, where an empty value already counts as
				// enabled.
				if (!TextUtils.isEmpty(allowstar) && allowstar.equals("1")) {
					SPHelper.putDefaultJsonString(MyApplication.getContext(), "allowstar", "0");
					iv_star.setImageResource(R.mipmap.star_no);
				} else {
					iv_star.setImageResource(R.mipmap.star_ok);
					SPHelper.putDefaultJsonString(MyApplication.getContext(), "allowstar", "1");
				}
				break;

			case R.id.allowstar_x:
				String allowstarx = SPHelper.getDefaultJsonString(MyApplication.getContext(), "allowstarx", "");
				if (!TextUtils.isEmpty(allowstarx) && allowstarx.equals("1")) {
					SPHelper.putDefaultJsonString(MyApplication.getContext(), "allowstarx", "0");
					iv_star_x.setImageResource(R.mipmap.star_no);
				} else {
					iv_star_x.setImageResource(R.mipmap.star_ok);
					SPHelper.putDefaultJsonString(MyApplication.getContext(), "allowstarx", "1");
				}
				break;
			case R.id.ll_modification:
				startActivity(new Intent(this,ModificationPsActivity.class));
				break;
			case R.id.check_version_ll:
				// The update check runs only when Util.isFastClick() returns false.
				if (!Util.isFastClick()){
					updateVersion();
				}
				break;

		}
	}
	public void updateVersion() {
		Http.update(new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				String result = responseInfo.result;
				byte[] bytes = result.getBytes();
				try {
					String s = new String(bytes, "UTF-8");
					JSONObject object = new JSONObject(s);
					int code = object.getInt("code");
					// url and version are set only on code 0, before showCheck opens the dialog.
					// AgainLogin depends on this order for a non-null url. Other codes, and JSON
					// errors, end silently.
					if (code == 0){
						url = object.getJSONObject("data").getString("url");
						version = object.getJSONObject("data").getString("version");
						int force = object.getJSONObject("data").getInt("force");
						String detail = object.getJSONObject("data").getString("detail");
						String versionName = Util.getASVersionName(MyApplication.getContext());
						// This is exact string equality with the installed version name, so any
						// difference at all, newer or older, opens the update dialog.
						if(!versionName.equals(version)) {
							showCheck(version,detail,force);
						}else{
							//  提示 已是最新版本
							Util.showErrorDialog("已是最新版本", getSupportFragmentManager(), "update");
						}
					}
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			@Override
			public void onFailure(HttpException error, String msg) {
				Util.showErrorDialog("网络异常", getSupportFragmentManager(), "lose");
			}
		});
	}
	private void showCheck(String version,String detail,int type){
		// Only the first call builds the dialog. Later calls re-show that instance with its first
		// version, detail and type.
		if (updatedialog == null) {
			updatedialog = UpdateDialog.create(version,detail,type);
			updatedialog.setAgainOnclickListener(this);
			}
		updatedialog.show(getSupportFragmentManager(),"check");
	}
	private void showClear(){
		AlertDialog.createDialog(this).setSubMessage("是否清除缓存?").
				// 确认按钮与监听事件
				setPositiveButton("是",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								DataCleanManager.cleanInternalCache(ActivitySetting.this);
								// The label is set straight to "0MB" and is not recalculated. The
								// next onStart reads the real size again.
								cachesize.setText("0MB");
								Util.showErrorDialog("清除成功",getSupportFragmentManager(),"clear");
							}
						}).
				// 取消按钮与监听事件
				setNegativeButton("否",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
							}
						}).show();

	}
	@Override
	public void okClick(int tag) {
		// Only tag 0 acts, with the same clearing as the positive button in showClear. Any other
		// tag does nothing.
		switch (tag) {
			case 0:
			DataCleanManager.cleanInternalCache(this);
			cachesize.setText("0MB");
			Util.showErrorDialog("清除成功",getSupportFragmentManager(),"clear");
			break;
		}
	}
	@Override
	public void cancelClick(int tag) {
		if (tag == 0) {
			// Only tag 0 closes clearFragment. This class never assigns that field itself.
			clearFragment.dismiss();
		}
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The bound fields become null here, so no callback may touch them after destruction.
		ButterKnife.unbind(this);
	}
	@Override
	public void AgainCancel() {
		// dismissAllowingStateLoss also works after the activity has saved its state.
		updatedialog.dismissAllowingStateLoss();
	}
	@Override
	public void AgainLogin() {
		downloading(url);
	}
	private void downloading(String url){
		String apk_dir = Environment.getExternalStorageDirectory().getAbsolutePath()
				+ "/mentality/apk/";
		if (!new File(apk_dir).exists()) {
			new File(apk_dir).mkdirs();
		}
		// The file name is the URL text after the last "=". For ".../apk?name=v2.apk" it is
		// "v2.apk". Without "=" the index is 0 and the whole URL is appended.
		final String downPath = apk_dir + url.substring(url.lastIndexOf("=") + 1, url.length());
		HttpUtils http = new HttpUtils();
		http.download(url, downPath,
				true, // 如果目标文件存在，接着未完成的部分继续下载。服务器不支持RANGE时将从新下载。
				false,// 如果从请求返回信息中获取到文件名，下载完成后自动重命名。
				new RequestCallBack<File>() {

					@Override
					public void onStart() {
						LogUtils.i("downloadonStart=");
						progressDialog = new ProgressDialog(ActivitySetting.this);
						progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
						progressDialog.setMessage("下载中...");
						progressDialog.show();
					}

					@Override
					public void onLoading(long total, long current, boolean isUploading) {
						// Bytes are divided by 1024, so the bar counts KB. A total of 10,485,760
						// bytes gives a max of 10240.
						progressDialog.setMax((int) (total / 1024));
						progressDialog.setProgress((int) (current / 1024));
					}


					@Override
					public void onSuccess(ResponseInfo<File> responseInfo) {
						try {
							progressDialog.dismiss();
							LogUtils.i("download=onSuccess="+responseInfo.result.getPath());
							Util.install(new File(responseInfo.result.getPath()), MyApplication.getContext());
						}catch (Exception e){
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						progressDialog.dismiss();
						LogUtils.i("download=onFailure="+msg);
						// A failure with exactly this message means the file is already complete
						// at downPath, so it is installed. Any other failure just closes the
						// progress dialog.
						if("maybe the file has downloaded completely".equals(msg)){
							Util.install(new File(downPath), MyApplication.getContext());
						}

					}
				});
	}
	// 退出登录 清空类
	public static void loginOut() {
		// clearSp runs first, so the weixin_login write below survives it. Util.aic must hold a
		// NavigationAc at index 0, or the cast or the get fails. The user fragment is reset only
		// when it exists and has a view. The push alias is then cleared and the analytics profile
		// signed off.
		SPHelper.clearSp(MyApplication.getContext());
		NavigationAc ac  = (NavigationAc) Util.aic.get(0);
		if(ac.userfragment != null && ac.userfragment.getView() != null){
			ac.userfragment.userInfo = new MUserInfo();
			ac.userfragment.initview("");
		}
		SPHelper.putDefaultBoolean(MyApplication.getContext(),"weixin_login",false);
		JPushUtils.setAlias("");
		MobclickAgent.onProfileSignOff();
	}
}
