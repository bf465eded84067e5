/*
 * Wraps Umeng social sharing and third-party login for one Activity. The share methods build a
 * ShareAction from course data or plain strings and either open the platform board or share
 * straight to one platform. umShareListener shows toasts and reports a numeric platform code to
 * the callback stored by share or sharealone. oauth shows the shared loading dialog and starts
 * authorization; umAuthListener then fetches the profile. getumAuthListener closes the dialog,
 * stores the WEIXIN union id, avatar and nickname, and calls WeXinLogin, which posts the result
 * through EventBus and reports errors with the fragment manager that oauth saved.
 */
package cn.ixrevel.drmonline.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.widget.Toast;

import cn.ixrevel.drmonline.R;
import cn.ixrevel.drmonline.app.Http;
import cn.ixrevel.drmonline.app.MyApplication;
import cn.ixrevel.drmonline.bean.CourseInfoBean;
import cn.ixrevel.drmonline.bean.MUserInfo;
import cn.ixrevel.drmonline.inner.ShareSucessCallback;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.util.LogUtils;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;

public class ShareUtil {

	private Activity activity;
	/**
	 * Set only by oauth; WeXinLogin shows its error dialogs with it.
	 */
	FragmentManager fragmentManager;
	/**
	 * Set by share and sharealone and never cleared, so any later share on this instance that ends
	 * in umShareListener also reports to it.
	 */
	ShareSucessCallback mShareSuccessCallback;

	public ShareUtil(Activity activity) {
		this.activity = activity;
	}

	/**
	 * 开始分享
	 *
	 * @param data
	 */
	public void share(CourseInfoBean data, ShareSucessCallback successCallback) {
		mShareSuccessCallback = successCallback;
		SHARE_MEDIA[] displaylist = new SHARE_MEDIA[] {
				SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.WEIXIN,
				SHARE_MEDIA.QZONE, SHARE_MEDIA.QQ};

		ShareAction shareAction = new ShareAction(activity)
				.setDisplayList(displaylist)
				.withText(data.getCourse_content())
				.withTitle(activity.getString(R.string.app_name));
		// The banner becomes the share image only when its URL is non-empty; otherwise the board
		// still opens, just without media.
		if (!TextUtils.isEmpty(data.getCourse_banner_img())) {
			UMImage image = new UMImage(activity, data.getCourse_banner_img());
			shareAction.withMedia(image);
		}
		shareAction.withTitle(data.getCourse_name());
		shareAction.withText(data.getCourse_brief());
		// The link is the share prefix plus the course id and ".html"; for id 42 it ends in
		// "42.html".
		shareAction.withTargetUrl(Http.HTTP_SHARE_URL + data.getCourse_id() + ".html");
		shareAction.setListenerList(umShareListener);
		// open() shows the platform board; the outcome arrives later in umShareListener.
		shareAction.open();

	}

	public void shareUrls(CourseInfoBean data, SHARE_MEDIA platform) {
		ShareAction shareAction = new ShareAction(activity);
		// Unlike share, a missing banner image aborts the share and shows a failure toast instead.
		if (!TextUtils.isEmpty(data.getCourse_banner_img())) {
			UMImage image = new UMImage(activity, data.getCourse_banner_img());
			shareAction.withMedia(image)
					.setPlatform(platform)
					.withText(data.getCourse_brief())
					.withTitle(data.getCourse_name())
					.withTargetUrl(Http.HTTP_SHARE_URL + data.getCourse_id() + ".html")
					.setCallback(umShareListener)
					.share();
		} else {
			ToastUtils.showLong("分享失败!");
		}
	}

	/**
	 * 分享
	 * @param imageUrl 分享图片的url
	 * @param shareText 分享的文本信息
	 * @param shareTitle 分享的标题
	 * @param targetUrl 分享的链接
	 * @param platform 分享平台
	 */
	public void shareHotInformation(String imageUrl, String shareText, String shareTitle, String targetUrl, SHARE_MEDIA platform) {
		ShareAction shareAction = new ShareAction(activity);
		// Shares directly to the given platform only when an image URL is present; an empty or
		// null URL gives a failure toast and no share.
		if (!TextUtils.isEmpty(imageUrl)) {
			UMImage image = new UMImage(activity, imageUrl);
			shareAction.withMedia(image)
					.setPlatform(platform)
					.withText(shareText)
					.withTitle(shareTitle)
					.withTargetUrl(targetUrl)
					.setCallback(umShareListener)
					.share();
		} else {
			ToastUtils.showLong("分享失败!");
		}
	}


	public void sharealone(UMImage image, ShareSucessCallback successCallback) {
		// Storing the callback lets umShareListener.onResult pass it the platform code.
		mShareSuccessCallback = successCallback;
		SHARE_MEDIA[] displaylist = new SHARE_MEDIA[] {
				SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE,
				SHARE_MEDIA.QQ ,SHARE_MEDIA.QZONE};
		ShareAction shareAction = new ShareAction(activity)
				.setDisplayList(displaylist)
				.withText("分享群组") // 名称
				.withTitle(activity.getString(R.string.app_name)) // 标题
				.withTargetUrl("http://www.company.example")
				.withMedia(image)
				.setListenerList(umShareListener);
		shareAction.open();

	}

	/**
	 * 直接分享图片
	 *
	 * @param image
	 */
	public void customShare(UMImage image) {

		// Sets no platform and no callback of its own; the result still goes through
		// umShareListener.
		new ShareAction(activity).setCallback(umShareListener)
				.withText("hello umeng video") // 名称
				.withTargetUrl("http://www.baidu.com")
				.withMedia(image)
				.share();
	}


	/**
	 * 授权登录
	 */
	public void oauth(FragmentManager fragmentManager, SHARE_MEDIA platform) {
		LogUtils.d(platform.toString());
		// Only WEIXIN requires its client app to be installed first; other platforms go straight
		// to authorization.
		if ("WEIXIN".equals(platform.name())) {
			if (!isAvilible(activity, "com.tencent.mm")) {
				Toast.makeText(activity, "请先安装微信", Toast.LENGTH_SHORT).show();
			} else {
				this.fragmentManager = fragmentManager;
				// The loading dialog opened here is closed by whichever listener ends the flow: an
				// error or cancel in umAuthListener, or getumAuthListener once profile data
				// arrives.
				LoadingUtils.showDG(activity);
				UMShareAPI mShareAPI = UMShareAPI.get(activity);
				mShareAPI.doOauthVerify(activity, platform, umAuthListener);
			}
		} else {
			this.fragmentManager = fragmentManager;
			LoadingUtils.showDG(activity);
			UMShareAPI mShareAPI = UMShareAPI.get(activity);
			mShareAPI.doOauthVerify(activity, platform, umAuthListener);
		}
	}

	/**
	 * 获取信息(授权结果回调函数)
	 */
	private UMAuthListener umAuthListener = new UMAuthListener() {
		@Override
		public void onComplete(SHARE_MEDIA platform, int action,
							   Map<String, String> data) {
			// Authorization success does not close the dialog; it chains to getPlatformInfo, whose
			// listener closes it.
			UMShareAPI.get(activity).getPlatformInfo(activity, platform,
					getumAuthListener);

		}

		@Override
		public void onError(SHARE_MEDIA platform, int action, Throwable t) {
			LoadingUtils.closeDG();
			// The toast text is the throwable message directly followed by the platform and the
			// failure words.
			Util.showToast(MyApplication.getContext(), t.getMessage() + platform + "登录失败");
		}

		@Override
		public void onCancel(SHARE_MEDIA platform, int action) {
			LoadingUtils.closeDG();
			Util.showToast(MyApplication.getContext(), "登录取消");
		}
	};

	private UMAuthListener getumAuthListener = new UMAuthListener() {
		@Override
		public void onComplete(SHARE_MEDIA platform, int action,
							   Map<String, String> data) {

			LoadingUtils.closeDG();

			// Profile values are read from the map passed in by getPlatformInfo; a missing key
			// yields null.
			String unionId = data.get("unionid");


			// Only WEIXIN profiles are stored and logged in; for other platforms this callback
			// just closes the dialog.
			if ("WEIXIN".equals(platform.name())) {

				SPHelper.putDefaultString(MyApplication.getContext(), "unionid", data.get("unionid"));
				SPHelper.putDefaultString(MyApplication.getContext(), "headerimg_url",
						data.get("profile_image_url"));
				SPHelper.putDefaultString(MyApplication.getContext(), "wxin_nickname",
						data.get("screen_name"));

				WeXinLogin(unionId);
			}
		}

		@Override
		public void onError(SHARE_MEDIA platform, int action, Throwable t) {
			LoadingUtils.closeDG();
			Util.showToast(MyApplication.getContext(), t.getMessage() + platform + "登录失败");
		}

		@Override
		public void onCancel(SHARE_MEDIA platform, int action) {
			LoadingUtils.closeDG();
			Util.showToast(MyApplication.getContext(), "登录取消");
		}
	};


	private UMShareListener umShareListener = new UMShareListener() {
		@Override
		public void onResult(SHARE_MEDIA platform) {
			LogUtils.d("platform===" + platform.name());

			// WEIXIN_FAVORITE is reported with the favourite-saved toast instead of the share
			// toast.
			if (platform.name().equals("WEIXIN_FAVORITE")) {
				ToastUtils.showShort(" 收藏成功");
			} else {

				ToastUtils.showShort(" 分享成功");
			}

			/**platfrom 对应的几个平台
			 * sina : 1   微信好友: 5  微信朋友圈 : 4  qq空间 : 3  qq好友 : 6 (参考值)
			 */
			String platfrom = null;
			// Maps platform names to the codes in the note above. Any other platform, such as
			// WEIXIN_FAVORITE, leaves the code null, and the callback still receives it.
			if (platform.name().equals("QQ")) {
				platfrom = "6";
			} else if (platform.name().equals("QZONE")) {
				platfrom = "3";
			} else if (platform.name().equals("SINA")) {
				platfrom = "1";
			} else if (platform.name().equals("WEIXIN_CIRCLE")) {
				platfrom = "4";
			} else if (platform.name().equals("WEIXIN")) {
				platfrom = "5";
			}
			if (mShareSuccessCallback != null) {
				mShareSuccessCallback.shareSucess(platfrom);
			}
		}

		@Override
		public void onError(SHARE_MEDIA platform, Throwable t) {

			ToastUtils.showShort(" 分享失败");
		}

		@Override
		public void onCancel(SHARE_MEDIA platform) {

			ToastUtils.showShort(" 分享取消");
		}
	};


	private ShareBoardlistener shareBoardlistener = new ShareBoardlistener() {
		@Override
		public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {

			new ShareAction(activity)
					.setPlatform(share_media)
					.setCallback(umShareListener)
					.withText("多平台分享").share();
		}
	};


	/**
	 * 微信授权登陆
	 *
	 * @param unionId
	 */
	public void WeXinLogin(final String unionId) {
		// Logs in with "1", the union id and an empty string; the response handling below runs in
		// the request callback.
		Http.Login("1",
				unionId, "", new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						String result = responseInfo.result;
						// The body is turned into bytes with the platform default charset and
						// decoded again as UTF-8 before parsing.
						byte[] bytes = result.getBytes();

						try {
							String new_str = new String(bytes, "UTF-8");
							LogUtils.d("result:" + new_str.toString());
							JSONObject jsonObject = null;
							// A malformed body or a missing key throws JSONException, which is
							// only printed; no dialog or event follows.
							try {
								jsonObject = new JSONObject(new_str);
								// Any code other than 200 shows the server message in an error
								// dialog tagged "lose" and stops there.
								if (jsonObject.getInt("code") != 200) {
									Util.showErrorDialog(jsonObject.getString("message"),fragmentManager,"lose");
								} else {
									JSONObject resultJson = jsonObject.getJSONObject("result");
									// Status 1 marks the WEIXIN login and posts false under
									// "WXLoginSuccess" without saving a user. Status 0 also saves
									// the phone and the user JSON, then posts true.
									if (resultJson.getInt("status") == 1) {
										SPHelper.putDefaultBoolean(MyApplication.getContext(), "weixin_login",true);
										EventBus.getDefault().post(false, "WXLoginSuccess");
									}
									if (resultJson.getInt("status") == 0) {
										SPHelper.putDefaultBoolean(MyApplication.getContext(), "weixin_login",true);
										JSONObject userJson = resultJson.getJSONObject("result");
										SPHelper.putDefaultString(MyApplication.getContext(), "user_phone", userJson.getString("mobile_phone"));
										MUserInfo bean = GsonTools.changeGsonToBean(userJson.toString(), MUserInfo.class);
										SPHelper.saveUserInfo(MyApplication.getContext(),userJson.toString());

										EventBus.getDefault().post(true, "WXLoginSuccess");
									}
									// Runs for every code-200 reply, so with status 1 it uses
									// whatever user info SPHelper returns, which this reply did
									// not update.
									StorageUtils.createUserDirectory(SPHelper.getUserInfo(MyApplication.getContext()).getUser_id());
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						// A network failure reuses the fragment manager saved by the last oauth
						// call.
						Util.showErrorDialog("网络异常",fragmentManager,"lose");
					}
				});
	}

	/**
	 * 判断手机是否安装微信
	 *
	 * @param context
	 * @param packagename
	 * @return
	 */
	private boolean isAvilible(Context context, String packagename) {
		// 获取packagemanager
		final PackageManager packageManager = context.getPackageManager();
		// 获取所有已安装程序的包信息
		List<PackageInfo> packageInfos = packageManager
				.getInstalledPackages(0);
		// 用于存储所有已安装程序的包名
		List<String> packageNames = new ArrayList<String>();
		// 将包名逐一取出，存入packageNames中
		if (packageInfos != null) {
			// A null package list leaves the name list empty, so the method returns false.
			for (int i = 0; i < packageInfos.size(); i++) {
				String packName = packageInfos.get(i).packageName;
				packageNames.add(packName);
			}
		}
		// 判断packageNames中是否有目标程序的包名，有TRUE，没有FALSE
		return packageNames.contains(packagename);
	}
}
